package com.galtedor.adsdk.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.galtedor.adsdk.base.AdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ad.request.ClippingTracker;

/** A slot's config: cached in its file encoding, decoded, and parsed into its ad sources. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDecodeTest {

    @Test
    public void cachedConfigDecodesAndFillsTheSources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String config = "{\"ret\":1,\"ecpm_type\":2,\"clip_click\":\"code 42\",\"data\":[{\"sdk_code\":\"14\","
                + "\"app_id\":\"ks-app\",\"pos_id\":\"ks-pos\",\"seq\":3,\"name\":\"ks\",\"ecpm\":120}]}";
        String response = new JSONObject().put("config", ConfigCrypto.encrypt(config)).toString();
        File file = CacheUtils.getConfigFile(app, "slot-1");
        file.getParentFile().mkdirs();
        assertTrue(FileUtils.writeFile(file.getAbsolutePath(), FileUtils.encode(response)));

        String cached = FileUtils.decode(FileUtils.readBytes(file.getAbsolutePath()));
        JSONObject configObj = new JSONObject(ConfigCrypto.decrypt(new JSONObject(cached).optString("config")));
        ClippingTracker tracker = AdConfigParser.parseTracker(configObj);
        AdInfo source = new AdInfo(app);
        AdConfigParser.fillItem(source, configObj, configObj.optJSONArray("data").optJSONObject(0), tracker);

        assertEquals("14", source.getSdkCode());
        assertEquals("ks-pos", source.getPlatformPosId());
        assertEquals(3, source.getSourceId());
        assertEquals(120, source.getEcpm());
        assertEquals(2, source.getBidType());
        source.getClippingTracker().clipOnClick(app);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void badOrStaleConfigIsNotUsed() throws Exception {
        assertNull(ConfigCrypto.decrypt("not base64 %%"));
        File file = File.createTempFile("cfg", null);
        assertTrue(!FileUtils.isExpired(file));
        file.setLastModified(System.currentTimeMillis() - FileUtils.CACHE_TTL_MILLIS - 1000);
        assertTrue(FileUtils.isExpired(file));
    }
}
