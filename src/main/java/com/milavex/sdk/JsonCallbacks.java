package com.milavex.sdk;

import org.json.JSONObject;

/**
 * Callbacks of the SDK's JSON requests.
 */
public interface JsonCallbacks {

    interface ConvertListener {
        /**
         * The response body as JSON, on the main thread.
         */
        void onConverted(JSONObject response);

        void deliverError(AdResponse error);
    }
}
