/*
 * Loads and shows one interstitial ad through the KS ad SDK, and turns its callbacks into
 * InterstitialAdListener2 events and AdReporter reports. loadAd copies the request's ids from
 * AdConfig, initialises and starts the SDK, and asks for an ad. The load callback takes the first
 * ad and prices it. Depending on the floor price, it either keeps the ad in ksAd and calls
 * notifyResult, or rejects it. Every price starts from getPrice, which falls back to the
 * configured upstream fixed price; bid type and profit rate then shape it into the values that
 * buildReportParams packs. show needs a successful load first, because it uses ksAd and casts
 * context to Activity.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.permission.AdLog;
import app.permission.PriceUtil;
import app.permission.SdkChecker;

import model.AdConfig;
import model.AdResult;
import model.ReportParams;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.IdGenerator;
import com.galtedor.adsdk.ext.MhExtSdk;

import java.util.List;

/**
 * 快手广告
 */
public class KsInterstitialAdapter implements InterstitialAdapter {

	/**
	 * Set from the config on every loadAd call. loadAd stops with an error unless it is an
	 * Activity, because show casts it back to Activity.
	 */
	public Context context;
	/**
	 * Every call on the listener is guarded by a null check, so after release the SDK callbacks
	 * still run but no longer notify anyone.
	 */
	public InterstitialAdListener2 listener;
	public AdConfig config;

	/**
	 * The kept ad: null until a load keeps one, and null again after release. getDiscountedPrice,
	 * getBidPrice, show and the win/loss handlers all read it.
	 */
	public KsInterstitialAd ksAd;
	/**
	 * Copied from AdConfig in loadAd. requestId is generated only when the SDK returns at least
	 * one ad, so earlier error reports carry the previous value or null.
	 */
	public String tagName, slotId, pageId, requestId;

	public int index = 0;


	/**
	 * Applies only to bid type 1. A price that is still below 1 after getPrice's upstream fallback
	 * counts as invalid. Any other bid type, or an exception while reading the price, yields
	 * false.
	 */
	public final boolean isPriceInvalid(KsInterstitialAd ksInterstitialAd) {
		try{
			//异常报价处理
			if (this.config.getBidType() == 1) {
				int ksPrice = getPrice(ksInterstitialAd);
				if(ksPrice < 1){
					return true;
				}
			}
		}catch (Exception e){

		}
		return false;
	}

	/**
	 * Price of the kept ad times PriceUtil's win-price ratio, truncated toward zero. For example,
	 * price 1000 with ratio 0.9 gives 900. reportExposureFailed sends this value as the winning
	 * eCPM.
	 */
	public final int getScaledPrice() {
		return (int) (getPrice(ksAd) * PriceUtil.getWinPriceRatio());
	}

	/**
	 * Builds a new AdResult for the click and exposure callbacks. The constants 3 and 2 set here
	 * also appear in every AdReporter call of this class.
	 */
	public final AdResult buildAdInfo() {
		AdResult adInfo = new AdResult();
		adInfo.adType = 2;
		adInfo.sourceType = 3;
		adInfo.requestId = getRequestId();
		adInfo.slotId = this.slotId;
		adInfo.pageId = this.pageId;
		adInfo.tagName = this.tagName;
		return adInfo;
	}

	/**
	 * After this, show throws inside its try block and ends without telling anyone, because both
	 * ksAd and the listener are null.
	 */
	@Override
	public void release() {
		ksAd = null;
		listener = null;
	}

