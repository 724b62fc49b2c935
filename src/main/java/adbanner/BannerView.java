/*
 * Builds and drives a banner ad as a ConstraintLayout whose children are all created in code.
 * bindAd copies fields from AdData, creates the close icon, cover image, ad badge and optional
 * download button, then places them with constraints chosen by the banner style's ordinal.
 * showInteraction later adds a shake icon or a swipe animation over the cover. onClick and
 * ShakeAction pack the touch coordinates captured in dispatchTouchEvent, the download button's
 * progress and the click kind into an AdEvent, and reportEvent hands it to a weakly held
 * AdListener2. setShowCloseIcon only changes the layout when called before bindAd, and reportEvent
 * marks the banner closed so later interaction calls do nothing.
 */
package adbanner;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static util.ScreenUtils2.dp;
import static util.ScreenUtils2.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;

import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.R;
import com.mcto.sspsdk.constant.ClickType;
import com.mcto.sspsdk.b.DownloadType;
import com.mcto.sspsdk.component.button.DownloadButtonView;
import com.mcto.sspsdk.component.imageview.QYNiceImageView;
import com.mcto.sspsdk.component.interaction.QySharkView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import b7.ShakeAnimationView;
import b7.ShakeListener;
import b7.ShakeView;
import app.webview.AppInfoViewFactory;
import app.webview.StringUtils;
import support.ButtonTracker;
import model.AdData;
import model.ShakeConfig;
import listener.AdEvent;
import listener.AdListener2;
import callback.CountdownCallback;
import u7.FeedbackPopup;
import util.ScreenUtils2;
import util.ViewUtils;

/** Banner ad view */
public class BannerView extends ConstraintLayout implements View.OnClickListener, CountdownCallback<Integer> {
    /**
     * Style given to bindAd; its ordinal picks the layout branch and its image ratio string sizes
     * the cover.
     */
    public QyBannerStyle bannerStyle;
    /**
     * Shared layout params for the download button; each branch that calls addDownloadButton must
     * assign it first, because that method adds the button with whatever this field holds at that
     * moment.
     */
    public ConstraintLayout.LayoutParams layoutParams;
    /**
     * Shake or swipe animation view created by showInteraction; null until then, and checked with
     * instanceof before use in the show and hide methods.
     */
    public ShakeView shakeView;
    /**
     * Caption placed under the interaction view by showInteraction; animateToTarget hides it once
     * the icon starts moving.
     */
    public TextView actionTextView;
    public String imageUrl;
    public String title;
    public String templateType;
    public String buttonLabel;
    public String brandName;
    public String iconUrl;
    public String packageName;
    public DownloadType downloadType;
    public String apkName;

    /**
     * Held weakly so the banner does not keep the listener reachable; every callback checks both
     * the reference and its referent for null and drops the event if the listener was collected.
     */
    public WeakReference<AdListener2> listener;
    /**
     * Read only while bindAd places children, so a change through setShowCloseIcon after binding
     * neither adds nor moves the close icon.
     */
    public boolean showCloseIcon = true;
    public boolean isFullscreen = false;

    public TextView titleView;
    public TextView nameView;
    /**
     * The cover image, given id qy_banner_core by addCoverImage; most constraints in bindAd and
     * showInteraction anchor to that id.
     */
    public View imageView = null;
    public DownloadButtonView downloadButton;
    /**
     * Empty placeholder view marking where animateToTarget moves the shake icon; created only in
     * styles that have a shake target, otherwise null and the animation is skipped.
     */
    public View sharkTargetView;
    /**
     * Developer info tag; non-null only when addTagView ran for an ad with developer info, and its
     * presence changes the click type reported for the download button.
     */
    public TextView tagView;
    public ImageView adBadgeView;
    public ImageView closeView;
    public View spacerView;

    /**
     * Screen coordinates of the last ACTION_DOWN, sent with every click event built in onClick.
     */
    public float downRawX = 0;
    public float downRawY = 0;
    /**
     * View-relative coordinates of the last ACTION_DOWN; -999 means no press has been seen yet.
     * The touchLocal pair is filled with the same getX and getY values.
     */
    public float touchX = -999;
    public float touchY = -999;
    public float touchLocalX = -999;
    public float touchLocalY = -999;
    /**
     * Set by reportEvent on any event; once true, showInteraction returns at once and
     * showAdContent no longer restarts the shake view.
     */
    public boolean adClosed = false;
    public AdData adInfo;
    /**
     * Copied from adInfo in bindAd; when enabled it forces interaction type 4 in showInteraction
     * and supplies the shake strength, interval and timeout.
     */
    public ShakeConfig shakeConfig;
    public BannerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Reveal hidden render elements, like title, shake icon.
     */
    public void showAdContent() {
        // Title toggling applies only to the title-in style; other styles keep the title
        // visibility set in bindAd.
        if (titleView != null) {
            if (bannerStyle == QyBannerStyle.QYBANNER_TITLEIN) {
                titleView.setVisibility(VISIBLE);
            }
        }
        // The shake view is restarted only while no event has been reported and only when it is a
        // QySharkView.
        if (!adClosed && shakeView instanceof QySharkView) {
            ((View) shakeView).setVisibility(VISIBLE);
            shakeView.start();
        }
    }

    /**
     * Hide render elements, like title, shake icon.
     */
    public void hideAdContent() {
        if (titleView != null) {
            if (bannerStyle == QyBannerStyle.QYBANNER_TITLEIN) {
                titleView.setVisibility(GONE);
            }
        }
        // Unlike showAdContent this ignores adClosed, so hiding stops a QySharkView and removes it
        // from layout in every state.
        if (shakeView instanceof QySharkView) {
            shakeView.stop();
            ((View) shakeView).setVisibility(GONE);
        }
    }

