package app.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.QyAdSlot;

import java.util.ArrayList;
import java.util.List;

import model.AdData;
import model.AdResponse;

/**
 * Loads the ads of a banner slot: each ad of the answer becomes a native ad at once (its media
 * loads when it is shown); an answer without ads fails with code 9.
 */
final class BannerAdLoader extends BaseAdLoader {

    BannerAdLoader(Context context, QyAdSlot adSlot, IQYNative.QYNativeAdListener listener) {
        super(context, adSlot, listener);
    }

    @Override
    public void onResponse(@NonNull AdResponse response) {
        List<AdData> dataList = response.getAdList();
        if (dataList == null || dataList.isEmpty()) {
            onFailure(9, "no ad.");
            return;
        }
        List<VideoPlayerAd> ads = new ArrayList<>();
        for (AdData adData : dataList) {
            ads.add(new VideoPlayerAd(context, adSlot, adData));
        }
        if (listener != null) {
            mainHandler.post(new AdLoadSuccessRunnable(this, ads));
        }
    }
}
