/*
 * Builds the feed ad root view and picks one of five feed renderers from the ad's layout type.
 * createAdView makes a FeedAdRootView that fills its parent. createTemplate returns a renderer
 * bound to adView and nativeAd, or null when the type is unknown. Each case casts adView to
 * FeedAdRootView, so any other view type there throws ClassCastException.
 */
package com.ixvovo.openadsdk.template.rendering.feed.template;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.template.rendering.BaseTemplate;
import com.ixvovo.openadsdk.template.rendering.BaseTemplateRenderer;
import com.ixvovo.openadsdk.template.rendering.feed.FeedAdRootView;
import com.ixvovo.openadsdk.template.rendering.feed.FeedLayoutType;
import com.ixvovo.openadsdk.template.rendering.feed.renderer.FeedAdBaseRenderer;
import com.ixvovo.openadsdk.template.rendering.feed.renderer.FeedBottomRenderer;
import com.ixvovo.openadsdk.template.rendering.feed.renderer.LeftRightFeedRenderer;
import com.ixvovo.openadsdk.template.rendering.feed.renderer.RightLeftFeedRenderer;
import com.ixvovo.openadsdk.template.rendering.feed.renderer.SquareFeedRenderer;
import com.ixvovo.openadsdk.template.rendering.feed.renderer.TopBottomFeedRenderer;
import com.ixvovo.openadsdk.view.InsightAdView;

public class FeedAdTemplate extends BaseTemplateRenderer {
    public FeedAdTemplate(Context context, INativeAd nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public InsightAdView createAdView(Context context) {
        FeedAdRootView rootView = new FeedAdRootView(this.context);
        // MATCH_PARENT in both directions lets the root fill whatever container it is added to.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    @Override
    public BaseTemplate createTemplate(Context context) {
        // Returns null for layout types outside 0 to 4.
        return buildRenderer(context);
    }

    private FeedAdBaseRenderer buildRenderer(Context context) {
        // the ad's layout type picks the renderer; unknown types get none
        int layoutType = FeedLayoutType.getLayoutType(nativeAd);
        // Types map as 0 to left-image, 1 to right-image, 2 to top-bottom, 3 to bottom, and 4 to
        // square; for example, type 2 yields a TopBottomFeedRenderer.
        switch (layoutType) {
            case 0:
                return new LeftRightFeedRenderer(context, (FeedAdRootView) adView, nativeAd);
            case 1:
                return new RightLeftFeedRenderer(context, (FeedAdRootView) adView, nativeAd);
            case 2:
                return new TopBottomFeedRenderer(context, (FeedAdRootView) adView, nativeAd);
            case 3:
                return new FeedBottomRenderer(context, (FeedAdRootView) adView, nativeAd);
            case 4:
                return new SquareFeedRenderer(context, (FeedAdRootView) adView, nativeAd);
            default:
                return null;
        }
    }
}
