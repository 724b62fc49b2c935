/*
 * Gathers the upload component behind one class. The constructor calls RequestParams.prepare, then
 * stores the secret, fixed protocol version 74 and version name v74, app id, key and channel, and
 * registers the callback with SdkInitializer. The static methods forward to the task dispatcher,
 * crypto provider, event store and signature verifier. The chained setters write through static
 * RequestParams calls, so setters on any facade instance change the same configuration.
 */
package app.loc.transport;

import androidx.annotation.NonNull;

import com.loc.du;

import java.util.List;

/** 统一上传接口封装的类 */
public final class UploadFacade {

    /**
     * 初始化上传参数，参数均不允许为空
     */
    public UploadFacade(@NonNull String appId, @NonNull String appKey, @NonNull String channel, @NonNull String secret, @NonNull UploadCallback callback) {
        // prepare runs before the init calls below, so the values passed to this constructor are
        // applied after it.
        RequestParams.prepare();
        RequestParams.initSecret(secret);
        // The protocol version and version name are fixed here, not taken from the caller.
        RequestParams.setProtocolVersion("74");
        RequestParams.setVersionName("v74");
        RequestParams.initAppId(appId);
        RequestParams.initAppKey(appKey);
        RequestParams.initChannel(channel);
        SdkInitializer.setCallback(callback);
    }

    /**
     * Hands the params to the dispatcher singleton and returns the task it produces.
     */
    public static UploadTask submit(TaskDispatcher.TaskParams params) {
        return TaskDispatcher.getInstance().submit(params);
    }

    /**
     * key, iv and tasks are passed unchanged to the crypto provider singleton, which produces the
     * returned bytes.
     */
    public static byte[] encryptPayload(byte[] key, byte[] iv, List<UploadTask> tasks) {
        return CryptoProvider.getInstance().encrypt(key, iv, tasks);
    }

    public static void flushRecords(List<du> cachedEvents) {
        EventStore.flushRecords(cachedEvents);
        return;
    }

    public static void saveEvents (List<LogEvent> allEvents) {
        EventStore.saveEvents(allEvents);
        return;
    }

    public static byte[] getPendingBytes() {
        return CryptoProvider.getInstance().getPendingBytes();
    }

    /**
     * Returns SignatureVerifier's verdict on the payload unchanged.
     */
    public static boolean isValid(byte[] payload) {
        return SignatureVerifier.verify(payload);
    }

    public static void reset() {
        SdkInitializer.reset();
    }

    /**
     * Each setter returns this so that calls can be chained, for example
     * setUserId(u).setDeviceId(d).setChannel(c).
     */
    public final UploadFacade setMaxRetries(int maxRetries) {
        RequestParams.setMaxRetries(maxRetries);
        return this;
    }
    public final UploadFacade setTimeStamp(long timeStamp) {
        RequestParams.setTimeStamp(timeStamp);
        return this;
    }
    public final UploadFacade setAppId(String appId) {
        RequestParams.setAppId(appId);
        return this;
    }
    public final UploadFacade setUserId(String userId) {
        RequestParams.setUserId(userId);
        return this;
    }
    public final UploadFacade setSdkName(String sdkName) {
        RequestParams.setSdkName(sdkName);
        return this;
    }
    public final UploadFacade setPlatform(String platform) {
        RequestParams.setPlatform(platform);
        return this;
    }
    public final UploadFacade setSdkVersion(String sdkVersion) {
        RequestParams.setSdkVersion(sdkVersion);
        return this;
    }
    public final UploadFacade setAgent(String agent) {
        RequestParams.setAgent(agent);
        return this;
    }
    public final UploadFacade setDeviceId(String deviceId) {
        RequestParams.setDeviceId(deviceId);
        return this;
    }
    public final UploadFacade setPackageName(String packageName) {
        RequestParams.setPackageName(packageName);
        return this;
    }
    public final UploadFacade setKey(String key) {
        RequestParams.setKey(key);
        return this;
    }
    public final UploadFacade setChannel(String channel) {
        RequestParams.setChannel(channel);
        return this;
    }
    public final UploadFacade setSecret(String secret) {
        RequestParams.setSecret(secret);
        return this;
    }
    
}
