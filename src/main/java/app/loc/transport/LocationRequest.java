/*
 * Carries one location upload request, typed "loc", as plain fields that the BaseRequest contract
 * reads through its getters. Callers fill the fields through setters before the request is used.
 * encodeBody builds encodedBody from the byte array it is given by writing encodeLength's output
 * ahead of the payload; it reads its argument, not the requestBody field.
 */
package app.loc.transport;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class LocationRequest extends BaseRequest {

    public LocationRequest(Context context, ClientConfig clientConfig) {
        super(context, clientConfig);
    }

    /**
     * Stays null until setHeaders is called, so getHeaders may return null.
     */
    public Map<String, String> headers = null;//请求头
    public String appKey = "";
    public String url = "";
    public String version = "";
    public byte[] requestBody = null;//业务数据
    /**
     * Set only by encodeBody; it remains null until encodeBody completes without an exception.
     */
    public byte[] encodedBody = null;//编码
    public boolean gzip = false;
    public String host = null;
    public Map<String, String> extraParams = null;
    public boolean secure = false;

    @Override
    public final String getType() {
        return "loc";
    }

    @Override
    public final byte[] getRequestBody() {
        return requestBody;
    }

    @Override
    public final byte[] getEncodedBody() {
        return encodedBody;
    }

    @Override
    public final boolean isGzip() {
        return gzip;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final String getAppKey() {
        return appKey;
    }


    @Override
    public final String getHost() {
        return host;
    }


    @Override
    public final boolean isSecure() {
        return secure;
    }

    @Override
    public final Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public final String getVersion() {
        return version;
    }


    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final void setAppKey(String appKey) {
        // Null or empty input is stored as "", so after this setter getAppKey returns a non-null
        // value.
        this.appKey = TextUtils.isEmpty(appKey) ? "" : appKey;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    /**
     * 设置是否需要进行gzip压缩
     */
    public final void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setSecure(boolean secure) {
        this.secure = secure;
    }

    public final void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public final void setRequestBody(byte[] requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * The length prefix comes from the inherited encodeLength and lets a reader know how many
     * payload bytes follow.
     */
    public final void encodeBody(byte[] requestBody) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // A null payload skips both writes, so encodedBody becomes an empty array rather than
            // null.
            if (requestBody != null) {
                baos.write(encodeLength(requestBody));
                baos.write(requestBody);
            }
            encodedBody = baos.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
