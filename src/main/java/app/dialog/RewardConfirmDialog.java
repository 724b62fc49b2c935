/*
 * Shows a full-width sheet along the bottom edge asking the user to confirm an app download. It
 * displays the app's name, version, publisher and description, a round-cornered logo and an ad
 * badge, plus underlined privacy, permissions and app info links. onCreate inflates the layout,
 * anchors and sizes the window, samples the network type and looks up every view. bind then fills
 * them and wires the links, so it must come after onCreate. Clicks go to the listener read at
 * click time and are dropped when none is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.NetworkUtils;
import com.galtedor.adsdk.comm.shape.ShapeType;
import com.galtedor.adsdk.view.imageview.ImageTextView;

import app.image.ShapedImageLoadTask;

public class RewardConfirmDialog extends Dialog {
    public TextView nameView;
    public TextView versionView;
    public TextView publisherView;
    public TextView descView;
    public ImageView logoView;
    public ImageTextView adLogoView;
    /**
     * Looked up on each click through getListener, so it can be set or replaced at any time before
     * the user taps.
     */
    public RewardConfirmListener listener;

    public interface RewardConfirmListener {
        void onCancel();

        void onConfirm(boolean isFlowConfirm);

        void onPrivacyClick(String url);

        void onPermissionsClick(String url);

        void onAppInfoClick(String url);
    }

    public RewardConfirmDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Null or empty input becomes an empty string; the view must already have been set by
     * onCreate.
     */
    public final void setTextOrEmpty(TextView view, String str) {
        if(TextUtils.isEmpty(str)) {
            str = "";
        }
        view.setText(str);
    }

    /**
     * Requires onCreate to have run, since every view field is null before it. adResId is passed
     * to the ad badge as a resource id. The logo loads asynchronously and appears later, or is
     * cleared if the url is empty or loading fails.
     */
    public void bind(String name, String version, String publisher,
                     final String privacyUrl,
                     final String permissionsUrl, final String permissionsUrlFallback,
                     final String appInfoUrl, final String appInfoUrlFallback, String appLogoUrl, String appDes, int adResId) {
        setTextOrEmpty(nameView, name);
        setTextOrEmpty(versionView, version);
        setTextOrEmpty(publisherView, publisher);
        setTextOrEmpty(descView, appDes);

        // A new task is built on each call because an AsyncTask instance can execute only once;
        // the task holds logoView weakly.
        new ShapedImageLoadTask(logoView).loadWithShape(appLogoUrl, ShapeType.Round);

        adLogoView.setImageText(adResId);
        TextView appInfoView = findViewById(R.id.mh_app_info_detail_tv);
        // setFlags replaces all paint flags rather than adding one, so anti-aliasing is set again
        // next to the underline.
        appInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
        TextView privacyView = findViewById(R.id.mh_privacy_detail_tv);
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(RewardConfirmDialog.this) != null) {
                    // Forwarded even when the url is null or empty, unlike the two links below.
                    getListener(RewardConfirmDialog.this).onPrivacyClick(privacyUrl);
                }
            }
        });
        TextView permissionsView = findViewById(R.id.mh_app_permissions_tv);
        permissionsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
        permissionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(RewardConfirmDialog.this) != null) {
                    // The primary url wins when non-empty, else the fallback; with both empty the
                    // tap is ignored.
                    if (!TextUtils.isEmpty(permissionsUrl)) {
                        getListener(RewardConfirmDialog.this).onPermissionsClick(permissionsUrl);
                    } else {
                        if (!TextUtils.isEmpty(permissionsUrlFallback)) {
                            getListener(RewardConfirmDialog.this).onPermissionsClick(permissionsUrlFallback);
                        }
                    }
                }
            }
        });

        appInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(RewardConfirmDialog.this) != null) {
                    // Same primary-then-fallback rule as the permissions link.
                    if (!TextUtils.isEmpty(appInfoUrl)) {
                        getListener(RewardConfirmDialog.this).onAppInfoClick(appInfoUrl);
                    } else {
                        if (!TextUtils.isEmpty(appInfoUrlFallback)) {
                            getListener(RewardConfirmDialog.this).onAppInfoClick(appInfoUrlFallback);
                        }
                    }
                }
            }
        });
    }

    public void setListener(RewardConfirmListener listener) {
        this.listener = listener;
    }

    public static RewardConfirmListener getListener(RewardConfirmDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mh_dialog_download_reward_confirm_layout);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // BOTTOM gravity together with the full display width places the dialog along the bottom
        // edge. Multiplying by 1 keeps the width equal to point.x, e.g. 1080 px.
        attributes.gravity = Gravity.BOTTOM;
        Point point = new Point();
        display.getSize(point);
        attributes.width = point.x * 1;
        getWindow().setAttributes(attributes);


        // Sampled once; onConfirm reports this value even if the network changes while the dialog
        // stays open.
        final boolean isFourG = NetworkUtils.isMobileNetwork(getContext());
        nameView = findViewById(R.id.mh_app_name_tv);
        versionView = findViewById(R.id.mh_app_version_tv);
        publisherView = findViewById(R.id.mh_app_publisher_tv);

        descView = findViewById(R.id.mh_app_des);
        logoView = findViewById(R.id.mh_app_logo);
        adLogoView = findViewById(R.id.mh_ad_logo);

        View cancelBtn = findViewById(R.id.mh_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(RewardConfirmDialog.this) != null) {
                    getListener(RewardConfirmDialog.this).onCancel();
                }
            }
        });
        View okBtn = findViewById(R.id.mh_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(RewardConfirmDialog.this) != null) {
                    getListener(RewardConfirmDialog.this).onConfirm(isFourG);
                }
            }
        });
    }
}
