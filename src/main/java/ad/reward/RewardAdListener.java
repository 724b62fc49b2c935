package ad.reward;

import model.AdResult;
import model.ReportParams;

/**
 * 激励视频广告回调监听接口。
 */
public interface RewardAdListener {
    /**
     * 广告加载成功后的回调
     */
    void onADCached();

    /**
     * 广告加载或播放出错
     *
     * @param code 错误码
     */
    void onADError(int code);

    /**
     * 广告展示成功
     */
    void onShow(ReportParams of, AdResult info);

    /**
     * 广告展示失败时回调
     *
     * @param errCode 错误码
     */
    void onShowFailed(int errCode);

    /**
     * 广告被点击
     */
    void onClick(AdResult info);

    /**
     * 广告关闭时回调
     */
    void onADClose();

    /**
     * 激励视频奖励验证通过，这里可以给用户发放奖品
     */
    void onReward();

    /**
     * 视频播放完成回调
     */
    void onVideoComplete();
}
