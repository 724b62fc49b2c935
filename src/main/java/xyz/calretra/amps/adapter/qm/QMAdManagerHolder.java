package xyz.calretra.amps.adapter.qm;

import com.qumeng.advlib.core.IMultiAdObject;

/**
 * Sends the bid round's outcome to a Qumeng ad.
 */
public class QMAdManagerHolder {

    public static void sendWinNotification(IMultiAdObject adObject, int ecpm) {
        if (adObject != null) {
            adObject.winNotice(ecpm);
        }
    }

    public static void sendLossNotification(IMultiAdObject adObject, int ecpm, int reason) {
        if (adObject != null) {
            adObject.lossNotice(ecpm, reason);
        }
    }
}
