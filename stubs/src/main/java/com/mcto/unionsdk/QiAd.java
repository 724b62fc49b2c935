// Stand-in for the iQiyi union ad SDK (com.mcto.unionsdk): a loaded full-screen ad of the union SDK; shown as a placeholder (a coloured view with the slot id as its text) over the activity: show when attached, click when clicked, close when closed.
package com.mcto.unionsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.stubs.Placeholder;

public class QiAd {

    public interface InteractionListener {
        void onClick();

        void onClose();

        void onShow();

        void onProgress(int currentTime, int totalTime);

        void onTrackResult(boolean isSuccess, int errorCode, String errorDesc, int errTrackingType, String errTrackingUrl);

        void onVideoStart();

        void onVideoComplete();

        void onError(int errorCode, String errorDesc);
    }

    private final String slotId;
    private InteractionListener listener;
    private View view;

    /** The union SDK's ad for the slot, as its loader hands it over. */
    public QiAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        view = Placeholder.showFullScreen(activity, slotId, () -> listener.onShow(), () -> listener.onClick(), () -> listener.onClose());
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
