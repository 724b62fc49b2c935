package request;

import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.constant.AdRequestType;

/**
 * One splash request of the iQiyi SDK to its server; a pre-request asks for the next splash
 * ahead of time, and its answer is not handed to anyone.
 */
public final class AdRequest {

    public void load(QyAdSlot adSlot, int slotFlag, AdRequestCallback callback) {
        AdRequestBuilder.getInstance().setAdSlot(adSlot).setExtraParams("slotFlag=" + slotFlag)
                .setRequestType(AdRequestType.SPLASH).setListener(callback).build().request();
    }

    public static void preRequest(QyAdSlot adSlot, int slotFlag) {
        new AdRequest().load(adSlot, slotFlag, null);
    }
}
