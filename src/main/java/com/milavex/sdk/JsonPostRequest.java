/*
 * Sends a JSON POST built from a caller's parameter map plus device and SDK fields, and reports
 * the outcome only to a ConvertListener, since deliverResponse does nothing. parseNetworkResponse
 * drives that reporting: a 200 body is parsed into a JSONObject on a TaskDefinitions task, while
 * other statuses or thrown errors go to the listener's deliverError with a new AdResponse.
 */
package com.milavex.sdk;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * POST request whose body is the given parameters plus device info as JSON;
 * a successful response body is parsed as JSON and handed to the listener.
 */
public class JsonPostRequest extends HttpRequest<String> {

    /**
     * Receives the parsed response or the error.
     */
    private JsonCallbacks.ConvertListener listener;

    /**
     * The caller's map, changed in place by getBody, which adds the device fields to it.
     */
    private HashMap params;

    public JsonPostRequest(String url,
            HashMap jsonRequest,
            JsonCallbacks.ConvertListener listener) {
        super(1, url, null);
        this.listener = listener;
        this.params = jsonRequest;
        setRetryPolicy(new RetryPolicy(5000, 0, 0.0F));
        setShouldCache(false);
    }

    @Override
    public void deliverResponse(String response) {
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            final String jsonString = new String(response.data,
                    StandardCharsets.UTF_8);
            // With no listener, the decoded body is still returned as a success and nobody is
            // notified.
            if (listener != null) {
                if (response.statusCode == 200) {
                    // Only status 200 is parsed, on a separate task. A body that is not valid JSON
                    // is reported to the listener through deliverError.
                    TaskDefinitions.execute(new TaskDefinitions.ImmediateTask() {
                        @Override
                        public void callback(Exception e) {
                            try {
                                // A parse failure is caught inside the task, so it never reaches
                                // the outer catch or changes the Response already returned.
                                getListener(JsonPostRequest.this).onConverted(new JSONObject(new JSONTokener(jsonString)));
                            } catch (Exception ignored) {
                                getListener(JsonPostRequest.this).deliverError(new AdResponse());
                            }
                        }
                    });
                } else {
                    listener.deliverError(new AdResponse());
                }
            }
            // Success is returned for every status, including non-200 statuses that were already
            // reported to the listener as errors.
            return Response.success(jsonString,
                    HeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            // Reached if decoding or cache-header parsing throws; the cause is wrapped in a
            // ParseError.
            if (listener != null) {
                listener.deliverError(new AdResponse());
            }
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Static accessor the anonymous task uses to read the listener field.
     */
    public static JsonCallbacks.ConvertListener getListener(JsonPostRequest jsonPostRequest) {
        return jsonPostRequest.listener;
    }

    @Override
    public void deliverError(AdResponse error) {
        if (listener != null) {
            listener.deliverError(error);
        }
    }

    @Override
    public byte[] getBody() {
        try {
            if (params != null) {
                AppInfo appInfo = AppInfo.getInstance();
                // These device fields overwrite any caller-supplied keys with the same names.
                params.put("appVer", appInfo.getAppVersion());
                params.put("brand", AppInfo.getBrand());
                params.put("facturer", AppInfo.getManufacturer());
                params.put("osV", AppInfo.getOsVersion());
                params.put("sdkV", MilaVexSdk.getVersionName());
            }
            JSONObject jsonObject = new JSONObject(params);
            AdLogger.d("-----Fb json "+jsonObject);
            return jsonObject.toString().getBytes();
        } catch (Exception e) {
            // Falls back to the superclass body if adding fields or serializing throws.
            return super.getBody();
        }
    }

    @Override
    public String getBodyContentType() {
        // Declared as octet-stream even though the body is JSON text.
        return "application/octet-stream";
    }
}
