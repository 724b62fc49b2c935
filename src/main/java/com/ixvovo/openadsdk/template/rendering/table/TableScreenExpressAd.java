package com.ixvovo.openadsdk.template.rendering.table;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.openadsdk.api.listener.ISplashInteractionListener;
import com.ixvovo.openadsdk.click.AdClickHandler;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.BaseExpressAd;
import com.ixvovo.openadsdk.common.UnifyAdInfo;
import com.ixvovo.openadsdk.expose.ExposeReporter;
import com.ixvovo.openadsdk.image.IImageCallBack;
import com.ixvovo.openadsdk.image.util.ImageConfig;
import com.ixvovo.openadsdk.proxy.InsightProxy;

/**
 * A loaded interstitial ("table screen") ad: a dialog over the activity with the ad image, which
 * opens the ad when tapped, and a close mark.
 */
public class TableScreenExpressAd extends BaseExpressAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ISplashInteractionListener interactionListener;

    private Dialog dialog;

    private boolean destroyed;

    public TableScreenExpressAd(Context context, UnifyAdInfo adInfo) {
        super(context, adInfo);
    }

    public void setInteractionListener(ISplashInteractionListener listener) {
        interactionListener = listener;
    }

    public void showAdView() {
        if (!(context instanceof Activity) || adInfo == null || adInfo.getImageInfo() == null) {
            if (interactionListener != null) {
                interactionListener.onAdRenderFail(new AdError(20002, "图片素材渲染失败"));
            }
            return;
        }
        final UnifyAdInfo ad = adInfo;
        final Activity activity = (Activity) context;
        final FrameLayout root = new FrameLayout(context);
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.LTGRAY);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setContentDescription("close");
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        imageView.setOnClickListener(v -> {
            AdClickHandler.handleClick(ad);
            ExposeReporter.getInstance().reportClickEvent(ad);
            if (interactionListener != null) {
                interactionListener.onAdClicked(root);
            }
        });
        closeView.setOnClickListener(v -> {
            dialog.dismiss();
            ExposeReporter.getInstance().reportCloseEvent(ad);
            if (interactionListener != null) {
                interactionListener.onAdClosed();
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        InsightProxy.getInstance().getImageLoader().load(new ImageConfig.Builder(context).url(ad.getImageInfo().getImageUrl()).build(), new IImageCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                MAIN.post(() -> {
                    if (destroyed || activity.isFinishing()) {
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                    dialog.show();
                    ExposeReporter.getInstance().reportExposeEvent(ad);
                    if (interactionListener != null) {
                        interactionListener.onAdRenderSuccess(root);
                        interactionListener.onAdShow(root);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                MAIN.post(() -> {
                    ExposeReporter.getInstance().reportRenderFailedEvent(ad);
                    if (interactionListener != null) {
                        interactionListener.onAdRenderFail(new AdError(20002, "图片素材渲染失败"));
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.destroy();
    }
}
