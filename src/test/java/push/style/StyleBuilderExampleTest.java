package push.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the push SDK does with the styles: it hands each received message's style builder the
 * system notification builder.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleBuilderExampleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Bundle build(BaseStyleBuilder style, MessageV3 message) {
        Notification.Builder builder = new Notification.Builder(RuntimeEnvironment.getApplication(), "push");
        style.buildStyle(builder, message);
        return builder.build().extras;
    }

    @Test
    public void theStylesShowTheExpandedTextAndPictureUnlessDataSaverIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushNotificationBuilder settings = new PushNotificationBuilder();
        Bundle text = build(new BigTextStyleBuilder(app, settings),
                new MessageV3("台风预警", new NotificationStyle("台风将于今晚登陆", null)));
        assertEquals("台风预警", text.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("台风将于今晚登陆", text.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        File image = folder.newFile("path.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MessageV3 pictureMessage = new MessageV3("台风路径", new NotificationStyle(null, image.toURI().toString()));
        Bundle picture = build(new BigPictureStyleBuilder(app, settings), pictureMessage);
        assertEquals("台风路径", picture.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertTrue(picture.containsKey(Notification.EXTRA_PICTURE));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        assertFalse(build(new BigPictureStyleBuilder(app, settings), pictureMessage).containsKey(Notification.EXTRA_PICTURE));
    }
}
