/*
 * Adapts a splash SDK to the SplashAdapter contract and relays its events to a SplashAdCallback.
 * load() checks the SDK, sets the shake flag, then fetches an ad without showing it. The SDK
 * listener checks the price, reports load, exposure and click, and notifies the callback. show()
 * must come after a successful load because it uses splashAd. When the config keeps the ad view,
 * show() also registers activity callbacks that detach the container's only child on stop and add
 * it back on resume. Price helpers derive their values from the loaded ad and the AdConfig, and
 * return 0 when a lookup throws.
 */
package ad.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.ActivityUtils;
import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import ad.track.AdTracker;
import ad.bidding.BidNotifier2;

import java.util.HashMap;
import java.util.Map;

public class GdtSplashAdapter implements SplashAdapter {

	/**
	 * Created in load() and null until then; price helpers and bid notices check for null or fall
	 * back when it is missing.
	 */
	public SplashAD splashAd;
	public SplashAdCallback listener;
	public Context context;


	public String appId;
	public String posId;
	public String sourceId;
	/**
	 * Request id, generated in onADLoaded before any load report; getRequestId and reports made
	 * before that return null.
	 */
	public String token;
	public int sourceType = 0;
	/**
	 * The container child detached when the owning activity stops, re-added on resume, and cleared
	 * by unregisterCallbacks.
	 */
	public View adView;
	public AdConfig params;
	/**
	 * Activity that owned the container when the view was detached; resume re-adds the view only
	 * for this same activity instance.
	 */
	public Activity mActivity;
	public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

	@Override
	public void release() {
		AdLog.debug("galtedor_SPI", "gdt destroy");
		if (listener != null) {
			listener = null;
		}
		context = null;
	}

	@Override
	public String getRequestId() {
		return token;
	}

