/*
 * Shows an interstitial ad in its own activity, built entirely in code from the JADNative held by
 * JDInteractionListenerManager. onCreate records the instance in a static weak reference, builds a
 * root FrameLayout with a full-size transparent click-absorbing view under a centered
 * RelativeLayout that holds the ad container, then stretches the window to match its parent. The
 * first material of the ad supplies the main image. Click, exposure and close events from the ad
 * are forwarded to the listener the manager supplies, and a close also finishes the activity
 * through closeDialog. The static reference lets closeDialog finish the current instance from
 * anywhere, and onDestroy clears it only if it still points at this instance.
 */
package xyz.calretra.amps.adapter.jd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.fdt.utils.ScreenUtils;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.adapter.jd.utils.JDInteractionListenerManager;
import xyz.calretra.amps.adapter.jd.utils.JDUnifiedViewFactory;
import xyz.calretra.common.imageloader.ImageLoader;

public class JDUnifiedInterstitialActivity extends Activity {
    /**
     * Ad container created in initCreateUnifiedView and sized in getRootLayoutView; it is null
     * before the layout is built and again after onDestroy.
     */
    ViewGroup mUnifiedContainer;

    /**
     * Latest created instance, held weakly so the static field does not keep a finished activity
     * alive; set in onCreate and cleared by closeDialog or onDestroy.
     */
    private static WeakReference<JDUnifiedInterstitialActivity> sInstanceRef = null;

    /**
     * Full-screen transparent layer placed beneath the ad; its empty click listener makes it
     * clickable, so taps that miss the ad are consumed here.
     */
    private View mInterceptorView;

    /**
     * 强制关闭应用内插屏
     */
    public static void closeDialog() {
        // The referent may already be collected, and a finishing or destroyed activity is skipped
        // so finish is not called on it again; the reference is dropped in every case.
        JDUnifiedInterstitialActivity dialog = sInstanceRef != null ? sInstanceRef.get() : null;
        if (dialog != null && !dialog.isFinishing() && !dialog.isDestroyed()) {
            dialog.finish();
        }
        sInstanceRef = null;
    }


    /**
     * Returns the first material of the loaded ad, or null when the ad, its data list or the first
     * entry is missing; later entries are ignored.
     */
    private JADMaterialData getAdData(JADNative jadNative) {

        JADMaterialData materialData = null;

        if (jadNative == null) {
            return null;
        } else if (jadNative.getDataList() == null || jadNative.getDataList().isEmpty()) {
            return null;
        } else if (jadNative.getDataList().get(0) == null) {
            return null;
        }

        materialData = jadNative.getDataList().get(0);
        return materialData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content is built, so closeDialog can reach this instance as soon as the
        // ad views are registered.
        sInstanceRef = new WeakReference<>(this);
        setContentView(getRootLayoutView());
        // Applied after setContentView so the window matches its parent in both directions and
        // centers its content.
        setWindowFullScreenCenter();
    }

    /**
     * 禁用返回键
     */
    @Override
    public void onBackPressed() {
    }

    @NonNull
    private RelativeLayout getRelativeLayout() {
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        return relativeLayout;
    }

    private FrameLayout getRootLayoutView() {

        // Display mode from the intent: 1 selects the full-screen ad size, and any other value,
        // including the default 0 when the extra is absent, keeps the inset size.
        int screenModel = getIntent().getIntExtra("screenModelKey", 0);

        mInterceptorView = new View(this);
        mInterceptorView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mInterceptorView.setBackgroundColor(Color.TRANSPARENT);
        mInterceptorView.setOnClickListener(v -> {
            //do nothing
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int relativeWidthSize = metrics.widthPixels;
        int relativeHeightSize = metrics.heightPixels;

        // The inset size leaves 30 dp on the left and right and 100 dp at the top and bottom; for
        // example, on a 1080x2340 px screen at 3x density, 30 dp is 90 px and 100 dp is 300 px,
        // giving 900x1740 px.
        int renderWidthSize = (int) (metrics.widthPixels - ScreenUtils.dip2px(this, 30) * 2);
        int renderHeightSize = (int) (metrics.heightPixels - ScreenUtils.dip2px(this, 100) * 2);

        // 模式为1时使用整屏尺寸
        if (screenModel == 1) {
            renderWidthSize = relativeWidthSize;
            renderHeightSize = relativeHeightSize;
        }
        // Must run before mUnifiedContainer is used below, because this call creates it.
        initCreateUnifiedView(JDInteractionListenerManager.getInstance().getmJADNative(), renderWidthSize, renderHeightSize);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setOnClickListener(v -> {
            //do nothing
        });

        ViewGroup relativeLayout = getRelativeLayout();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(renderWidthSize, renderHeightSize);
        mUnifiedContainer.setLayoutParams(layoutParams);

        relativeLayout.addView(mUnifiedContainer);

        // The interceptor is added first so it sits beneath the ad layer and only receives taps
        // that miss the ad.
        frameLayout.addView(mInterceptorView);
        frameLayout.addView(relativeLayout);

        return frameLayout;
    }

    /**
     * The container, main image, close button and logo are built even when no material is
     * available, which leaves an empty frame in that case. Only when material exists is the image
     * loaded and the views registered with the ad.
     */
    private void initCreateUnifiedView(JADNative jadNative, int width, int height) {

        mUnifiedContainer = JDUnifiedViewFactory.createInterstitialAdLayout(this, width, height);

        ImageView imageView = JDUnifiedViewFactory.createInterstitialMainView(this);
        mUnifiedContainer.addView(imageView);

        final ImageView closeImageView = JDUnifiedViewFactory.createInterstitialCloseView(this);
        mUnifiedContainer.addView(closeImageView);

        ImageView logoImageView = JDUnifiedViewFactory.createInterstitialLogoView(this);
        mUnifiedContainer.addView(logoImageView);


        JADMaterialData materialData = getAdData(jadNative);

        if (materialData == null) {
            return;
        }

        // Captured once; each forwarded callback checks it for null because the manager may hold
        // none.
        final JADNativeInteractionListener viewInterface = JDInteractionListenerManager.getInstance().getViewInterface();

        if (!materialData.getImageUrls().isEmpty()) {
            String url = materialData.getImageUrls().get(0);
            new ImageLoader().loadImage(imageView, url);
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imageView);
        List<View> closeViews = new ArrayList<>();
        closeViews.add(closeImageView);
        // Only the main image counts as a click view and only the close image counts as a close
        // view; the logo is neither.
        jadNative.registerNativeView(this, mUnifiedContainer, clickViews, closeViews, new JADNativeInteractionListener() {
            @Override
            public void onClick(View view) {
                if (viewInterface != null) {
                    viewInterface.onClick(view);
                }
            }

            @Override
            public void onExposure() {
                if (viewInterface != null) {
                    viewInterface.onExposure();
                }
            }

            @Override
            public void onClose(View view) {
                // Finishes this activity before the outer listener is notified.
                closeDialog();
                if (viewInterface != null) {
                    viewInterface.onClose(view);
                }
            }
        });
    }

    private void setWindowFullScreenCenter() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the child views and the click listener so the destroyed activity's views are not
        // retained through them.
        if (mUnifiedContainer != null) {
            mUnifiedContainer.removeAllViews();
            mUnifiedContainer = null;
        }
        if (mInterceptorView != null) {
            mInterceptorView.setOnClickListener(null);
            mInterceptorView = null;
        }
        // The identity check leaves a newer instance's reference intact when an older instance is
        // destroyed later.
        if (sInstanceRef != null && sInstanceRef.get() == this) {
            sInstanceRef.clear();
            sInstanceRef = null;
        }
    }

}