    /** Bind ad data to banner render template. */
    @SuppressLint("Clickable((View) mInteractionView)accessibility")
    public void bindAd(AdData adInfo, boolean isFullScreen, QyBannerStyle bannerStyle) {
        // The banner's own id lets children constrain to its edges through LAYOUT_ID and lets the
        // touch listener below recognise touches on the banner itself.
        final int LAYOUT_ID = R.id.qy_banner_view;
        setId(LAYOUT_ID);

        this.adInfo = adInfo;
        this.bannerStyle = bannerStyle;
        this.isFullscreen = isFullScreen;
        // Every field is read before the html check, so even an html template keeps its ad data in
        // these fields.
        imageUrl = adInfo.getImageUrl();
        templateType = adInfo.getTemplateType();
        buttonLabel = adInfo.getButtonLabel();
        brandName = adInfo.getBrandName();
        iconUrl = adInfo.getIconUrl();
        packageName = adInfo.getPackageName();
        downloadType = adInfo.getDownloadType();
        shakeConfig = adInfo.getShakeConfig();
        JSONObject extra = adInfo.getExtra();
        // optString returns an empty string for a missing key, so title and apkName are not null
        // here; several branches hide the title when it is empty.
        title = extra.optString("title");
        apkName = extra.optString("apkName");

        // An html template returns before any child or click listener is added, leaving the banner
        // without children.
        if ("html".equals(templateType)) {
            return;
        }
        // Simulated ads get an extra spacer child that getClickableViews reports; they also skip
        // the download tracker and the banner click listeners set below.
        if (this.adInfo.isSimulated()) {
            spacerView = new View(getContext());
            addView(spacerView);
        }

        // The close icon is built for every style, but only the branches that check showCloseIcon
        // add it to the layout.
        closeView = new ImageView(getContext());
        closeView.setId(R.id.qy_banner_close_icon);
        closeView.setImageResource(R.drawable.qy_close_black);
        closeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeView.setOnClickListener(this);

        // Must run before the switch, since every branch adds imageView and constrains other
        // children to its id.
        addCoverImage();

        adBadgeView = new ImageView(getContext());
        adBadgeView.setId(R.id.qy_ad_badge);
        adBadgeView.setImageResource(R.drawable.qy_ad_icon);
        adBadgeView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The button exists only for a known download type; addDownloadButton and the click paths
        // null-check it.
        if (!DownloadType.UNKNOWN.equals(downloadType)) {
            downloadButton = new DownloadButtonView(getContext());
            downloadButton.setId(R.id.qy_banner_download_btn);
            downloadButton.setWidth(dp(getContext(), 85));
            downloadButton.setHeight(dp(getContext(), 30));
            downloadButton.setTextSize(COMPLEX_UNIT_DIP, 12);
            downloadButton.setBackgroundColor(0xFF0CC465);
            downloadButton.setButtonTextColor(Color.WHITE);
            // Tracking, the click handler and routing to onClick are wired only for real ads; a
            // simulated ad's button is shown but reports nothing through onClick.
            if (!this.adInfo.isSimulated()) {
                ButtonTracker buttonTracker = new ButtonTracker(downloadButton, null);
                buttonTracker.bind(packageName, apkName);
                downloadButton.setClickHandler(buttonTracker);
                downloadButton.setOnClickListener(this);
            }

            // Direct downloads keep the button's own label; every other known type shows the ad's
            // button label.
            if (!DownloadType.DIRECT_DOWNLOAD.equals(downloadType)) {
                downloadButton.setLabel(this.adInfo.getButtonLabel());
            }
        }

        // Branches are keyed by the style enum's ordinal, so reordering the enum constants changes
        // which layout each style receives.
        switch (this.bannerStyle.ordinal()) {
            case 5:
                // Ordinal 5: cover on top, then a title, an ad-name line and a large download
                // button stacked below, with the developer tag at the bottom when present.
                addTagView();
                ConstraintLayout.LayoutParams imageParams =
                        new ConstraintLayout.LayoutParams(0, 0);
                imageParams.topToTop = LAYOUT_ID;
                imageParams.leftToLeft = LAYOUT_ID;
                imageParams.rightToRight = LAYOUT_ID;
                imageParams.bottomToTop = R.id.qy_banner_title;
                imageParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                // A packed chain with zero vertical bias pins the cover, title and badge text
                // group to the top of the banner.
                imageParams.verticalBias = 0;
                imageParams.dimensionRatio = getImageRatio();

                ScreenUtils2.setCornerRadius(imageView, 8);
                addView(imageView, imageParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setMaxLines(2);
                // INVISIBLE rather than GONE keeps the title's space, so the badge text chained
                // below it stays in place when the title is empty.
                titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
                Constraints.LayoutParams titleParams =
                        new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                titleParams.topToBottom = R.id.qy_banner_core;
                titleParams.bottomToTop = R.id.qy_ad_badge_text;
                titleParams.rightToRight = R.id.qy_banner_core;
                titleParams.leftToLeft = R.id.qy_banner_core;
                titleParams.topMargin = dp(getContext(), 8);
                addView(titleView, titleParams);

                TextView adBadgeText = new TextView(getContext());
                // Shows the ad name followed by a fixed suffix.
                adBadgeText.setText(String.format("%s广告", this.adInfo.getAdName()));
                adBadgeText.setTextSize(COMPLEX_UNIT_DIP, sp(getContext(), 14));
                adBadgeText.setId(R.id.qy_ad_badge_text);
                adBadgeText.setTextColor(0xAAFFFFFF);
                adBadgeText.getPaint().setFakeBoldText(true);
                Constraints.LayoutParams adBadgeTextParams =
                    new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                adBadgeTextParams.topToBottom = R.id.qy_banner_title;
                adBadgeTextParams.bottomToTop = R.id.qy_banner_download_btn;
                adBadgeTextParams.leftToLeft = R.id.qy_banner_core;
                adBadgeTextParams.rightToRight = R.id.qy_banner_core;
                adBadgeTextParams.topMargin = dp(getContext(), 2);
                addView(adBadgeText, adBadgeTextParams);

                // Tag and download button are placed only for a known download type; with UNKNOWN
                // no button was created.
                if (!DownloadType.UNKNOWN.equals(downloadType)) {
                    if (tagView != null) {
                        Constraints.LayoutParams tagParams =
                                new Constraints.LayoutParams(
                                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        tagParams.topToBottom = R.id.qy_banner_download_btn;
                        tagParams.rightToRight = R.id.qy_banner_core;
                        tagParams.leftToLeft = R.id.qy_banner_core;
                        tagParams.bottomToBottom = LAYOUT_ID;
                        tagParams.topMargin = 8;
                        tagParams.bottomMargin = 8;
                        addView(tagView, tagParams);
                    }

                    // This branch adds the button directly instead of through addDownloadButton,
                    // after assigning the shared layoutParams field.
                    Constraints.LayoutParams downloadParams = new Constraints.LayoutParams(
                            dp(getContext(), 198),
                            dp(getContext(), 49));
                    layoutParams = downloadParams;
                    layoutParams.topToBottom = R.id.qy_ad_badge_text;
                    // With developer info, the button's bottom is tied to the developer info
                    // view's id; otherwise it is tied to the banner's bottom.
                    layoutParams.bottomToBottom = this.adInfo.hasDeveloperInfo() ?
                            R.id.qy_card_app_developer_info : LAYOUT_ID;
                    layoutParams.endToEnd = R.id.qy_banner_core;
                    layoutParams.startToStart = R.id.qy_banner_core;
                    layoutParams.topMargin = dp(getContext(), 30);

                    if (downloadButton != null) {
                        // A corner radius of half the button height gives fully rounded ends.
                        downloadButton.setCornerRadius(dp(getContext(), 49) / 2);
                        downloadButton.setTextSize(COMPLEX_UNIT_DIP, 18);
                        addView(downloadButton, layoutParams);
                    }
                }

                break;
            // Ordinal 2: cover inset 12 on three sides, a shake target at its lower right, title
            // and brand name left of a 60% vertical guideline, and the close icon plus download
            // button to the right below the cover.
            case 2:
                addTagView();
                Constraints.LayoutParams params2 =
                        new Constraints.LayoutParams(0, 0);
                params2.leftToLeft = LAYOUT_ID;
                params2.rightToRight = LAYOUT_ID;
                params2.topToTop = LAYOUT_ID;
                params2.topMargin = dp(getContext(), 12);
                params2.leftMargin = dp(getContext(), 12);
                params2.rightMargin = dp(getContext(), 12);
                params2.dimensionRatio = getImageRatio();

                addView(imageView, params2);

                sharkTargetView = new View(getContext());
                sharkTargetView.setId(R.id.qy_banner_shark_target_icon);
                ConstraintLayout.LayoutParams sharkTargetParams1 =
                        new ConstraintLayout.LayoutParams(dp(getContext(), 27), dp(getContext(), 27));
                sharkTargetParams1.bottomToBottom = R.id.qy_banner_core;
                sharkTargetParams1.rightToRight = R.id.qy_banner_core;
                sharkTargetParams1.rightMargin = dp(getContext(), 14);
                sharkTargetParams1.bottomMargin = dp(getContext(), 14);
                addView(sharkTargetView, sharkTargetParams1);

                if (tagView != null) {
                    Constraints.LayoutParams tagParams =
                            new Constraints.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    tagParams.topToTop = R.id.qy_banner_core;
                    tagParams.rightToRight = R.id.qy_banner_core;
                    tagParams.leftToLeft = R.id.qy_banner_core;
                    addView(tagView, tagParams);
                }

                Guideline guideline = new Guideline(getContext());
                guideline.setId(R.id.qy_banner_title_btn_guideline_v);
                Constraints.LayoutParams guidelineParams =
                        new Constraints.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Both horizontal edges go to the parent, and guidePercent 0.6 puts the guideline
                // at 60% of the width, e.g. 216 px in a 360 px banner.
                guidelineParams.rightToRight = guidelineParams.leftToLeft = R.id.parent;
                guidelineParams.guidePercent = (float) 0.6;
                guidelineParams.orientation = ConstraintLayout.LayoutParams.VERTICAL;
                addView(guideline, guidelineParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                // GONE here, so nameView falls back to its goneTopMargin to keep spacing below the
                // cover when the title is absent.
                titleView.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
                Constraints.LayoutParams titleParams1 =
                        new Constraints.LayoutParams(
                                0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                titleParams1.topToBottom = R.id.qy_banner_core;
                titleParams1.startToStart = R.id.qy_banner_core;
                titleParams1.endToStart = R.id.qy_banner_title_btn_guideline_v;
                titleParams1.topMargin = dp(getContext(), 7);
                addView(titleView, titleParams1);

                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                // Reassigns the field with a fixed prefix; bindAd reloads brandName from adInfo at
                // its start, so binding again does not stack the prefix.
                brandName = "广告  " + brandName;
                nameView.setText(brandName);
                nameView.setTextColor(0xFF888888);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);

                Constraints.LayoutParams nameParams =
                        new Constraints.LayoutParams(
                                0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                nameParams.startToStart = R.id.qy_banner_core;
                nameParams.topToBottom = R.id.qy_banner_title;
                nameParams.bottomToBottom = LAYOUT_ID;
                nameParams.rightToLeft = R.id.qy_banner_title_btn_guideline_v;
                nameParams.goneTopMargin = dp(getContext(), 7);
                nameParams.topMargin = dp(getContext(), 2);
                nameParams.bottomMargin = dp(getContext(), 7);
                addView(nameView, nameParams);

                if (showCloseIcon) {
                    Constraints.LayoutParams closeIconParams =
                            new Constraints.LayoutParams(dp(getContext(), 15), dp(getContext(), 15));
                    closeIconParams.topToBottom = R.id.qy_banner_core;
                    closeIconParams.bottomToBottom = LAYOUT_ID;
                    closeIconParams.rightToRight = LAYOUT_ID;
                    closeIconParams.rightMargin = dp(getContext(), 10);

                    addView(closeView, closeIconParams);
                }

                // With the close icon the button sits left of it, otherwise it aligns to the
                // banner's right edge; assigned before addDownloadButton, which reads this field.
                layoutParams =
                        new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topToBottom = R.id.qy_banner_core;
                layoutParams.bottomToBottom = LAYOUT_ID;
                if (showCloseIcon) {
                    layoutParams.rightToLeft = R.id.qy_banner_close_icon;
                } else {
                    layoutParams.rightToRight = LAYOUT_ID;
                }
                layoutParams.rightMargin = dp(getContext(), 10);

                addDownloadButton();
                break;
            // Ordinal 3: a round icon and title row above the cover, a shake target on the cover,
            // and below it the ad text, brand name, close icon and download button in one row.
            case 3:
                addTagView();
                QYNiceImageView iconView = new QYNiceImageView(getContext());
                iconView.setId(R.id.qy_banner_icon);
                iconView.setImageUrl(iconUrl);
                iconView.setCircle(true);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Hidden when there is no icon URL; the title's goneLeftMargin then keeps it 12
                // from the left edge.
                iconView.setVisibility(StringUtils.isEmpty(iconUrl) ? GONE : VISIBLE);
                int iconSize = dp(getContext(), 36);
                ConstraintLayout.LayoutParams iconParams =
                        new ConstraintLayout.LayoutParams(iconSize, iconSize);
                iconParams.topToTop = LAYOUT_ID;
                iconParams.bottomToTop = R.id.qy_banner_core;
                iconParams.leftToLeft = LAYOUT_ID;
                iconParams.leftMargin = dp(getContext(), 12);
                iconParams.topMargin = dp(getContext(), 10);
                iconParams.bottomMargin = dp(getContext(), 10);
                addView(iconView, iconParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
                Constraints.LayoutParams iconTitleParams =
                        new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                iconTitleParams.topToTop = LAYOUT_ID;
                iconTitleParams.bottomToTop = R.id.qy_banner_core;
                iconTitleParams.startToEnd = R.id.qy_banner_icon;
                iconTitleParams.endToEnd = LAYOUT_ID;
                iconTitleParams.leftMargin = dp(getContext(), 8);
                iconTitleParams.rightMargin = dp(getContext(), 74);
                iconTitleParams.goneLeftMargin = dp(getContext(), 12);
                addView(titleView, iconTitleParams);

                // Example: an empty iconUrl with a non-empty title leaves the title VISIBLE, so
                // the top margin is 56; only when both views are GONE does it become 0.
                Constraints.LayoutParams coverParams = new Constraints.LayoutParams(0, 0);
                coverParams.dimensionRatio = getImageRatio();
                coverParams.leftToLeft = LAYOUT_ID;
                coverParams.rightToRight = LAYOUT_ID;
                coverParams.topToTop = LAYOUT_ID;
                // No space above the image when neither icon nor title is shown.
                coverParams.topMargin = dp(getContext(),
                        iconView.getVisibility() == GONE && titleView.getVisibility() == GONE ? 0 : 56);
                addView(imageView, coverParams);

                sharkTargetView = new View(getContext());
                sharkTargetView.setId(R.id.qy_banner_shark_target_icon);
                ConstraintLayout.LayoutParams sharkTargetParams3 =
                        new ConstraintLayout.LayoutParams(dp(getContext(), 27), dp(getContext(), 27));
                sharkTargetParams3.bottomToBottom = R.id.qy_banner_core;
                sharkTargetParams3.rightToRight = R.id.qy_banner_core;
                sharkTargetParams3.rightMargin = dp(getContext(), 14);
                sharkTargetParams3.bottomMargin = dp(getContext(), 14);
                addView(sharkTargetView, sharkTargetParams3);

                if (tagView != null) {
                    ConstraintLayout.LayoutParams tagParams =
                            new Constraints.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    tagParams.topToTop = R.id.qy_banner_core;
                    tagParams.rightToRight = R.id.qy_banner_core;
                    tagParams.leftToRight = R.id.qy_banner_core;
                    addView(tagView, tagParams);
                }

                TextView adText = new TextView(getContext());
                adText.setText("广告");
                adText.setTextSize(COMPLEX_UNIT_DIP, sp(getContext(), 12));
                adText.setId(R.id.qy_ad_badge_text);
                adText.setTextColor(0xFF6D7380);
                adText.getPaint().setFakeBoldText(true);
                Constraints.LayoutParams adTextParams =
                        new Constraints.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT);
                adTextParams.topToBottom = R.id.qy_banner_core;
                adTextParams.bottomToBottom = LAYOUT_ID;
                adTextParams.leftToLeft = LAYOUT_ID;
                adTextParams.leftMargin = dp(getContext(), 12);
                addView(adText, adTextParams);

                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                nameView.setText(brandName);
                nameView.setTextColor(0xFF6D7380);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameView.setVisibility(StringUtils.isEmpty(brandName) ? GONE : VISIBLE);
                Constraints.LayoutParams brandParams =
                        new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // The brand name fills the space between the ad text and the download button, and
                // is hidden when the brand name is empty.
                brandParams.leftToRight = R.id.qy_ad_badge_text;
                brandParams.rightToLeft = R.id.qy_banner_download_btn;
                brandParams.topToBottom = R.id.qy_banner_core;
                brandParams.bottomToBottom = LAYOUT_ID;
                brandParams.leftMargin = dp(getContext(), 9);
                brandParams.goneLeftMargin = dp(getContext(), 12);
                addView(nameView, brandParams);

                if (showCloseIcon) {
                    Constraints.LayoutParams closeIconParams =
                            new Constraints.LayoutParams(dp(getContext(), 15), dp(getContext(), 15));
                    closeIconParams.topToBottom = R.id.qy_banner_core;
                    closeIconParams.bottomToBottom = LAYOUT_ID;
                    closeIconParams.rightToRight = LAYOUT_ID;
                    closeIconParams.rightMargin = dp(getContext(), 10);

                    addView(closeView, closeIconParams);
                }

                // A wrap-content button sized by its own content, with 8 above and below; assigned
                // here before addDownloadButton reads it.
                layoutParams = new Constraints.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topToBottom = R.id.qy_banner_core;
                layoutParams.bottomToBottom = LAYOUT_ID;
                if (showCloseIcon) {
                    layoutParams.rightToLeft = R.id.qy_banner_close_icon;
                } else {
                    layoutParams.rightToRight = LAYOUT_ID;
                }
                layoutParams.topMargin = dp(getContext(), 8);
                layoutParams.bottomMargin = dp(getContext(), 8);
                layoutParams.rightMargin = dp(getContext(), 10);

                addDownloadButton();
                break;
            // Ordinal 4 splits on the ad's layout type: banner_pic gives a full cover with the
            // badge and close icon in its corners, and any other value gives a single row of
            // image, title and download button.
            case 4:
                if (TextUtils.equals("banner_pic", this.adInfo.getLayoutType())) {
                    ConstraintLayout.LayoutParams params4 =
                        new ConstraintLayout.LayoutParams(0, 0);
                    params4.topToTop = LAYOUT_ID;
                    params4.leftToLeft = LAYOUT_ID;
                    params4.rightToRight = LAYOUT_ID;
                    params4.bottomToBottom = LAYOUT_ID;
                    params4.dimensionRatio = getImageRatio();
                    addView(imageView, params4);

                    ConstraintLayout.LayoutParams adBadgeParams4 = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    adBadgeParams4.leftToLeft = R.id.qy_banner_core;
                    adBadgeParams4.topToTop = R.id.qy_banner_core;
                    adBadgeParams4.topMargin = dp(getContext(), 5);
                    adBadgeParams4.leftMargin = dp(getContext(), 5);
                    addView(adBadgeView, adBadgeParams4);

                    if (showCloseIcon) {
                        Constraints.LayoutParams closeIconParams =
                            new Constraints.LayoutParams(dp(getContext(), 15), dp(getContext(), 15));
                        closeIconParams.topToTop = R.id.qy_banner_core;
                        closeIconParams.rightToRight = R.id.qy_banner_core;
                        closeIconParams.rightMargin = dp(getContext(), 5);
                        closeIconParams.topMargin = dp(getContext(), 5);
                        addView(closeView, closeIconParams);
                    }

                    // A direct-download button is added hidden with default params, so it sits in
                    // the hierarchy but getDownloadViews and getClickableViews leave it out, as
                    // they keep only a VISIBLE button.
                    if (DownloadType.DIRECT_DOWNLOAD.equals(downloadType)) {
                        downloadButton.setVisibility(GONE);
                        addView(downloadButton);
                    }
                } else {
                    // One shared margin for every child of this row.
                    int margin = dp(getContext(), 5);

                    titleView = new TextView(getContext());
                    titleView.setId(R.id.qy_banner_title);
                    titleView.setText(title);
                    titleView.setTextColor(Color.BLACK);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp(getContext(), 14));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setLines(2);
                    titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
                    Constraints.LayoutParams titleParams3 = new Constraints.LayoutParams(
                        dp(getContext(), 100),
                        dp(getContext(), 50));
                    titleParams3.bottomToBottom = LAYOUT_ID;
                    titleParams3.topToTop = LAYOUT_ID;
                    titleParams3.startToStart = LAYOUT_ID;
                    titleParams3.leftMargin = margin;
                    titleParams3.bottomMargin = margin;
                    titleParams3.topMargin = margin;
                    // Row layout: the cover takes the titleParams3 size and sits at the start, and
                    // nameParams3 below places the title between the cover and the download
                    // button.
                    addView(imageView, titleParams3);

                    Constraints.LayoutParams downloadParams3 = new Constraints.LayoutParams(
                        dp(getContext(), 70),
                        dp(getContext(), 36));
                    // Assigned through the shared field so addDownloadButton below adds the button
                    // with these params.
                    layoutParams = downloadParams3;
                    downloadParams3.topToTop = LAYOUT_ID;
                    downloadParams3.bottomToBottom = LAYOUT_ID;
                    downloadParams3.endToEnd = LAYOUT_ID;
                    downloadParams3.startToEnd = R.id.qy_banner_title;
                    downloadParams3.topMargin = margin;
                    downloadParams3.bottomMargin = margin;
                    downloadParams3.leftMargin = margin;
                    downloadParams3.rightMargin = dp(getContext(), 18);
                    addDownloadButton();

                    Constraints.LayoutParams nameParams3 = new Constraints.LayoutParams(
                        0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    nameParams3.topToTop = LAYOUT_ID;
                    nameParams3.bottomToBottom = LAYOUT_ID;
                    nameParams3.startToEnd = R.id.qy_banner_core;
                    nameParams3.endToStart = R.id.qy_banner_download_btn;
                    nameParams3.rightMargin = margin;
                    nameParams3.leftMargin = margin;
                    nameParams3.topMargin = margin;
                    nameParams3.bottomMargin = margin;
                    addView(titleView, nameParams3);

                    ConstraintLayout.LayoutParams adBadgeParams3 =
                        new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    adBadgeParams3.startToStart = LAYOUT_ID;
                    adBadgeParams3.bottomToBottom = LAYOUT_ID;
                    addView(adBadgeView, adBadgeParams3);

                    if (showCloseIcon) {
                        Constraints.LayoutParams closeIconParams =
                            new Constraints.LayoutParams(dp(getContext(), 15), dp(getContext(), 15));
                        closeIconParams.topToTop = LAYOUT_ID;
                        closeIconParams.rightToRight = LAYOUT_ID;
                        closeIconParams.rightMargin = margin;
                        closeIconParams.topMargin = margin;
                        addView(closeView, closeIconParams);
                    }
                }
                break;
            // Ordinal 1: full cover with a single-line white title over its bottom edge, a square
            // shake target at the title's right end, and the badge and close icon in the top
            // corners.
            case 1:
                ConstraintLayout.LayoutParams params41 =
                        new Constraints.LayoutParams(0, 0);
                params41.topToTop = LAYOUT_ID;
                params41.leftToLeft = LAYOUT_ID;
                params41.rightToRight = LAYOUT_ID;
                params41.bottomToBottom = LAYOUT_ID;
                params41.dimensionRatio = getImageRatio();
                addView(imageView, params41);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                Constraints.LayoutParams titleParams4 =
                        new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                titleParams4.leftToLeft = R.id.qy_banner_core;
                titleParams4.rightToRight = R.id.qy_banner_core;
                titleParams4.bottomToBottom = R.id.qy_banner_core;
                titleParams4.leftMargin = dp(getContext(), 12);
                titleParams4.rightMargin = dp(getContext(), 60);
                titleParams4.bottomMargin = dp(getContext(), 7);
                addView(titleView, titleParams4);

                sharkTargetView = new View(getContext());
                sharkTargetView.setId(R.id.qy_banner_shark_target_icon);
                ConstraintLayout.LayoutParams sharkTargetParams4 =
                        new ConstraintLayout.LayoutParams(0, 0);
                // Zero width and height, top and bottom tied to the title and a 1:1 ratio make the
                // target a square as tall as the title.
                sharkTargetParams4.dimensionRatio = "1:1";
                sharkTargetParams4.topToTop = R.id.qy_banner_title;
                sharkTargetParams4.bottomToBottom = R.id.qy_banner_title;
                sharkTargetParams4.rightToRight = R.id.qy_banner_core;
                sharkTargetParams4.rightMargin = dp(getContext(), 12);
                addView(sharkTargetView, sharkTargetParams4);

                ConstraintLayout.LayoutParams adBadgeParams4 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
                adBadgeParams4.topToTop = R.id.qy_banner_core;
                adBadgeParams4.leftToLeft = R.id.qy_banner_core;
                adBadgeParams4.topMargin = dp(getContext(), 3);
                adBadgeParams4.leftMargin = dp(getContext(), 5);
                addView(adBadgeView, adBadgeParams4);

                if (showCloseIcon) {
                    Constraints.LayoutParams closeIconParams =
                        new Constraints.LayoutParams(dp(getContext(), 15), dp(getContext(), 15));
                    closeIconParams.topToTop = R.id.qy_banner_core;
                    closeIconParams.rightToRight = R.id.qy_banner_core;
                    closeIconParams.topMargin = dp(getContext(), 5);
                    closeIconParams.rightMargin = dp(getContext(), 5);
                    addView(closeView, closeIconParams);
                }

                if (DownloadType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(GONE);
                    addView(downloadButton);
                }
                break;
            // Any other ordinal: full cover with a shake target at its lower right, the badge top
            // left and the close icon top right.
            default:
                ConstraintLayout.LayoutParams params5 =
                        new ConstraintLayout.LayoutParams(0, 0);
                params5.topToTop = LAYOUT_ID;
                params5.leftToLeft = LAYOUT_ID;
                params5.rightToRight = LAYOUT_ID;
                params5.bottomToBottom = LAYOUT_ID;
                params5.dimensionRatio = getImageRatio();
                addView(imageView, params5);

                sharkTargetView = new View(getContext());
                sharkTargetView.setId(R.id.qy_banner_shark_target_icon);
                ConstraintLayout.LayoutParams sharkTargetParams =
                        new ConstraintLayout.LayoutParams(dp(getContext(), 27), dp(getContext(), 27));
                sharkTargetParams.bottomToBottom = R.id.qy_banner_core;
                sharkTargetParams.rightToRight = R.id.qy_banner_core;
                sharkTargetParams.rightMargin = dp(getContext(), 14);
                sharkTargetParams.bottomMargin = dp(getContext(), 14);
                addView(sharkTargetView, sharkTargetParams);

                ConstraintLayout.LayoutParams adBadgeParams =
                        new ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT);
                adBadgeParams.topToTop = R.id.qy_banner_core;
                adBadgeParams.leftToLeft = R.id.qy_banner_core;
                adBadgeParams.topMargin = dp(getContext(), 5);
                adBadgeParams.leftMargin = dp(getContext(), 5);
                addView(adBadgeView, adBadgeParams);

                if (showCloseIcon) {
                    Constraints.LayoutParams closeIconParams =
                            new Constraints.LayoutParams(dp(getContext(), 15), dp(getContext(), 15));
                    closeIconParams.topToTop = R.id.qy_banner_core;
                    closeIconParams.rightToRight = R.id.qy_banner_core;
                    closeIconParams.topMargin = dp(getContext(), 5);
                    closeIconParams.rightMargin = dp(getContext(), 5);

                    addView(closeView, closeIconParams);
                }

                if (DownloadType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(GONE);
                    addView(downloadButton);
                }
                break;
        }
        // Simulated ads get neither listener, so touching the banner reports nothing for them.
        if (!this.adInfo.isSimulated()) {
            // Interaction type 7 uses a touch listener: every touch event delivered to the banner,
            // whatever its action, is consumed and reported through onClick; v is the view the
            // listener is set on, so the id check matches the banner.
            if (this.adInfo.getInteractionType() == 7) {
                this.setOnTouchListener(new OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (v.getId() == R.id.qy_banner_view) {
                            BannerView.this.onClick(v);
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                // Other types route ordinary clicks on the banner to onClick, which resolves them
                // through resolveClickType.
                this.setOnClickListener(this);
            }
        }
    }

    /**
     * Does nothing before bindAd, while adBadgeView is still null.
     */
    public void hideBadge() {
        if (adBadgeView != null) {
            adBadgeView.setVisibility(GONE);
        }
    }

    /**
     * Clear view's children, other than this ad view.
     */
    public void clearViews() {
        // Removes every child; the view fields still refer to the removed views until bindAd
        // creates new ones.
        this.removeAllViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before super dispatches, so the coordinates are in place before any child or
        // click listener runs, even when a child consumes the press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // getX and getY are relative to this banner; getRawX and getRawY are screen
            // coordinates.
            touchX = ev.getX();
            touchY = ev.getY();
            touchLocalX = ev.getX();
            touchLocalY = ev.getY();
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only status 1 carries progress; other statuses only change the button state. Without a
     * download button, before bindAd or for an UNKNOWN type, the call is ignored.
     */
    public void updateDownloadProgress(int status, int progress) {
        if (downloadButton == null) {
            return;
        }
        downloadButton.setDownloadStatus(status);
        if (status == 1) {
            downloadButton.setProgress(progress);
        }
    }

    @Override
    public void onResult(Integer state) {
        // Forwards the countdown value while the listener is still reachable; otherwise it is
        // dropped.
        if (listener != null) {
            AdListener2 adListener2 = listener.get();
            if (adListener2 != null) {
                adListener2.onCountdown(state);
            }
        }
    }

    /**
     * Builds a new list on each call, holding at most the download button and only while it is
     * visible.
     */
    public List<View> getDownloadViews() {
        List<View> buttons = new ArrayList<>();
        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            buttons.add(downloadButton);
        }
        return buttons;
    }

    /**
     * The banner itself always comes first, followed by the cover image, the simulated-ad spacer
     * and a visible download button, each only when it exists.
     */
    public List<View> getClickableViews() {
        List<View> views = new ArrayList<>();
        views.add(this);
        if (imageView != null) {
            views.add(imageView);
        }
        if (spacerView != null) {
            views.add(spacerView);
        }
        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            views.add(downloadButton);
        }
        return views;
    }

    /**
     * Reports an ad event to the listener.
     *
     * @param adEvent information about this event
     */
    public void reportEvent(@NonNull AdEvent adEvent) {
        // Any event, click or close, marks the banner closed before the listener is reached, so
        // showAdContent and showInteraction stop showing interaction views afterwards.
        adClosed = true;
        // An exception while stopping the shake view is swallowed so the event still reaches the
        // listener.
        try {
            if (shakeView instanceof QySharkView) {
                shakeView.stop();
                ((View) shakeView).setVisibility(GONE);
            }
        } catch (Exception ignored){}

        // Without a listener, or once it was collected, the event is dropped after the closed
        // state is set.
        if (listener == null) {
            return;
        }

        AdListener2 adListener2 = listener.get();
        if (adListener2 == null) {
            return;
        }
        adListener2.onAdEvent(adEvent);
    }

    @Override
    public void onClick(View v) {
        ClickType clickType;
        // The close icon opens a feedback popup instead of reporting directly; only a chosen
        // feedback reports a NEGATIVE event, and its reason and message are not put into that
        // event.
        if (v == closeView) {
            new FeedbackPopup(getContext())
                    .setOnFeedbackListener(new FeedbackPopup.OnFeedbackListener() {
                        @Override
                        public void onFeedback(int reason, String message) {
                            AdEvent adEvent = new AdEvent.Builder()
                                    .clickType(ClickType.NEGATIVE)
                                    .build();
                            reportEvent(adEvent);
                        }
                    }).show(closeView);
            return;

        } else if (v == downloadButton) {
            // tagView exists only when developer info was present in ordinals 2, 3 or 5, and then
            // a button click is reported as a direct action.
            if (tagView == null) {
                clickType = ClickType.BUTTON;
            } else {
                clickType = ClickType.DIRECT_ACTION_BTN;
            }
        } else {
            // Any other view, such as the banner or the cover, gets its type from
            // resolveClickType.
            clickType = resolveClickType(v);
        }
        // The event carries the clicked view's bounds, the raw down point and the view-relative
        // points from dispatchTouchEvent, which still hold -999 if no press was seen.
        AdEvent adEvent = new AdEvent.Builder()
                .clickType(clickType)
                .view(v)
                .location(ViewUtils.getViewBounds(v))
                .downPosition(downRawX, downRawY)
                .touchPosition(touchX, touchY, touchLocalX, touchLocalY)
                .build();
        // Download state is attached whenever the button exists, even when the click was on
        // another view.
        if (downloadButton != null) {
            adEvent.setProgress(downloadButton.getProgress());
            adEvent.setDownloadStatus(downloadButton.getStatus());
        }
        reportEvent(adEvent);
    }

    /**
     * Returns GRAPHIC for every view; the method is public and not final, so a subclass may map
     * views differently.
     */
    public ClickType resolveClickType(View v) {
        return ClickType.GRAPHIC;
    }

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference or events
     * stop arriving.
     */
    public void setListener(@NonNull AdListener2 adListener) {
        this.listener = new WeakReference<>(adListener);
    }

    /**
     * Takes effect only when called before bindAd, which is where the flag is read.
     */
    public void setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
    }

    /**
     * Adds the button with the shared layoutParams field, so callers assign that field first; an
     * UNKNOWN type or a missing button adds nothing.
     */
    public final void addDownloadButton() {
        if (DownloadType.UNKNOWN.equals(downloadType)) {
            return;
        }
        if (downloadButton != null) {
            this.addView(downloadButton, layoutParams);
        }
    }

    /**
     * Moves the shake view's centre onto the target's centre and scales it to the target's size
     * over 1000 ms; styles without a target skip it. getLeft, getTop and the sizes come from the
     * last layout pass, so both views must already be laid out.
     */
    public static void animateToTarget(BannerView self) {
        if (self.sharkTargetView == null) {
            return;
        }
        int sourceWidth = ((View) self.shakeView).getWidth();
        int sourceHeight = ((View) self.shakeView).getHeight();
        int targetWidth = self.sharkTargetView.getWidth();
        int targetHeight = self.sharkTargetView.getHeight();

        int[] sourceLocation = new int[2];
        sourceLocation[0] = ((View)self.shakeView).getLeft();
        sourceLocation[1] = ((View)self.shakeView).getTop();
        int[] targetLocation = new int[2];
        targetLocation[0] = self.sharkTargetView.getLeft();
        targetLocation[1] = self.sharkTargetView.getTop();

        // Centre difference, e.g. a source 80 by 80 at (100, 50) and a target 27 by 27 at (300,
        // 200): deltaX = 313.5 - 140 = 173.5 and deltaY = 213.5 - 90 = 123.5.
        float deltaX = targetLocation[0] + targetWidth / 2.0F - (sourceLocation[0] + sourceWidth / 2.0F);
        float deltaY = targetLocation[1] + targetHeight / 2.0F - (sourceLocation[1] + sourceHeight / 2.0F);

        // Same example: 27 / 80 gives a scale of 0.3375 on both axes.
        float scaleX = ((float) targetWidth) / sourceWidth;
        float scaleY = ((float) targetHeight) / sourceHeight;

        ((View)self.shakeView)
            .animate()
            .translationXBy(deltaX)
            .translationYBy(deltaY)
            .scaleX(scaleX)
            .scaleY(scaleY)
            .setDuration(1000)
            .start();
        // The caption is hidden once the icon starts moving toward the target.
        if (self.actionTextView != null) {
            self.actionTextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Creates the cover with the core id other children anchor to and routes its clicks to
     * onClick; it is not added here, since each bindAd branch adds it with its own params.
     */
    public void addCoverImage() {
        imageView = new QYNiceImageView(getContext());
        imageView.setId(R.id.qy_banner_core);
        ((QYNiceImageView) imageView).setClickListener(this);
        ((QYNiceImageView) imageView).setImageUrl(imageUrl);
        ((QYNiceImageView) imageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Creates the tag only for ads with developer info; otherwise tagView stays null and the
     * bindAd branches skip it.
     */
    public final void addTagView() {
        if (adInfo.hasDeveloperInfo()) {
            tagView = AppInfoViewFactory.createTextView(getContext(), adInfo.getBadgeText());
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(Color.WHITE);
            tagView.setBackgroundResource(R.color.qy_text_color_black_40alpha);
            tagView.setTextSize(COMPLEX_UNIT_DIP, 8);
        }
    }

    /**
     * Adds an overlay over the cover: type 4, or any ad with shake enabled, gets a shake icon,
     * type 7 a swipe animation, and other types nothing. It must run after bindAd, since it reads
     * fields bindAd sets and constrains to the cover's id.
     */
    public void showInteraction() {
        if (adClosed) {
            return;
        }
        int interactionType = adInfo.getInteractionType();
        // An enabled shake config overrides the ad's interaction type, e.g. an ad of type 7 with
        // shake enabled becomes 4 and shows the shake icon.
        if (shakeConfig != null && shakeConfig.enabled) interactionType = 4;
        // Full detail page, strip and title-button styles get no interaction view.
        if (QyBannerStyle.QYBANNER_FULL_DETAIL_PAGE.equals(bannerStyle)) {
            return;
        } else if (QyBannerStyle.QYBANNER_STRIP.equals(bannerStyle)) {
            return;
        } else if (QyBannerStyle.QYBANNER_TITLEBUTTON.equals(bannerStyle)) {
            return;
        }
        // This local LayoutParams shadows the shared field, which keeps the download button's
        // params; it is sized per type below and then used to place the view.
        if (interactionType == 7 || interactionType == 4) {
            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            actionTextView = new TextView(getContext());
            if (interactionType == 4) {
                // ShakeTemplate
                b7.ShakeIconView sharkView = new b7.ShakeIconView(getContext());
                sharkView.setImageResource(R.drawable.qy_shark);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(sharkView.getResources().getColor(R.color.qy_text_color_black_60alpha));
                sharkView.setBackground(gradientDrawable);
                // Only an icon driven by the shake config takes custom strength, interval and
                // timeout, and its trigger is reported as SHAKE_TEMPLATE instead of SHAKE.
                boolean sharkTemplate = (shakeConfig != null && shakeConfig.enabled);
                if (sharkTemplate) {
                    sharkView.setShakeParams(shakeConfig.strength, shakeConfig.interval, shakeConfig.timeout);
                }
                sharkView.start();
                sharkView.setShakeListener(new ShakeAction(BannerView.this, sharkTemplate));
                shakeView = sharkView;
                layoutParams.width = dp(getContext(), 80);
                layoutParams.height = dp(getContext(), 80);
                layoutParams.dimensionRatio = "1:1";
                // After 2000 ms the icon moves to the shake target through animateToTarget.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateToTarget(BannerView.this);
                    }
                }, 2000);
                // Caption is a fixed shake prompt followed by the button label.
                actionTextView.setText(String.format("摇一摇 %s", buttonLabel));
            } else {
                // Swipe template
                layoutParams.width = dp(getContext(), 250);
                layoutParams.height = dp(getContext(), 85);
                ShakeAnimationView sharkView = new ShakeAnimationView(getContext(), null, 0);
                sharkView.start();
                shakeView = sharkView;
                // After 5000 ms the swipe animation is stopped and removed from layout together
                // with its caption, both read through the static accessors.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getSharkView(BannerView.this) != null) {
                            getSharkView(BannerView.this).stop();
                            ((ShakeAnimationView) getSharkView(BannerView.this)).setVisibility(GONE);
                        }
                        if (getActionTextView(BannerView.this) != null) {
                            getActionTextView(BannerView.this).setVisibility(GONE);
                        }
                    }
                }, 5000);
                actionTextView.setText(String.format("滑动屏幕 %s", buttonLabel));
            }
            if (shakeView == null) {
                return;
            }
            ((View) shakeView).setId(R.id.qy_banner_action_icon);
            // Icon and caption form a packed vertical chain centred on the cover, with the icon
            // above the caption.
            layoutParams.rightToRight = R.id.qy_banner_core;
            layoutParams.leftToLeft = R.id.qy_banner_core;
            layoutParams.topToTop = R.id.qy_banner_core;
            layoutParams.bottomToTop = R.id.qy_banner_action_title;
            layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;

            addView(((View) shakeView), layoutParams);

            actionTextView.setId(R.id.qy_banner_action_title);
            actionTextView.setSingleLine();
            actionTextView.setTextColor(Color.WHITE);
            actionTextView.getPaint().setFakeBoldText(true);
            actionTextView.setShadowLayer(3, 0, 0, getResources().getColor(R.color.qy_trueview_dw_btn_color));
            actionTextView.setTextSize(COMPLEX_UNIT_DIP, 15);
            ConstraintLayout.LayoutParams textParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            textParams.rightToRight = R.id.qy_banner_core;
            textParams.leftToLeft = R.id.qy_banner_core;
            textParams.topToBottom = R.id.qy_banner_action_icon;
            textParams.bottomToBottom = R.id.qy_banner_core;
            // A 7 top margin separates the caption from the icon above it.
            textParams.setMargins(0, dp(getContext(), 7), 0, 0);

            addView(actionTextView, textParams);
        }
    }

