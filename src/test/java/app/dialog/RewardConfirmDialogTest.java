package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galtedor.adsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The reward screen's download confirmation, shown and bound as the screen does it. */
@RunWith(RobolectricTestRunner.class)
public class RewardConfirmDialogTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void showsTheAppAndHandsOnTheChoices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardConfirmDialog dialog = new RewardConfirmDialog(activity);
        dialog.setListener(new RewardConfirmDialog.RewardConfirmListener() {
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
        dialog.bind("Storm Radar", "1.2", "Telrolia", "http://localhost/privacy", "",
                "http://localhost/permissions", "http://localhost/info", "", "", "Tracks storms", 0);
        ShadowLooper.idleMainLooper();

        assertEquals("Storm Radar", ((TextView) dialog.findViewById(R.id.mh_app_name_tv)).getText().toString());
        assertEquals("Tracks storms", ((TextView) dialog.findViewById(R.id.mh_app_des)).getText().toString());
        dialog.findViewById(R.id.mh_privacy_detail_tv).performClick();
        dialog.findViewById(R.id.mh_app_permissions_tv).performClick();
        dialog.findViewById(R.id.mh_app_info_detail_tv).performClick();
        // Robolectric's network is a mobile one, so the confirmation says so.
        dialog.findViewById(R.id.mh_ok).performClick();
        dialog.findViewById(R.id.mh_cancel).performClick();
        assertEquals("[privacy http://localhost/privacy, permissions http://localhost/permissions, "
                + "app info http://localhost/info, confirm true, cancel]", events.toString());
    }
}
