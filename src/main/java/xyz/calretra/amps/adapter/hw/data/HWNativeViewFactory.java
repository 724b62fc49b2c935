package xyz.calretra.amps.adapter.hw.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import xyz.calretra.amps.adapter.hw.HWNativeAdapter;
import xyz.calretra.amps.adapter.hw.R;

/**
 * Builds the HW native template views: each inflates its layout into the adapter's container (not
 * attached), binds the title and call to action, hands the ad to the NativeView, and wires the
 * close mark to the dislike listener.
 */
public class HWNativeViewFactory {

    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parentView, HWNativeAdapter.HWNativeDislikeListener dislikeListener) {
        return createAdView(R.layout.hw_native_image_only_template, R.id_2.native_image_only_view, nativeAd, parentView, dislikeListener);
    }

    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parentView, HWNativeAdapter.HWNativeDislikeListener dislikeListener) {
        return createAdView(R.layout.hw_native_small_image_template, R.id_2.native_small_view, nativeAd, parentView, dislikeListener);
    }

    public static View createMediumAdView(NativeAd nativeAd, ViewGroup parentView, HWNativeAdapter.HWNativeDislikeListener dislikeListener) {
        return createAdView(R.layout.hw_native_common_medium_template, R.id_2.native_medium_view, nativeAd, parentView, dislikeListener);
    }

    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parentView, HWNativeAdapter.HWNativeDislikeListener dislikeListener) {
        return createAdView(R.layout.hw_native_three_images_template, R.id_2.native_three_images, nativeAd, parentView, dislikeListener);
    }

    private static View createAdView(int layoutId, int nativeViewId, NativeAd nativeAd, ViewGroup parentView, final HWNativeAdapter.HWNativeDislikeListener dislikeListener) {
        View adRootView = LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
        NativeView nativeView = adRootView.findViewById(nativeViewId);

        TextView titleView = nativeView.findViewById(R.id_2.ad_title);
        if (titleView != null) {
            titleView.setText(nativeAd.getTitle());
            nativeView.setTitleView(titleView);
        }

        TextView callToActionView = nativeView.findViewById(R.id_2.ad_call_to_action);
        if (callToActionView != null) {
            callToActionView.setText(nativeAd.getCallToAction());
            nativeView.setCallToActionView(callToActionView);
        }

        View closeView = nativeView.findViewById(R.id_2.hw_ad_close_view);
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (dislikeListener != null) {
                    dislikeListener.onDislikeClick();
                }
            });
        }

        nativeView.setNativeAd(nativeAd);
        return adRootView;
    }
}