	/**
	 * Stores the request, then reports one error code and stops if the SDK is unavailable
	 * (100162), the context is not an Activity (100164), or setup throws (100163). A third slot id
	 * that does not parse is one such setup failure. Otherwise the result arrives later through
	 * the SDK listener.
	 */
	@Override
	public void loadAd(AdConfig config, InterstitialAdListener2 listener) {
		this.context = config.getContext();
		this.listener = listener;
		this.config = config;
		if (SdkChecker.isKsSdkAvailable()) {
			AdLog.debug("galtedor_interstitial", "getAd, ks aar ok");
			try {
				this.index = this.config.getIndex();
				this.tagName = this.config.getTagName();
				this.slotId = this.config.getSlotId();
				this.pageId = this.config.getPageId();
				// Checked before the SDK is touched, since show later casts this same context to
				// Activity.
				if (!(this.context instanceof Activity)) {
					if (this.listener != null) {
						this.listener.onADError(100164);
					}
					return;
				}
				final Context mContext = context.getApplicationContext();
				String thrId = this.config.getAppId();
				String name = this.config.getAppName();
				int type = config.getBidType();
				// Removes every "L" before parsing, so "12345L" becomes 12345. A value that still
				// is not a number throws and ends in 100163.
				long thrSlotId = Long.parseLong(this.config.getThirdSlotId().replace("L", ""));
				final SdkConfig sdkConfig = new SdkConfig.Builder()
						.appId(thrId)
						.showNotification(true) // 是否展示下载通知栏
						.appName(name) //指定应用名称
						.build();
				// init runs on every load. start has its own try block, so a failure there does
				// not stop the ad request.
				KsAdSDK.init(mContext, sdkConfig);
				try {
					KsAdSDK.start();
				} catch (Throwable e) {
				}
				KsScene scene = new KsScene.Builder(thrSlotId)
						.build();
				KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

					@Override
					public void onError(int code, String msg) {
						AdLog.debug("galtedor_interstitial", "ks onError code=" + code + "  " + msg);
						// SDK code 40003 maps to 100172, the same code used for an empty result.
						// Every other SDK error maps to 100167.
						if (40003 == code) {
							if (KsInterstitialAdapter.this.listener == null) {
								return;
							}
							KsInterstitialAdapter.this.listener.onADError(100172);
						} else {
							if (KsInterstitialAdapter.this.listener == null) {
								return;
							}
							KsInterstitialAdapter.this.listener.onADError(100167);
						}
					}

					@Override
					public void onRequestResult(int code) {
						AdLog.debug("galtedor_interstitial", "ks onRequestResult num" + code);
					}

					@Override
					public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
						try {
							if (adList != null && adList.size() > 0) {

								// A new id per successful response; every report and AdResult from
								// this point on carries it.
								requestId = IdGenerator.generate();

								KsInterstitialAd ksInterstitialAd = adList.get(0);

								// Every price variant is computed once here, so whichever report
								// the branches below send gets the same ReportParams.
								int srcP1 = getPrice(ksInterstitialAd);
								int srcP2 = getBidPriceOf(ksInterstitialAd);
								int srcP3 = getReportPrice(ksInterstitialAd);

								int p1 = getEcpm(ksInterstitialAd);
								int p2 = getDiscountedPrice(ksInterstitialAd);

								ReportParams reportParams = buildReportParams(srcP1, srcP2, srcP3, p1, p2);

								int oriP = config.getFloorPrice();
								MhExtSdk.logi("galtedor_interstitial", "filP=" + oriP);

								MhExtSdk.logi("galtedor_interstitial", "ks type=" + KsInterstitialAdapter.this.config.getBidType() + " p1=" + srcP1 + " p2=" + srcP2 + " p3=" + srcP3
										+ " 截断价=" + KsInterstitialAdapter.this.config.getFloorPrice()
										+ " 利润率=" + KsInterstitialAdapter.this.config.getProfitRate()
										+ " 上游广告位配置固定价=" + KsInterstitialAdapter.this.config.getUpstreamFixedPrice()
										+ "  媒体广告位ecpm固定值=" + KsInterstitialAdapter.this.config.getMediaFixedEcpm());

								// A floor above zero turns the load into a bid. Example: with
								// floor 500, price 600 keeps the ad and reportLoadSuccess gets 2.
								// Price 400 gives 100176, reportLoadFailure gets 1, and the SDK is
								// told the exposure failed. With no floor, the first ad is kept
								// without checks.
								if (oriP > 0) {

									if (isPriceInvalid(ksInterstitialAd)) {
										//异常报价不用于bidding
										AdLog.debug("galtedor_interstitial", "ks invalid fail");
										if (KsInterstitialAdapter.this.listener != null) {
											KsInterstitialAdapter.this.listener.onADError(100176);
										}

										reportExposureFailed(ksInterstitialAd, 0);

										AdReporter.reportLoadFailure(context, index, tagName, 3, 2, slotId, pageId, requestId, 5, type, reportParams);
									} else {
										// Compares the raw price srcP1, not the discounted one,
										// with the floor. An equal price counts as winning.
										if (srcP1 >= KsInterstitialAdapter.this.config.getFloorPrice()) {
											//bidding胜出

											AdLog.debug("galtedor_interstitial", "ks  final price bidding success");
											// ksAd is assigned before notifyResult, which reports
											// success only when ksAd is non-null.
											ksAd = ksInterstitialAd;
											AdReporter.reportLoadSuccess(context, index, tagName, 3, 2, slotId, pageId, requestId, 2, type, reportParams);
											notifyResult();
										} else {
											//低于bidding价格，竞胜失败

											AdLog.debug("galtedor_interstitial", "ks  final price load bidding fail");

											if (KsInterstitialAdapter.this.listener != null) {
												KsInterstitialAdapter.this.listener.onADError(100176);
											}

											AdReporter.reportLoadFailure(context, index, tagName, 3, 2, slotId, pageId, requestId, 1, type, reportParams);

											reportExposureFailed(ksInterstitialAd, 0);
										}
									}
								} else {
									AdLog.debug("galtedor_interstitial", "ks success  no need bid");
									//不需要bidding
									ksAd = adList.get(0);

									// In this branch the listener is told before the success
									// report is sent, the reverse of the bidding branch.
									notifyResult();

									AdReporter.reportLoadSuccess(context, index, tagName, 3, 2, slotId, pageId, requestId, 1, type, reportParams);
								}

							} else {
								// An empty or null list maps to 100172.
								AdLog.debug("galtedor_interstitial", "ks load no ad");
								if (KsInterstitialAdapter.this.listener != null) {
									KsInterstitialAdapter.this.listener.onADError(100172);
								}
							}
						} catch (Exception e) {
							// Any failure while pricing or reporting becomes 100168, with a
							// failure report that carries no price details.
							AdLog.error("galtedor_interstitial", "ks other Exception", e);
							AdReporter.reportLoadFailure(context, index, tagName, 3, 2, slotId, pageId, requestId, 6, type, null);
							if (KsInterstitialAdapter.this.listener != null) {
								KsInterstitialAdapter.this.listener.onADError(100168);
							}
						}
					}
				});

			} catch (Throwable e) {
				e.printStackTrace();
				if (this.listener != null) {
					this.listener.onADError(100163);
				}
			}
		} else {
			AdLog.debug("galtedor_interstitial", "getAd, ks aar failed");
			if (this.listener != null) {
				this.listener.onADError(100162);
			}
		}

	}

	/**
	 * Raw SDK eCPM, without the upstream fallback. It is 0 when the ad is null or the call throws.
	 * The win, loss and bid-failure handlers use it to decide whether the SDK needs to hear about
	 * the outcome.
	 */
	public final int getEcpm(KsInterstitialAd ksInterstitialAd) {
		try {
			return ksInterstitialAd != null ? ksInterstitialAd.getECPM() : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Config values are copied only when config is set. The five prices are always stored exactly
	 * as given.
	 */
	public final ReportParams buildReportParams(int srcP1, int srcP2, int srcP3, int p1, int p2) {
		ReportParams params = new ReportParams();
		if (config != null) {
			params.floorPrice = config.getFloorPrice();
			params.upstreamFixedPrice = config.getUpstreamFixedPrice();
			params.mediaFixedEcpm = config.getMediaFixedEcpm();
			params.bidType = config.getBidType();
			params.profitRate = config.getProfitRate();
		}
		params.price = srcP1;
		params.bidPrice = srcP2;
		params.reportPrice = srcP3;
		params.ecpm = p1;
		params.discountedPrice = p2;
		return params;
	}


	/**
	 * With no kept ad, getPrice returns 0, so this returns 0.
	 */
	@Override
	public int getDiscountedPrice() {
		return getDiscountedPrice(ksAd);
	}

	@Override
	public String getRequestId() {
		return this.requestId;
	}

	@Override
	public void onShow() {
		AdReporter.reportShowEvent(context, index, this.tagName, 3, 2, this.slotId, this.pageId, this.requestId);
	}

	@Override
	public int getBidPrice() {
		return getBidPriceOf(ksAd);
	}

	/**
	 * Turns the current ksAd into a single listener call: onADReceive when an ad is kept,
	 * otherwise 100166. Exceptions thrown by the listener are swallowed.
	 */
	public final void notifyResult() {
		try{
			if (ksAd == null) {
				if (listener != null) {
					listener.onADError(100166);
				}
			} else {
				if (listener != null) {
					listener.onADReceive();
				}
			}
		}catch (Exception e){

		}
	}

	/**
	 * Must follow a successful loadAd. Any failure, including a null ksAd or a context that is not
	 * an Activity, ends in 100166.
	 */
	@Override
	public void show() {
		try {
			ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

				@Override
				public void onAdClicked() {
					AdLog.debug("galtedor_interstitial", "ks 插屏广告点击");
					try {
						if (listener != null) {
							listener.onAdClicked(buildAdInfo());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs in its own try block, so the click report is still sent when the
					// listener call above throws.
					try {
						int p1 = getPrice(ksAd);
						int p2 = getBidPriceOf(ksAd);
						int p3 = getReportPrice(ksAd);
						int p4 = getEcpm(ksAd);
						int p5 = getDiscountedPrice(ksAd);
						ReportParams reportParams = buildReportParams(p1, p2, p3, p4, p5);
						AdReporter.reportClick(context, index, tagName, 3, 2, slotId, pageId, requestId, reportParams);
					} catch (Exception e) {
					}
				}

				@Override
				public void onAdClosed() {
					AdLog.debug("galtedor_interstitial", "ks 用户点击插屏关闭按钮");
					try {
						if (listener != null) {
							listener.onAdClosed();
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onAdShow() {
					AdLog.debug("galtedor_interstitial", "ks 插屏广告曝光");

					// Prices are read again at exposure time, so onAdExposed and the exposure
					// report get the same values.
					int p1 = getPrice(ksAd);
					int p2 = getBidPriceOf(ksAd);
					int p3 = getReportPrice(ksAd);
					int p4 = getEcpm(ksAd);
					int p5 = getDiscountedPrice(ksAd);

					ReportParams reportParams = buildReportParams(p1, p2, p3, p4, p5);

					if (listener != null) {
						listener.onAdExposed(reportParams, buildAdInfo());
					}

					try {
						// With no kept ad, for example after release, a report without prices is
						// sent instead.
						if (ksAd != null) {
							AdReporter.reportExposure(context, index, tagName, 3, 2, slotId, pageId, requestId, reportParams);
						} else {
							AdReporter.reportExposureWithoutAd(context, index, tagName, 3, 2, slotId, pageId, requestId);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onPageDismiss() {
					AdLog.debug("galtedor_interstitial", "ks 插屏广告关闭");
				}

				@Override
				public void onSkippedAd() {
					AdLog.debug("galtedor_interstitial", "ks 插屏广告播放跳过");

				}

				@Override
				public void onVideoPlayEnd() {
					AdLog.debug("galtedor_interstitial", "ks 插屏广告播放完成");

				}

				@Override
				public void onVideoPlayError(int code, int extra) {
					AdLog.debug("galtedor_interstitial", "ks 插屏广告播放出错");
				}

				@Override
				public void onVideoPlayStart() {

					AdLog.debug("galtedor_interstitial", "ks 插屏广告播放开始");

				}
			});
			// Sound is on only when the config is not muted.
			KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
					.videoSoundEnable(!config.isMute())
					.build();
			ksAd.showInterstitialAd((Activity) context, videoPlayConfig);
		} catch (Throwable e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onADError(100166);
			}
		}
	}

	/**
	 * Sends a click event without prices, unlike onAdClicked, which sends prices through
	 * reportClick.
	 */
	@Override
	public void onClick2() {
		AdReporter.reportClickEvent(context, index, tagName, 3, 2, slotId, pageId, requestId);
	}

	/**
	 * Includes prices when an ad is kept, and otherwise sends a close report without them.
	 */
	@Override
	public void onClose2() {
		try {
			if (ksAd != null) {
				int p1 = getPrice(ksAd);
				int p2 = getBidPriceOf(ksAd);
				int p3 = getReportPrice(ksAd);
				int p4 = getEcpm(ksAd);
				int p5 = getDiscountedPrice(ksAd);
				ReportParams reportParams = buildReportParams(p1, p2, p3, p4, p5);
				AdReporter.reportCloseEvent(context, index, tagName, 3, 2, slotId, pageId, requestId, reportParams);
			} else {
				AdReporter.reportCloseEventWithoutAd(context, index, tagName, 3, 2, slotId, pageId, requestId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only an ad with a positive raw SDK eCPM is told that its exposure failed. An ad priced by
	 * the upstream fallback, or a missing ad, is skipped.
	 */
	@Override
	public void reportBidFailure() {
		try {
			int ecpm = getEcpm(ksAd);
			if (ecpm > 0) {
				AdLog.debug("galtedor_interstitial", "ks bidFail ");
				reportExposureFailed(ksAd, 1);
			} else {
				AdLog.info("galtedor_interstitial", "ks bidFail not need");
			}

		} catch (Throwable e) {
		}
	}

	/**
	 * Does nothing for a null ad. Otherwise it sends reason code 2 with getScaledPrice as the win
	 * eCPM. SDK errors are ignored.
	 */
	public final void reportExposureFailed(KsInterstitialAd ksInterstitialAd, int type) {
		try {
			if (ksInterstitialAd != null) {
				AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();

				int realP = getScaledPrice();
				adExposureFailedReason.setWinEcpm(realP);

				ksInterstitialAd.reportAdExposureFailed(2, adExposureFailedReason);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * winPrice and lossReason are only logged. The SDK is told the exposure failed only when the
	 * kept ad has a positive eCPM.
	 */
	@Override
	public void sendLossNotification(int winPrice, int lossReason) {
		AdLog.debug("galtedor_interstitial", "ks sendLossNotification price=" + winPrice + " reason=" + lossReason);
		try {
			int ecpm = getEcpm(ksAd);
			if (ecpm > 0) {
				if (ksAd != null) {
					reportExposureFailed(ksAd, 1);
				}
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * setBidEcpm receives the ad's own SDK eCPM, not winPrice, and only when that eCPM is
	 * positive.
	 */
	@Override
	public void sendWinNotification(int winPrice) {
		AdLog.debug("galtedor_interstitial", "ks sendWinNotification price=" + winPrice);
		try {
			if (ksAd != null) {
				int ecpm = getEcpm(ksAd);
				if (ecpm > 0) {
					AdLog.debug("galtedor_interstitial", "ks sendWinNotification price=" + winPrice);
					ksAd.setBidEcpm(ecpm);
				} else {
					AdLog.info("galtedor_interstitial", "ks sendWinNotification not need");
				}
			} else {
				AdLog.info("galtedor_interstitial", "ks sendWinNotification ad is null");
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Price minus the profit-rate share, truncated and never below 0. If PriceUtil.toRate returns
	 * 0.2, price 1000 gives (int)(1000 * 0.8) = 800. A rate above 1 gives 0.
	 */
	public final int getDiscountedPrice(KsInterstitialAd ksInterstitialAd) {
		try {
			int downP = getPrice(ksInterstitialAd);
			return Math.max((int) (downP * (1 - PriceUtil.toRate(config.getProfitRate()))), 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Bid type 0 gives -1, type 1 the discounted price, and type 2 the media fixed eCPM. Any other
	 * type, or an exception, gives 0.
	 */
	public final int getBidPriceOf(KsInterstitialAd ksInterstitialAd) {
		try {
			if (this.config.getBidType() == 0) {
				return -1;
			} else if (this.config.getBidType() == 1) {
				return getDiscountedPrice(ksInterstitialAd);
			} else if (this.config.getBidType() == 2) {
				return this.config.getMediaFixedEcpm();
			}
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Falls back to the upstream fixed price when the SDK eCPM is below 1. For example, eCPM 0
	 * with a fixed price of 300 gives 300. A null ad, or a call that throws, gives 0.
	 */
	public final int getPrice(KsInterstitialAd ksInterstitialAd) {
		if (ksInterstitialAd == null) {
			return 0;
		}
		try {
			int ecpm = ksInterstitialAd.getECPM();
			if (ecpm < 1) {
				ecpm = this.config.getUpstreamFixedPrice();
			}
			return ecpm;
		} catch (Exception e) {
			return 0;
		}
	}


	/**
	 * Same as getBidPriceOf, except that bid type 0 reports the media fixed eCPM instead of -1.
	 */
	public final int getReportPrice(KsInterstitialAd ksInterstitialAd) {
		try {
			if (this.config.getBidType() == 0) {
				return this.config.getMediaFixedEcpm();
			} else if (this.config.getBidType() == 1) {
				return getDiscountedPrice(ksInterstitialAd);
			} else if (this.config.getBidType() == 2) {
				return this.config.getMediaFixedEcpm();
			}
		} catch (Exception e) {

		}
		return 0;
	}


}
