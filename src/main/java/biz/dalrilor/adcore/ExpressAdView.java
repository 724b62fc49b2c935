/*
 * Renders an express ad from its bid model through a renderer created for the ad slot at
 * construction. It reports render, success and failure events and passes results to an optional
 * listener. render() registers the inner callback with the renderer's callback holder when one
 * exists, then prepares the bid's media and shows it. The callback reports success, binds prefab
 * views and installs interaction handlers. Errors raised inside render() reach only a listener set
 * beforehand; destroyAd() releases the renderer after the base cleanup.
 */
package biz.dalrilor.adcore;

import android.content.Context;
import android.view.View;

import biz.dalrilor.adn.ad.model.impl.resp.ad.resp.seatbid.bid.BidModel;
import biz.dalrilor.adn.ad.model.impl.resp.ad.resp.seatbid.bid.media.ad.display.report.ReportModel;
import biz.dalrilor.adn.ad.ad.nativead.render.view.asnp.prefab.PrefabView;

class ExpressAdView extends BaseAdView implements AdRenderable {

  /**
   * Null-checked at every use, so a null from the factory turns render() and destroy into no-ops
   * and makes getExpressView() return null.
   */
  private final ExpressRenderer renderer;

  /**
   * A single callback per view, so the failure flag below covers the view's whole lifetime.
   */
  private final RenderEventCallback renderCallback;

  private ExpressAdListener listener;

  /**
   * 构造器
   *
   * @param context 上下文对象
   * @param adModel 广告模型
   * @param adSlot  广告位
   * @param adInfo  广告元数据
   */
  public ExpressAdView(Context context, BidModel adModel, AdSlot adSlot, AdInfo adInfo) {
    super(context, adModel, adSlot, adInfo);
    this.renderer = ExpressRenderer.Factory.create(context,adSlot);
    this.renderCallback = new RenderCallback();
  }

  public class RenderCallback implements RenderEventCallback {

    /**
     * A second renderFailed() on this callback neither reports nor notifies the listener again.
     */
    private boolean failReported = false;

    private RenderCallback() {
    }

    @Override
    public void onRenderEvent(RenderEvent event) {
    }

    @Override
    public void renderFailed() {
      // report the failure only once
      if (!failReported) {
        failReported = true;
        reporter.report(ReportEvent.EVENT_REPORT_RENDER_FAIL_CODE, adInfo);
        reportError(AdError.NULL_EXPRESS_VIEW);
      }
    }

    @Override
    public void onBindInteraction(InteractionEvent event) {
      final AdInteraction interaction = event.getInteraction();

      if (interaction instanceof InteractiveAdView) {
        InteractiveAdView interactiveAdView = (InteractiveAdView) interaction;
        String interactionType = interactiveAdView.getInteractionType();
        String actionType = interactiveAdView.getActionType();

        // Resolved from the interaction and action types; on null the view keeps whatever handler
        // it already had.
        InteractionHandler handler = resolveInteraction(event.getInteraction(), interactionType, actionType);
        if (handler != null) {
          interactiveAdView.setInteractionHandler(handler);
        }

      }
    }

    @Override
    public void onRenderSuccess() {
      reporter.report(ReportEvent.EVENT_REPORT_RENDER_SUCCESS_CODE, adInfo);
      // A PrefabView is bound to its report model first; the listener hears of every rendered
      // view.
      View expressView = getExpressView();
      if (expressView instanceof PrefabView) {
        PrefabView prefabView = (PrefabView) expressView;
        // Stats info is copied into adInfo before binding, so later reports carry the prefab's
        // stats.
        adInfo.setStatsInfo(PrefabView.PrefabHelper.getStatsInfo(prefabView));
        PrefabView.PrefabHelper.bind(prefabView,createReportModel(bidModel),getRenderState(),getStatsHelper());
      }
      notifyRendered(expressView);
    }
  }

  @Override
  public void destroyAd() {
    super.destroyAd();
    if (this.renderer != null) {
      this.renderer.destroy();
    }
  }

  private void notifyRendered(View expressView) {
    if (this.listener != null) {
      this.listener.onRendered(expressView);
    }
  }

  @Override
  public void render() {
    if (null != renderer) {
      if (null != bidModel.getMedia()) {
        // Registration comes before prepare and show, so the callback is attached before the
        // renderer starts work.
        if (renderer instanceof RendererWithCallback
            && null != ((RendererWithCallback) renderer).getCallbackHolder()) {
          ((RendererWithCallback) renderer).getCallbackHolder().register(renderCallback);
        }
        // The render event is reported only when prepare succeeds; a failed prepare shows nothing
        // and raises RENDER_PREPARED_ERROR.
        if (renderer.prepare(bidModel.getMedia())) {
          reporter.report(ReportEvent.EVENT_REPORT_RENDER_CODE, adInfo);
          renderer.show();
        }else {
          reportError(AdError.RENDER_PREPARED_ERROR);
        }
      } else {
        reportError(AdError.INVALID_MEDIA_STRUCT);
      }
    }
  }

  @Override
  public void setAdListener(ExpressAdListener adListener) {
    this.listener = adListener;
  }

  /**
   * With no listener set, errors are dropped without any other trace.
   */
  private void reportError(final AdError error) {
    if (this.listener != null) {
      this.listener.onError(error);
    }
  }

  @Override
  public View getExpressView() {
    return this.renderer != null ? renderer.getExpressView() : null;
  }
}
