package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.onetrack.util.Logger;

/**
 * Reads the OAID from a vendor's id content provider, when the device has one.
 */
public class ContentProviderOaidReader {
    private static final String TAG = "ContentProviderOaid";
    private static final Uri OAID_URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
    private static final String COLUMN_VALUE = "value";

    public String getOaid(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(OAID_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String oaid = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_VALUE));
                return oaid == null ? "" : oaid;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "no oaid provider: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
