/*
 * Sends HTTP requests through HttpURLConnection and returns the reply body as a string, or null
 * when a failure is caught inside. Form and query calls share the request method, which builds an
 * encoded parameter string with buildQuery and, if asked, appends a digest from sign over the
 * sorted parameters plus signSalt. postBytes writes a raw body with identifying headers taken from
 * ServerIdCache and AppInfo, while isUrlReachable probes a URL by following redirects itself. All
 * members are static, and connections use a 10 s connect and 15 s read timeout.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppInfo;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.ServerIdCache;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    /**
     * Ten seconds in milliseconds, the same connect timeout each method below passes to its
     * connection.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private static final int MAX_REDIRECTS = 3;
    private static String logTag = s_2.d(new byte[]{}, "");
    private static final String methodGet = s_2.d(new byte[]{}, "");
    private static final String methodPost = s_2.d(new byte[]{}, "");
    private static final String paramSeparator = s_2.d(new byte[]{}, "");
    private static final String keyValueSeparator = s_2.d(new byte[]{}, "");
    private static final String charsetName = s_2.d(new byte[]{}, "");
    private static final String signSalt = s_2.d(new byte[]{}, "");
    /**
     * Header names set on every postBytes request; public so other classes can refer to the same
     * names.
     */
    public static final String headerToken = s_2.d(new byte[]{}, "");
    public static final String headerTimestamp = s_2.d(new byte[]{}, "");
    public static final String headerParams = s_2.d(new byte[]{}, "");
    public static final String headerAppInfo = s_2.d(new byte[]{}, "");
    public static final String headerExtra = s_2.d(new byte[]{}, "");

    /**
     * Posts data as the raw body and decodes the reply with charsetName; any IOException is logged
     * with the URL and becomes null, so callers must check for null. data must be non-null, since
     * its length is read for the first log line before the try.
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        Logger.debug(logTag, s_2.d(new byte[]{}, "") + url + s_2.d(new byte[]{}, "") + data.length);
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod(methodPost);
            conn.setRequestProperty(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, ""));
            // Index 1 of the id array from ServerIdCache is sent as the token header and also
            // logged.
            String deviceToken = ServerIdCache.getInstance().getIds()[1];
            conn.setRequestProperty(headerToken, deviceToken);
            // Timestamp is the current wall-clock time in milliseconds as a decimal string.
            conn.setRequestProperty(headerTimestamp, Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(headerParams, NetworkUtils.getNetType(AppInfo.getContext()).toString());
            conn.setRequestProperty(headerAppInfo, AppInfo.getHeaderInfo());
            conn.setRequestProperty(headerExtra, s_2.d(new byte[]{}, ""));
            Logger.debug(logTag, s_2.d(new byte[]{}, "") + deviceToken);
            // All headers must be set before getOutputStream, because opening the body stream
            // commits the request.
            outputStream = conn.getOutputStream();
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            // getResponseCode completes the exchange; for an error status getInputStream throws,
            // so that reply ends in the catch and gives null.
            int responseCode = conn.getResponseCode();
            inputStream = conn.getInputStream();
            byte[] respData = IoUtils.readBytes(inputStream);
            Logger.debug(logTag, String.format(s_2.d(new byte[]{}, ""), url, Integer.valueOf(responseCode)));
            return new String(respData, charsetName);
        } catch (IOException e) {
            Logger.error(logTag, String.format(s_2.d(new byte[]{}, ""), url, e.getMessage()));
            return null;
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(conn);
        }
    }

    /**
     * Signs the parameters by default.
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postForm(url, params, true);
    }

    public static String postForm(String url, Map<String, String> params, boolean withSign) throws IOException {
        return request(methodPost, url, params, withSign);
    }

    /**
     * Returns false only for a 5xx status, a failing request, or a ProtocolException without a
     * fixed text in its message; 2xx, 4xx and other statuses count as reachable, and an empty url
     * is reachable without any request.
     */
    public static boolean isUrlReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.debug(logTag, s_2.d(new byte[]{}, ""));
            return true;
        }
        HttpURLConnection conn = null;
        int redirectCount = 0;
        int code = 0;
        String curUrl = url;
        try {
            // Redirects are followed by hand, at most three times
            while (true) {
                try {
                    // Trace: 301, 301, 301 raises redirectCount to 3 across three hops, and the
                    // next pass returns true without checking the last reply.
                    if (redirectCount >= 3) {
                        Logger.debug(logTag, s_2.d(new byte[]{}, ""));
                        return true;
                    }
                    // The header is read from the previous 3xx connection before conn is replaced.
                    if (code / 100 == 3) {
                        redirectCount++;
                        curUrl = conn.getHeaderField(s_2.d(new byte[]{}, ""));
                        Logger.debug(logTag, s_2.d(new byte[]{}, "") + curUrl);
                    }
                    conn = (HttpURLConnection) new URL(curUrl).openConnection();
                    // Automatic following is off so each 3xx comes back to this loop and is
                    // counted.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod(methodGet);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    code = conn.getResponseCode();
                    Logger.debug(logTag, s_2.d(new byte[]{}, "") + curUrl + s_2.d(new byte[]{}, "") + code);
                    // For example 503 returns false, 302 goes on to the next hop, and 200 or 404
                    // returns true.
                    if (code / 100 == 5 || code / 100 == 3) {
                        if (code / 100 != 3) {
                            return false;
                        }
                        continue;
                    }
                    return true;
                } catch (ProtocolException pe) {
                    // An empty message or one without the fixed text gives false; otherwise the
                    // URL is reported reachable.
                    if (TextUtils.isEmpty(pe.getMessage()) || !pe.getMessage().contains(s_2.d(new byte[]{}, ""))) {
                        return false;
                    }
                    Logger.debug(logTag, s_2.d(new byte[]{}, ""));
                    return true;
                } catch (Exception e) {
                    Logger.error(logTag, s_2.d(new byte[]{}, "") + e.getMessage());
                    return false;
                }
            }
        } finally {
            // Errors from closing are swallowed so they cannot replace the boolean already
            // returned.
            try {
                IoUtils.close(conn);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends no parameters and no signature.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    /**
     * Signs by default when parameters are given.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean withSign) throws IOException {
        return request(methodGet, url, params, withSign);
    }

    /**
     * Builds the query once, then appends it to the URL for methodGet or writes it as the body for
     * methodPost; a methodPost call with null params sets neither method nor body, so
     * HttpURLConnection's default GET applies. Any exception is logged and null returned.
     */
    private static String request(final String method, final String url, final Map<String, String> params, final boolean withSign) {
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            String postParam = params == null ? null : buildQuery(params, withSign);
            // With null params the URL is used unchanged; otherwise a fixed separator and the
            // query follow it.
            String reqUrl = methodGet.equals(method) && postParam != null
                    ? url + s_2.d(new byte[]{}, "") + postParam : url;
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (methodGet.equals(method)) {
                conn.setRequestMethod(methodGet);
            } else if (methodPost.equals(method) && postParam != null) {
                conn.setRequestMethod(methodPost);
                conn.setRequestProperty(s_2.d(new byte[]{}, ""), s_2.d(new byte[]{}, ""));
                conn.setDoOutput(true);
                // The body uses charsetName, the same charset that decodes the reply.
                byte[] body = postParam.getBytes(charsetName);
                outputStream = conn.getOutputStream();
                outputStream.write(body, 0, body.length);
                outputStream.flush();
            }
            int responseCode = conn.getResponseCode();
            inputStream = conn.getInputStream();
            byte[] respData = IoUtils.readBytes(inputStream);
            Logger.debug(logTag, String.format(s_2.d(new byte[]{}, ""), url, Integer.valueOf(responseCode)));
            return new String(respData, charsetName);
        } catch (Exception e) {
            Logger.error(logTag, s_2.d(new byte[]{}, ""), e);
            return null;
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(conn);
        }
    }

    /**
     * Joins encoded key and value pairs in the map's iteration order, skipping null or empty keys
     * and encoding a null value as a fixed replacement. For {a=1, b=x y} it yields a,
     * keyValueSeparator, 1, paramSeparator, b, keyValueSeparator, x+y, since URLEncoder turns a
     * space into a plus.
     */
    private static String buildQuery(Map<String, String> params, boolean withSign) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (TextUtils.isEmpty(param.getKey())) {
                    continue;
                }
                // The separator goes before every pair but the first, so none leads or trails.
                if (sb.length() > 0) {
                    sb.append(paramSeparator);
                }
                sb.append(URLEncoder.encode(param.getKey(), charsetName));
                sb.append(keyValueSeparator);
                sb.append(URLEncoder.encode(param.getValue() == null ? s_2.d(new byte[]{}, "") : param.getValue(), charsetName));
            }
            if (withSign) {
                // The signature is computed from the raw map, not from the encoded text built
                // above.
                String signature = sign(params);
                if (sb.length() > 0) {
                    sb.append(paramSeparator);
                }
                sb.append(URLEncoder.encode(s_2.d(new byte[]{}, ""), charsetName));
                sb.append(keyValueSeparator);
                sb.append(URLEncoder.encode(signature, charsetName));
            }
        } catch (UnsupportedEncodingException e) {
            // Encoding failure stops the query where it is
            Logger.error(logTag, s_2.d(new byte[]{}, ""));
        }
        return sb.toString();
    }

    /**
     * Appends each non-empty key and its value in ascending key order, then signSalt, and returns
     * DigestUtils.hashStringHex of that text; {b=2, a=1} hashes a1b2 followed by signSalt. A null
     * value adds the text null, and a null map hashes signSalt alone.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            // Sorting makes the digest independent of the map's iteration order.
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key);
                    sb.append(params.get(key));
                }
            }
        }
        sb.append(signSalt);
        return DigestUtils.hashStringHex(sb.toString());
    }

    /**
     * Blocks instantiation, as every member is static.
     */
    private HttpUtils() {
    }
}
