/*
 * Base for the feed ad layouts. The constructor inflates the subclass's layout into adView, and
 * initViews then looks up the shared child views, wires the click handlers, sizes the layout and
 * fills in the title. Subclasses supply only the layout resource and, through resizeLayout, the
 * cover and video sizes. A click on the ad view only reports the click. A click on the cover or
 * video reports it, stops and releases the player, and opens the landing page. The close button
 * destroys the ad.
 */
package com.ixvovo.openadsdk.template.rendering.feed.renderer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;
import com.ixvovo.openadsdk.template.rendering.BaseTemplate;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * feed 页广告模板基类
 */
public abstract class FeedAdBaseRenderer extends BaseTemplate {

    protected ImageView coverImage;         // 封面图
    protected ImageView dspLogoView;    // dsp 的logo
    protected TextView dspNameView;     // dsp 标识
    protected ImageView closeView;      // 关闭按钮
    protected InsightPlayerView videoView;      // 视频播放控件
    protected TextView titleView;             // 标题

    private int imageWidth = 0;

    private int imageHeight = 0;

    public FeedAdBaseRenderer(Context context, InsightAdView adView, INativeAd nativeAd) {
        super(context, adView, nativeAd);
        // getLayoutId is called during construction, so a subclass override must not depend on its
        // own fields, which are not yet set; the root is inflated without a parent and then added
        // to adView.
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.adView.addView(rootView);

        this.context = context;
        this.nativeAd = nativeAd;

        // Width and height stay 0 when the ad or its image info is null.
        if (nativeAd != null && nativeAd.getImageInfo() != null) {
            imageWidth = this.nativeAd.getImageInfo().getWidth();
        }

        if (this.nativeAd != null && this.nativeAd.getImageInfo() != null) {
            imageHeight = this.nativeAd.getImageInfo().getHeight();
        }
    }

    public abstract int getLayoutId();

    /**
     * Changes only the params adView already has, so nothing is set when it has none yet;
     * subclasses call this first and then size the cover.
     */
    public void resizeLayout() {
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public ImageView findImageView() {
        return coverImage;
    }

    @Override
    public ImageView findLogoView() {
        return dspLogoView;
    }

    @Override
    public TextView findTitleView() {
        return dspNameView;
    }

    @Override
    public InsightPlayerView findPlayerView() {
        return videoView;
    }

    /**
     * Returns null, so these feed layouts supply no sound view.
     */
    @Override
    public ImageView findSoundView() {
        return null;
    }

    @Override
    public void initViews() {

        // Each lookup returns null when the inflated layout lacks that id, and closeView and
        // titleView are used without a check, so every feed layout must provide them.
        coverImage = adView.findViewById(R.id.feed_ad_image);
        titleView = adView.findViewById(R.id.feed_ad_txt_title);
        dspLogoView = adView.findViewById(R.id.feed_ad_dsp_logo);
        dspNameView = adView.findViewById(R.id.feed_ad_txt_dsp_name);
        closeView = adView.findViewById(R.id.novel_banner_ad_close);
        videoView = adView.findViewById(R.id.feed_ad_video);

        adView.setClickable(true);
        closeView.setOnClickListener(this::onCloseClick);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachLifecycle(FeedAdBaseRenderer.this);
            }
        });
        // Views missing from a layout are skipped by bindClickListener2. The resize that follows
        // must come after all lookups, because subclass resizeLayout reads coverImage and
        // videoView.
        bindClickListener2(coverImage);
        bindClickListener2(videoView);

        // 先调整一次布局大小
        resizeLayout();

        // 绑定标题
        bindTitle();
    }

    private void bindTitle() {
        String title = nativeAd.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Steps run in a fixed order: report the click, stop and release the player, then open the
     * landing page.
     */
    private void bindClickListener2(View clickView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFocusListener(FeedAdBaseRenderer.this);
                    stopPlayer();
                    releasePlayer();
                    detachLifecycle(FeedAdBaseRenderer.this);
                }
            });
        }
    }

    private void onCloseClick(View view) {
        destroyAd();
    }

    public static void attachLifecycle(FeedAdBaseRenderer ad) {
        ad.notifyAdClicked();
    }

    public static void getFocusListener(FeedAdBaseRenderer ad) {
        ad.notifyAdClicked();
    }

    public static void detachLifecycle(FeedAdBaseRenderer ad) {
        ad.openLandingPage();
    }
}
