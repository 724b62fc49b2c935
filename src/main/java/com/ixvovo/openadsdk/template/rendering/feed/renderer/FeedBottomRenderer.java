/*
 * Full-width feed layout that sizes the cover, and the video view when there is video, to the
 * screen width minus 12 dp on each side at a 16:9 ratio.
 */
package com.ixvovo.openadsdk.template.rendering.feed.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.template.rendering.feed.FeedAdRootView;
import com.ixvovo.openadsdk.utils.DimenUtil;

public class FeedBottomRenderer extends FeedAdBaseRenderer {
    public FeedBottomRenderer(Context context, FeedAdRootView adView, INativeAd nativeAd) {
        super(context, adView, nativeAd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fanti_xadsdk_layout_feed_ad_bt;
    }

    @Override
    public void resizeLayout() {
        super.resizeLayout();

        ViewGroup.LayoutParams imgParams = coverImage.getLayoutParams();

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        // The cast applies to dpToPixel's result before it is doubled. For example, on a 1080 px
        // screen where 12 dp gives 36 px, width is 1080 - 72 = 1008 and height is 9 * 1008 / 16 =
        // 567.
        int width = deviceWidth - (int) DimenUtil.dpToPixel(12.0F) * 2;
        int height = 9 * width / 16;

        // 根据尺寸调整
        if (imgParams != null) {
            imgParams.width = width;
            imgParams.height = height;
        }

        // The video view takes the same size, but only when hasVideo() is true and the layout
        // contains the view.
        if (hasVideo() && videoView != null) {
            ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
            if (videoParams != null) {
                videoParams.width = width;
                videoParams.height = height;
            }
        }
    }
}
