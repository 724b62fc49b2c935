package model;

/**
 * The prices and ranks one ad carries into its reports: the loaders set what they computed (prices
 * in cents, discounts in percent), the reporters and the bid round read them.
 */
public class ReportParams {

    public int adEcpm;
    public int adId;
    public int adPrice;
    public int adType;
    public int adjustedPrice;
    public int auctionType;
    public int avgPrice;
    public int basePrice;
    public int bidFloor;
    public int bidPrice;
    public int bidType;
    public int biddingPrice;
    public int biddingType;
    public int configBidPrice;
    public int configPrice;
    public int cutoffPrice;
    public int defaultPrice;
    public int discount;
    public int discountLevel;
    public int discountPercent;
    public int discountPrice;
    public int discountRate;
    public int discountRatio;
    public int discountedEcpm;
    public int discountedPrice;
    public int displayPrice;
    public int ecpm;
    public int ecpmLevel;
    public int ecpmType;
    public int effectivePrice;
    public int extraPrice;
    public int fallbackPrice;
    public int filterPrice;
    public int finalPrice;
    public int fixedPrice;
    public int floorEcpm;
    public int floorPrice;
    public int level;
    public int loadPrice;
    public int lowestPrice;
    public int maxPrice;
    public int mediaFixedCpm;
    public int mediaFixedEcpm;
    public int mediaType;
    public int minPrice;
    public int modePrice;
    public int normalPrice;
    public int originPrice;
    public int price;
    public int priceDiscount;
    public int priceFloor;
    public int priceMode;
    public int priceOrigin;
    public int priceResult;
    public int priceType;
    public int priority;
    public int profitRate;
    public int rank;
    public int rankPrice;
    public int rawEcpm;
    public int rawPrice;
    public int realPrice;
    public int referencePrice;
    public int reportBidPrice;
    public int reportPrice;
    public int requestPrice;
    public int reservePrice;
    public int sequence;
    public int settlePrice;
    public int settleType;
    public int sortPrice;
    public int typePrice;
    public int typedEcpm;
    public int upstreamFixedPrice;
    public int validEcpm;
    public int width;
    /** The five prices of a splash load, in the order the adapter computes them. */
    public int p1;
    public int p2;
    public int p3;
    public int p4;
    public int p5;
    /** The Tanx splash adapter's names: a..c, i, j the config prices, d..h the computed ones. */
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public int j;
    public String reportKey;
    public String templateId;
}
