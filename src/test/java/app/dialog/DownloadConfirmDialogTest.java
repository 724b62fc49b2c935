package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galtedor.adsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The download confirmation: the network warning, the app's fields and the links' fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class DownloadConfirmDialogTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void warnsOnMobileNetworkAndFallsBackToTheSecondUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity);
        dialog.setListener(new DownloadConfirmDialog.DownloadConfirmListener2() {
            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onConfirm(boolean isFlowConfirm) {
                events.add("confirm " + isFlowConfirm);
            }

            @Override
            public void onPrivacyClick(String url) {
                events.add("privacy " + url);
            }

            @Override
            public void onPermissionsClick(String url) {
                events.add("permissions " + url);
            }

            @Override
            public void onAppInfoClick(String url) {
                events.add("app info " + url);
            }
        });
        dialog.show();
        dialog.bind("Storm Radar", null, "Telrolia", "", "", "", "", "http://localhost/info");

        // Robolectric's network is a mobile one.
        assertEquals(activity.getString(R.string.mh_dialog_4g_content),
                ((TextView) dialog.findViewById(R.id.mh_message_tv)).getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.mh_app_version_tv)).getText().toString());
        dialog.findViewById(R.id.mh_app_permissions_tv).performClick();
        dialog.findViewById(R.id.mh_app_info_detail_tv).performClick();
        dialog.findViewById(R.id.mh_ok).performClick();
        assertEquals("[app info http://localhost/info, confirm true]", events.toString());
    }
}
