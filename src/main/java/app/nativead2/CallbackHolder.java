/*
 * Wraps one ReportParams so bindAdInfo can attach it to an ad.
 */
package app.nativead2;

import model.ReportParams;

public class CallbackHolder {
    public ReportParams callback;

    public CallbackHolder(ReportParams reportParams) {
        this.callback = reportParams;
    }
}
