package com.ixvovo.openadsdk.template.rendering;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.expose.ExposeReporter;
import com.ixvovo.openadsdk.expose.ExposureCallback;
import com.ixvovo.openadsdk.expose.monitor.ExposureMonitor;
import com.ixvovo.openadsdk.logging.SdkLog;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * Template renderer base class
 * Provides common render process and event handling logic
 */
public abstract class BaseTemplateRenderer {
    protected Context context;
    protected INativeAd nativeAd;
    protected InsightAdView adView;
    protected BaseTemplate template;
    private ITemplateInteractionListener interactionListener;

    /**
     * Static, so each constructor overwrites it with its subclass's simple name, which is shared
     * by all renderers.
     */
    public static String TAG = "BaseTemplateRenderer";
    public BaseTemplateRenderer(Context context, INativeAd nativeAd) {
        TAG = BaseTemplateRenderer.this.getClass().getSimpleName();
        this.context = context;
        this.nativeAd = nativeAd;

        // Initialize view and template
        this.adView = createAdView(context);
        this.template = createTemplate(context);

        // Setup exposure monitoring
        setupExposureMonitor();
    }

    /**
     * Setup exposure monitoring
     */
    private void setupExposureMonitor() {
        // Without an ad view no exposure monitor is installed, so no exposure is ever reported.
        if (adView == null) {
            return;
        }


        // Make the ad view clickable
        adView.setClickable(true);
        // The exposure report is sent even when no listener is set yet. onAdShow reaches only the
        // listener set before exposure.
        adView.setAdMonitor(new ExposureMonitor(new ExposureCallback() {
            @Override
            public void onExposure() {
                // Exposure callback
                ExposeReporter.getInstance().reportExposeEvent(nativeAd);
                SdkLog.logDebug(TAG, "exposure " + interactionListener);
                if (interactionListener != null) {
                    interactionListener.onAdShow(adView);
                }
            }

            @Override
            public void onProgress(long currentPlaytime) {

            }
        }));
    }

    /**
     * Create AdView - to be implemented by subclasses
     *
     * @param context Context
     * @return InsightAdView
     */
    public abstract InsightAdView createAdView(Context context);

    /**
     * Create template - to be implemented by subclasses
     *
     * @param context Context
     * @return BaseTemplate
     */
    public abstract BaseTemplate createTemplate(Context context);

    /**
     * Get AdView
     *
     * @return InsightAdView
     */
    public InsightAdView getAdView() {
        return adView;
    }

    /**
     * Destroy template and its resources
     */
    public void destroyTemplate() {
        // Nulling the template makes later renderTo and renderTemplate calls do nothing.
        if (template != null) {
            template.destroy();
            template = null;
        }
    }


    /**
     * Render template into parent container
     *
     * @param parent ViewGroup parent container
     */
    public void renderTo(ViewGroup parent) {
        if (template != null) {
            template.attachTo(parent);
        }
    }

    /**
     * Set interaction listener for template
     *
     * @param listener ITemplateInteractionListener
     */
    public void setInteractionListener(ITemplateInteractionListener listener) {
        this.interactionListener = listener;
        // Must be called before destroyTemplate, because template is used here without a null
        // check.
        template.setInteractionListener(listener);
    }

    /**
     * Render specific template
     */
    public void renderTemplate() {
        if (template != null) {
            template.render();
        }
    }

}
