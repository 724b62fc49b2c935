/*
 * Static factory methods, each returning a new instance of a different RewardAdapter
 * implementation on every call; the factory keeps no instances of its own.
 */
package ad.reward;

public class AdapterFactory {
    public static RewardAdapter createAdapterA() {
        return new RewardVideoAdapter();
    }
    public static RewardAdapter createAdapterB() {
        return new CsjRewardVideoAd();
    }
    public static RewardAdapter createAdapterC() {
        return new GdtRewardVideoAdapter();
    }
    public static RewardAdapter createKsAdapter() {
        return new KsRewardVideoAdapter();
    }
    public static RewardAdapter createAdapterE() {
        return new RewardVideoAdAdapter();
    }
    public static RewardAdapter createAdapterF() {
        return new TanxRewardAdapter();
    }
}
