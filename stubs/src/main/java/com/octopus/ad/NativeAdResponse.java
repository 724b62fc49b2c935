// Stand-in for the Octopus ad SDK (com.octopus.ad): a loaded native express ad; its view is a placeholder.
package com.octopus.ad;

import android.content.Context;
import android.view.View;

import com.telrolia.stubs.Placeholder;

import java.util.HashMap;
import java.util.Map;

public class NativeAdResponse {

    public interface InteractionListener {
        void onAdShown();

        void onAdClicked();

        void onAdClosed();

        void onRenderSuccess(View view);
    }

    private final View view;
    private InteractionListener listener;

    NativeAdResponse(Context context, String adId) {
        view = Placeholder.view(context, adId, () -> {
            if (listener != null) {
                listener.onAdShown();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }

    public int getPrice() {
        return 0;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public View getExpressView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        Placeholder.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view);
            }
        });
    }
}
