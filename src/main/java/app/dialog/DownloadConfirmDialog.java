/*
 * Shows a centered dialog asking the user to confirm an app download. It displays the app's name,
 * version and publisher, with links for privacy, permissions and app info. onCreate inflates the
 * layout, sizes the window, picks the message by network type and looks up the text views. bind
 * then fills those views and wires the links, so it must run after onCreate, which Dialog calls on
 * the first show(). Each click goes to the listener read at click time, and is dropped when none
 * is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.NetworkUtils;

public class DownloadConfirmDialog extends Dialog {
    public TextView nameView;
    public TextView versionView;
    public TextView publisherView;
    /**
     * Read through getListener on every click, so a listener set after bind or onCreate still
     * receives later clicks.
     */
    public DownloadConfirmListener2 listener;

    public interface DownloadConfirmListener2 {
        void onCancel();

        void onConfirm(boolean isFlowConfirm);

        void onPrivacyClick(String url);

        void onPermissionsClick(String url);

        void onAppInfoClick(String url);
    }

    public DownloadConfirmDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Null or empty input becomes an empty string before setText; the view must already have been
     * looked up by onCreate.
     */
    public final void setTextOrEmpty(TextView view, String str) {
        if(TextUtils.isEmpty(str)) {
            str = "";
        }
        view.setText(str);
    }

    /**
     * nameView, versionView and publisherView stay null until onCreate runs, so an earlier call
     * throws. Calling bind again replaces the link handlers with ones holding the new urls.
     */
    public void bind(String name, String version, String publisher,
                     final String privacyUrl,
                     final String permissionsUrl, final String permissionsUrlFallback,
                     final String appInfoUrl, final String appInfoUrlFallback) {
        setTextOrEmpty(nameView, name);
        setTextOrEmpty(versionView, version);
        setTextOrEmpty(publisherView, publisher);

        View privacyView = findViewById(R.id.mh_privacy_detail_tv);
        // The privacy url is forwarded as given, even when null or empty, unlike the other two
        // links.
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getListener(DownloadConfirmDialog.this) !=null) {
                    getListener(DownloadConfirmDialog.this).onPrivacyClick(privacyUrl);
                }
            }
        });
        View permissionsView = findViewById(R.id.mh_app_permissions_tv);
        permissionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getListener(DownloadConfirmDialog.this) !=null) {
                    // The primary url wins when non-empty; otherwise the fallback is used, and if
                    // both are empty the click does nothing. Example: permissionsUrl "" with
                    // fallback "b" sends "b".
                    if(!TextUtils.isEmpty(permissionsUrl)) {
                        getListener(DownloadConfirmDialog.this).onPermissionsClick(permissionsUrl);
                    } else {
                        if(!TextUtils.isEmpty(permissionsUrlFallback)) {
                            getListener(DownloadConfirmDialog.this).onPermissionsClick(permissionsUrlFallback);
                        }
                    }
                }
            }
        });

        View appInfoView = findViewById(R.id.mh_app_info_detail_tv);
        appInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getListener(DownloadConfirmDialog.this) !=null) {
                    // Same primary-then-fallback rule as the permissions link.
                    if(!TextUtils.isEmpty(appInfoUrl)) {
                        getListener(DownloadConfirmDialog.this).onAppInfoClick(appInfoUrl);
                    } else {
                        if(!TextUtils.isEmpty(appInfoUrlFallback)) {
                            getListener(DownloadConfirmDialog.this).onAppInfoClick(appInfoUrlFallback);
                        }
                    }
                }
            }
        });
    }

    public void setListener(DownloadConfirmListener2 listener) {
        this.listener = listener;
    }

    public static DownloadConfirmListener2 getListener(DownloadConfirmDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_dialog_download_confirm_layout);
        Window window = getWindow();
        // Replaces the default dialog background with a transparent one, so only the layout's own
        // content is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Width is 84% of the display width, truncated by the int cast: a 1080 px display gives
        // 907 px. The height keeps its existing value.
        attributes.width = (int) (point.x * 0.84);
        getWindow().setAttributes(attributes);

        boolean isFourG = false;
        TextView tv = findViewById(R.id.mh_message_tv);
        // The network type is sampled once here and captured in finalIsFourG. A network change
        // while the dialog is open does not change what onConfirm receives.
        if(NetworkUtils.isMobileNetwork(getContext())) {
            isFourG = true;
            tv.setText(R.string.mh_dialog_4g_content);
        }else{
            tv.setText(R.string.mh_download_confirm_msg);
        }
        nameView = findViewById(R.id.mh_app_name_tv);
        versionView = findViewById(R.id.mh_app_version_tv);
        publisherView = findViewById(R.id.mh_app_publisher_tv);

        View cancelBtn = findViewById(R.id.mh_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getListener(DownloadConfirmDialog.this) != null) {
                    getListener(DownloadConfirmDialog.this).onCancel();
                }
            }
        });
        View okBtn = findViewById(R.id.mh_ok);
        final boolean finalIsFourG = isFourG;
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getListener(DownloadConfirmDialog.this) != null) {
                    getListener(DownloadConfirmDialog.this).onConfirm(finalIsFourG);
                }
            }
        });
    }
}