	@Override
	public void load(AdConfig adConfig, SplashAdCallback callback) {
		context = adConfig.getContext();
		this.listener = callback;
		this.params = adConfig;
		// Without the SDK the load fails at once with an error code, and no SplashAD is created.
		if (!SdkChecker.hasGdtSdk()) {
			AdLog.debug("galtedor_SPI", "getAd, gdt aar failed");
			if (this.listener != null) {
				this.listener.onADError(100162);
			}
			return;
		}
		// Errors while reading the config or tracking become a load error for the callback instead
		// of escaping load().
		try {
			sourceType = adConfig.getSourceType();
			appId = this.params.getAppId();
			posId = adConfig.getPosId();
			sourceId = adConfig.getSourceId();
			// 开启摇一摇
			if(!adConfig.isShakeClosed() && adConfig.isShakeOpen()){
				Map<String, String> map = new HashMap<>();
				map.put("shakable", "1");
				AdLog.debug("galtedor_SPI", "gdt shakable open");
				GlobalSetting.setExtraUserData(map);
			} else {
				// setExtraUserData merges into the SDK's map, so an empty map would keep an
				// earlier load's "1": switch it off explicitly.
				Map<String, String> map = new HashMap<>();
				map.put("shakable", "0");
				GlobalSetting.setExtraUserData(map);
			}
			AdTracker.track(context, this.params);
		} catch (Throwable e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onADError(100167);
			}
			return;
		}
		try {
			// Snapshots the final price and bid type at load time, because the anonymous listener
			// reads them later when the ad arrives.
			final int filP = adConfig.getFinalPrice();
			final int bidType = adConfig.getBidType();
			SplashADListener splashAdListener = new SplashADListener() {
				@Override
				public void onADDismissed() {
					AdLog.debug("galtedor_SPI", "GDT, onADDismissed");
	 				if (listener != null) {
						listener.onADDismissed();
					}
				}

				@Override
				public void onADPresent() {
					AdLog.debug("galtedor_SPI", "GDT onADPresent");
				}

				@Override
				public void onADClicked() {
					AdLog.debug("galtedor_SPI", "GDT onADClicked");
					// The callback is notified before the click report; the report is in its own
					// try, so a failure there is swallowed and the notice is still sent.
					if (listener != null) {
						listener.onAdResult(buildBidResult());
					}
					try {
						int p1 = getEcpm();
						int p2 = getPriceFloor();
						int p3 = computeMinPrice();
						int p4 = getAdEcpm();
						int p5 = computeDiscountPrice();
						ReportParams reportParams = buildReportParams(p1, p2, p3, p4, p5);
						AdReporter.reportClick(context, sourceType, appId, 1, 1, posId, sourceId, token, reportParams);
					} catch (Exception e) {
					}
				}

				@Override
				public void onADExposure() {
					AdLog.debug("galtedor_SPI", "GDT onADExposure");
					// These price lookups are outside any try, so an exception here reaches the
					// SDK and the callback is not notified.
					int p1 = getEcpm();
					int p2 = getPriceFloor();
					int p3 = computeMinPrice();
					int p4 = getAdEcpm();
					int p5 = computeDiscountPrice();
					ReportParams reportParams = buildReportParams(p1, p2, p3, p4, p5);
					AdReporter.reportExposure(context, sourceType, appId, 1, 1, posId, sourceId, token, reportParams);
					if (listener != null) {
						listener.onBidResult(reportParams, buildBidResult());
					}
				}

				@Override
				public void onADTick(long l) {
					if (listener != null) {
						listener.onADTick(l);
					}
				}

				@Override
				public void onADLoaded(long expireTimestamp) {
					try {
						int p1 = getEcpm();
						int p2 = getPriceFloor();
						int p3 = computeMinPrice();
						int p4 = getAdEcpm();
						int p5 = computeDiscountPrice();
						final ReportParams reportParams = buildReportParams(p1, p2, p3, p4, p5);
						MhExtSdk.logi("galtedor_SPI", "filP=" + filP);
						MhExtSdk.logi("galtedor_SPI", "gdt type=" + bidType + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
						// A fresh id for every loaded ad, assigned before the checks so every load
						// report below carries it.
						token = IdGenerator.generate();
						// A positive final price enables the price check. Example: with filP 500,
						// an ecpm of 400 sends a loss notice with code 0, reports load failure
						// with reason 1 and raises an error; an ecpm of 600 reports success with
						// reason 2.
						if (filP > 0) {
							// With bid type 1 and no usable price, the ad is rejected with reason
							// 5 before the price comparison.
							if (checkLowPrice()) {
								AdLog.debug("galtedor_SPI", "gdt invalid fail");
								sendBidFail(splashAd, 0);
								AdReporter.reportLoadFail(context, sourceType, appId, 1, 1, posId, sourceId, token, 5, bidType, reportParams);
								if (listener != null) {
									listener.onADError(100176);
								}
								return;
							}
							if (p1 < filP) {
								AdLog.debug("galtedor_SPI", "gdt  final price load bidding fail");
								sendBidFail(splashAd, 0);
								AdReporter.reportLoadFail(context, sourceType, appId, 1, 1, posId, sourceId, token, 1, bidType, reportParams);
								if (listener != null) {
									listener.onADError(100176);
								}
								return;
							} else {
								AdLog.debug("galtedor_SPI", "gdt  final price bidding success");
								AdReporter.reportLoadSuccess(context, sourceType, appId, 1, 1, posId, sourceId, token, 2, bidType, reportParams);
							}
						} else {
							AdLog.debug("galtedor_SPI", "gdt no final price load success");
							AdReporter.reportLoadSuccess(context, sourceType, appId, 1, 1, posId, sourceId, token, 1, bidType, reportParams);
						}
						// Reached only on the success paths; after this the caller may call
						// show().
						if (listener != null) {
							listener.onADLoaded(expireTimestamp);
						}
					} catch (Exception e) {
						AdLog.error("galtedor_SPI", "gdt load Exception", e);
						// Passes null report params, because building them may be what threw.
						AdReporter.reportLoadFail(context, sourceType, appId, 1, 1, posId, sourceId, token, 6, bidType, null);
						if (listener != null) {
							listener.onADError(100168);
						}
					}
				}

				@Override
				public void onNoAD(AdError adError) {
					AdLog.debug("galtedor_SPI", "GDT, onNoAD, error msg: " + adError.getErrorMsg());
					if (listener != null) {
						listener.onADError(100167);
					}
				}
			};
			// Uses the config's dedicated SDK position id rather than posId; fetchAdOnly loads the
			// ad without drawing it, so display waits for show().
			splashAd = new SplashAD(context, params.getGdtPosId(), splashAdListener, 0);
			splashAd.fetchAdOnly();
		} catch (Throwable t) {
			t.printStackTrace();
			if (listener != null) {
				listener.onADError(100167);
			}
		}
	}

