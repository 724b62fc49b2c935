/*
 * Right-image feed layout that never reports video. It sizes only the cover, to a third of the
 * screen width at 16:9, after the base resize.
 */
package com.ixvovo.openadsdk.template.rendering.feed.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.template.rendering.feed.FeedAdRootView;

/**
 * 右图左文广告
 */
public class RightLeftFeedRenderer extends FeedAdBaseRenderer {
    public RightLeftFeedRenderer(Context context, FeedAdRootView adView, INativeAd nativeAd) {
        super(context, adView, nativeAd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fanti_xadsdk_layout_feed_ad_rl;
    }

    @Override
    public boolean hasVideo() {
        return false;
    }

    @Override
    public void resizeLayout() {
        super.resizeLayout();

        // coverImage must already be set by initViews, because it is dereferenced here without a
        // null check.
        ViewGroup.LayoutParams imgParams = coverImage.getLayoutParams();

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        // Both divisions truncate: on a 720 px screen, width is 240 and height is 2160 / 16 = 135.
        int width = deviceWidth / 3;
        int height = 9 * width / 16;

        // 根据尺寸调整
        if (imgParams != null) {
            imgParams.width = width;
            imgParams.height = height;
        }
    }
}