    /**
     * Returns the style's ratio string, used as dimensionRatio for the cover; bannerStyle is null
     * before bindAd, so calling this earlier throws NullPointerException.
     */
    public String getImageRatio() {
        return bannerStyle.getImageRadio();
    }

    /**
     * Turns a detected shake into a click event and sends it through the enclosing banner's
     * reportEvent.
     */
    public class ShakeAction extends ShakeListener {
        /**
         * True when the icon was set up from an enabled shake config; selects SHAKE_TEMPLATE over
         * SHAKE.
         */
        public final boolean templateShake;

        public ShakeAction(View shakeView, boolean isShakeTemplate) {
            super(shakeView);
            templateShake = isShakeTemplate;
        }

        @Override
        public void onShakeTriggered()  {
            // The event's view and bounds are those of the shake view itself, and no touch
            // coordinates are added.
            AdEvent adEvent = new AdEvent.Builder()
                .clickType(templateShake ? ClickType.SHAKE_TEMPLATE : ClickType.SHAKE)
                .view((QySharkView) getSharkView(BannerView.this))
                .location(ViewUtils.getViewBounds((QySharkView) getSharkView(BannerView.this)))
                .build();
            // Download state is attached the same way as in onClick.
            if (getDownloadButton(BannerView.this) != null) {
                adEvent.setProgress(getDownloadButton(BannerView.this).getProgress());
                adEvent.setDownloadStatus(getDownloadButton(BannerView.this).getStatus());
            }
            reportEvent(adEvent);
        }
    }

    /**
     * Each accessor returns the field's value at call time, so a delayed runnable sees the view as
     * it is when it runs, not when it was posted.
     */
    public static ShakeView getSharkView(BannerView self) {
        return self.shakeView;
    }
    public static TextView getActionTextView(BannerView self) {
        return self.actionTextView;
    }
    public static DownloadButtonView getDownloadButton(BannerView self) {
        return self.downloadButton;
    }
}