	public final AdResult buildBidResult() {
		AdResult result = new AdResult();
		result.adType = 1;
		result.platform = 1;
		result.requestId = getRequestId();
		result.posId = posId;
		result.sourceId = sourceId;
		result.appId = appId;
		return result;
	}

	@Override
	public void show(ViewGroup adContainer, View ad) {
		try {
			AdLog.debug("galtedor_SPI", "GDT, showAd");
			// The passed view is hidden before the SDK draws into the container; a failure while
			// hiding it is ignored.
			if (ad != null) {
				try {
					ad.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
			if (params != null) {
				// The container is stored in the config because the lifecycle callbacks read it
				// back from there.
				params.setContainer(adContainer);
			}
			// Registration happens before showAd, so a stop that occurs while the ad is on screen
			// is seen.
			registerLifecycle(adContainer);
			splashAd.showAd(adContainer);
		} catch (Throwable t) {
			AdLog.error("galtedor_SPI", "GDT showAd", t);
			if (listener != null) {
				// Also covers show() before a successful load, where splashAd is still null.
				listener.onADError(100166);
			}
		}
	}

	@Override
	public void onShow() {
		AdReporter.reportShow(context, sourceType, appId, 1, 1, posId, sourceId, token);
	}

	@Override
	public void onClick2() {
		AdReporter.reportSecondClick(context, sourceType, appId, 1, 1, posId, sourceId, token);
	}

	@Override
	public void onClose2() {
		try {
			// With an ad, the close report carries prices; without one, a separate report without
			// prices is sent.
			if (splashAd != null) {
				int p1 = getEcpm();
				int p2 = getPriceFloor();
				int p3 = computeMinPrice();
				int p4 = getAdEcpm();
				int p5 = computeDiscountPrice();
				ReportParams reportParams = buildReportParams(p1, p2, p3, p4, p5);
				AdReporter.reportClose(context, sourceType, appId, 1, 1, posId, sourceId, token, reportParams);
			} else {
				AdReporter.reportCloseWithoutAd(context, sourceType, appId, 1, 1, posId, sourceId, token);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public int getPriceFloor() {
		return computePriceFloor();
	}

	@Override
	public int getPrice3() {
		return computeDiscountPrice();
	}

	@Override
	public void reportBidFail() {
		try {
			int adEcpm = getAdEcpm();
			// A loss notice with code 1 is sent only when the SDK reports a positive ecpm;
			// otherwise nothing is sent.
			if (adEcpm > 0) {
				AdLog.debug("galtedor_SPI", "gdt bidFail ");
				sendBidFail(splashAd, 1);
			}else{
				AdLog.warn("galtedor_SPI", "gdt bidFail not need");
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	public void sendLossNotification(int price, int reason) {
		try {
			if (splashAd == null) {
				AdLog.debug("galtedor_SPI", "gdt loss ad null");
			}
			if (getAdEcpm() > 0) {
				AdLog.debug("galtedor_SPI", "gdt sendLossNotification price=" + price + " reason=" + reason);
				sendBidFail(splashAd, 1);
			} else {
				AdLog.warn("galtedor_SPI", "gdt sendLossNotification not need");
			}
		} catch (Throwable ignored) {
		}
	}

	@Override
	public void sendWinNotification(int price) {
		try {
			if (splashAd == null) {
				AdLog.debug("galtedor_SPI", "gdt win ad null");
			}
			int adEcpm = getAdEcpm();
			// The win notice carries the SDK's raw ecpm, not the request-price fallback used by
			// getEcpm.
			if (adEcpm > 0) {
				AdLog.debug("galtedor_SPI", "gdt sendWinNotification success");
				BidNotifier2.sendWin(splashAd, adEcpm);
			} else {
				AdLog.warn("galtedor_SPI", "gdt sendWinNotification not need");
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Arguments in order are ecpm, price floor, minimum price, raw SDK ecpm and discounted price;
	 * config-derived fields are copied only when params is set.
	 */
	public final ReportParams buildReportParams(int p1, int p2, int p3, int p4, int p5) {
		ReportParams reportParams = new ReportParams();
		if (params != null) {
			reportParams.finalPrice = params.getFinalPrice();
			reportParams.requestPrice = params.getRequestPrice();
			reportParams.bidPrice = params.getBidPrice();
			reportParams.bidType = params.getBidType();
			reportParams.discount = params.getDiscount();
		}
		reportParams.ecpm = p1;
		reportParams.priceFloor = p2;
		reportParams.minPrice = p3;
		reportParams.adEcpm = p4;
		reportParams.discountPrice = p5;
		return reportParams;
	}

	/**
	 * Built once and then reused, so registering and unregistering use the same instance.
	 */
	public final Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
		if (lifecycleCallbacks == null) {
			lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(@NonNull Activity activity) {
				}

				@Override
				public void onActivityResumed(@NonNull Activity activity) {
					try {
						// Each active callback does nothing unless the config keeps the ad view.
						if (params.isKeepAdView()) {
						AdLog.debug("galtedor_SPI", "onActivityResumed activity=" + activity + "   mActivity==" + mActivity);
						if (mActivity != null && activity == mActivity) {
							AdLog.debug("galtedor_SPI", "onActivityResumed");
							// 把停止时移除的广告视图加回容器
							if (adView != null) {
								ViewGroup adContainer = params.getContainer();
								AdLog.info("galtedor_SPI", "add view =" + adView);
								adContainer.addView(adView);
							}
						}
						}
					} catch (Exception ignored) {
					}
				}

				@Override
				public void onActivityPaused(@NonNull Activity activity) {
				}

				@Override
				public void onActivityStopped(@NonNull Activity activity) {
					try {
						if (params.isKeepAdView()) {
							AdLog.debug("galtedor_SPI", "onActivityStopped activity=" + activity + "   mActivity==" + mActivity);
							ViewGroup viewGroup = params.getContainer();
							Activity viewGroupActivity = ActivityUtils.getActivity(viewGroup);
							AdLog.debug("galtedor_SPI", "onActivityStopped activity=" + activity + "   viewGroupActivity==" + viewGroupActivity);
							// Only a stop of the activity that owns the container counts. The view
							// is detached only when the container has exactly one child, so with
							// two children nothing is removed.
							if (activity == viewGroupActivity) {
								mActivity = viewGroupActivity;
								AdLog.debug("galtedor_SPI", "onActivityStopped");
								int count = viewGroup.getChildCount();
								if (count == 1) {
									adView = viewGroup.getChildAt(0);
									AdLog.info("galtedor_SPI", "remove view " + adView);
									viewGroup.removeView(adView);
								}
							}
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

				}

				@Override
				public void onActivityDestroyed(@NonNull Activity activity) {
					try {
						if (params.isKeepAdView()) {
						Activity viewGroupActivity = ActivityUtils.getActivity(params.getContainer());
						AdLog.debug("galtedor_SPI", "onActivityStopped activity=" + activity + "   viewGroupActivity==" + viewGroupActivity);
						// Destroying the owning activity unregisters the callbacks and clears
						// adView.
						if (activity == viewGroupActivity) {
							AdLog.info("galtedor_SPI", "onActivityDestroyed");
							unregisterCallbacks();
						}
						}
					} catch (Exception e) {
					}
				}
			};
		}
		return lifecycleCallbacks;
	}

	public final void registerLifecycle(ViewGroup viewGroup) {
		try {
			if (params.isKeepAdView()) {
				Activity activity = ActivityUtils.getActivity(viewGroup);
				if (activity != null) {
					Application application = activity.getApplication();
					if (application != null) {
						// Registers only while no callbacks object exists, so at most once for
						// each adapter.
						if (lifecycleCallbacks == null) {
							AdLog.debug("galtedor_SPI", "-----registerActivityLifecycleCallbacks-----------");
							application.registerActivityLifecycleCallbacks(lifecycleCallbacks = getLifecycleCallbacks());
						}
					}
				}
				// Cleared so that a resume before any stop does not add a view back.
				mActivity = null;
			}
		} catch (Exception e) {
		}
	}

	public final void unregisterCallbacks() {
		try {
			Activity activity = ActivityUtils.getActivity(params.getContainer());
			if (activity != null) {
				Application application = activity.getApplication();
				if (application != null) {
					if (lifecycleCallbacks != null) {
						AdLog.debug("galtedor_SPI", "-----unregisterActivityLifecycleCallbacks-----------");
						application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
					}
				}
			}
			// adView is cleared even when the activity or application could not be found.
			adView = null;
		} catch (Exception e) {
		}
	}

	public final int getWinPrice() {
		// Example: a ratio of 0.9 and an ecpm of 1000 give 900; the product is truncated toward
		// zero.
		return (int) (PriceUtil.getWinRatio() * getEcpm());
	}

	public final void sendBidFail(SplashAD splashAd, int code) {
		try {
			if (splashAd != null) {
				int winPrice = getWinPrice();
				BidNotifier2.sendLoss(splashAd, code, winPrice);
				AdLog.debug("galtedor_SPI", "gdt bidFailReason");
			} else {
				AdLog.warn("galtedor_SPI", "gdt bidFailReason ad is null");
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * The SDK's own ecpm with no fallback; 0 when there is no ad or the call throws.
	 */
	public final int getAdEcpm() {
		try {
			if (splashAd != null) {
				return splashAd.getECPM();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Example: an SDK value of -1 and a request price of 300 give 300. A null ad or config throws
	 * and returns 0.
	 */
	public final int getEcpm() {
		try {
			int ecpm = splashAd.getECPM();
			if (ecpm < 1) {
				return params.getRequestPrice();
			}
			return ecpm;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Example: an ecpm of 1000 and a percent of 0.2 give 800; a negative result is clamped to 0.
	 */
	public final int computeDiscountPrice() {
		try {
			float percent = PriceUtil.getDiscountPercent(params.getDiscount());
			float newEcpm = getEcpm() * (1 - percent);
			return Math.max((int) newEcpm, 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Bid type 0 gives -1, type 1 the discounted price, type 2 the bid price, and any other type
	 * or failure gives 0.
	 */
	public final int computePriceFloor() {
		try {
			if (params.getBidType() == 0) {
				return -1;
			} else if (params.getBidType() == 1) {
				return computeDiscountPrice();
			} else if (params.getBidType() == 2) {
				return params.getBidPrice();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Same as the floor, except that bid type 0 gives the bid price instead of -1.
	 */
	public final int computeMinPrice() {
		try {
			if (params.getBidType() == 0) {
				return params.getBidPrice();
			} else if (params.getBidType() == 1) {
				return computeDiscountPrice();
			} else if (params.getBidType() == 2) {
				return params.getBidPrice();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * True only for bid type 1 when both the SDK ecpm and the request price are below 1, since
	 * getEcpm falls back to the request price.
	 */
	public final boolean checkLowPrice() {
		try {
			if (params.getBidType() == 1 && getEcpm() < 1) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
