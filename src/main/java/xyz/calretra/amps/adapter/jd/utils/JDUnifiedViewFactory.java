/*
 * Builds the splash and interstitial ad views in code, plus the layout params that place the
 * splash logo, shake and swipe areas. Each call returns a new view or params object that is not
 * attached to anything. Sizes in dp are converted with ScreenUtils.dip2px and cut to int pixels.
 * The params class fixes the parent type: splash pieces use FrameLayout gravity and interstitial
 * pieces use RelativeLayout rules. These only take effect when the view is added to a parent of
 * that type, such as the RelativeLayout from createInterstitialAdLayout.
 */
package xyz.calretra.amps.adapter.jd.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.fdt.utils.ScreenUtils;
import com.jd.ad.sdk.multi.R;

public class JDUnifiedViewFactory {


    /**
     * Returns a FrameLayout that fills its parent, typed as ViewGroup so callers only rely on the
     * generic container API.
     */
    public static ViewGroup createUnifiedSplashContainer(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        return container;
    }

    /**
     * 创建 bottomJumpView 样式的视图
     */
    public static FrameLayout createBottomJumpView(Context context) {
        // 创建最外层id
        FrameLayout bottomJumpView = new FrameLayout(context);
        // A generated id gives the strip a unique id that other code can look it up or align to.
        bottomJumpView.setId(View.generateViewId());
        FrameLayout.LayoutParams bjvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Bottom gravity pins the strip to the foot of the splash only when its parent is a
        // FrameLayout.
        bjvParams.gravity = Gravity.BOTTOM;
        bottomJumpView.setLayoutParams(bjvParams);
        bottomJumpView.setVisibility(View.VISIBLE);

// 1. 最外圈：与父容器等宽，高度 70dp
        RelativeLayout rl = new RelativeLayout(context);
        // The fixed 70dp height sets the vertical space in which both children are centred.
        FrameLayout.LayoutParams rlFl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) ScreenUtils.dip2px(context, 70)
        );
        rl.setLayoutParams(rlFl);
        rl.setBackgroundColor(Color.parseColor("#AD000000"));  // #AARRGGBB
        int padding = (int) ScreenUtils.dip2px(context, 16);
        // Padding is horizontal only: it keeps the text and the arrow 16dp from the sides and
        // leaves the full 70dp for vertical centring.
        rl.setPadding(padding, 0, padding, 0);

// 2. 第一个 TextView：全 WRAP_CONTENT
        TextView tvHint = getBottomTextView(context);
// 3. 右侧箭头 ImageView：宽8.5dp、高16dp，右对齐，垂直居中
        ImageView ivArrow = new ImageView(context);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                (int) ScreenUtils.dip2px(context, 8.5f),
                (int) ScreenUtils.dip2px(context, 16)
        );
        // ALIGN_PARENT_RIGHT lines the arrow up against the right padding edge, not the raw edge
        // of the strip.
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivArrow.setLayoutParams(arrowParams);
        ivArrow.setImageResource(R.drawable.jad_splash_click_area_arrow);

// 4. 组装
        rl.addView(tvHint);
        rl.addView(ivArrow);
        bottomJumpView.addView(rl);
        return bottomJumpView;
    }

    @NonNull
    private static TextView getBottomTextView(Context context) {
        TextView tvHint = new TextView(context);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvHint.setLayoutParams(tvParams);
        tvHint.setText("点击前往第三方应用或页面");
        tvHint.setTextColor(Color.WHITE);
        tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // A shadow colour of 0 is fully transparent in ARGB, so this layer adds no visible shadow.
        tvHint.setShadowLayer(3, 0, 0, 0);
        return tvHint;
    }

    /**
     * Sizes the splash view from the slot's ad image width and height, read as dp. For example,
     * 360×640 at density 3 gives 1080×1920 px. When the view already has params, that same object
     * is changed in place, so the view sees the new size without a new params object being set.
     */
    public static ViewGroup.LayoutParams createAddViewLayoutParams(View splashView, Context context, JADSlot slot) {
        ViewGroup.LayoutParams layoutParams = splashView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    (int) ScreenUtils.dip2px(context, slot.getAdImageWidth()),
                    (int) ScreenUtils.dip2px(context, slot.getAdImageHeight()));
        } else {
            layoutParams.width = (int) ScreenUtils.dip2px(context, slot.getAdImageWidth());
            layoutParams.height = (int) ScreenUtils.dip2px(context, slot.getAdImageHeight());
        }
        return layoutParams;
    }


    /**
     * A 100×100dp square centred at the bottom. The 210 bottom margin is raw pixels and is not
     * converted, so its distance in dp depends on the screen density.
     */
    public static FrameLayout.LayoutParams createShakeViewLayoutParams(Context context) {
        FrameLayout.LayoutParams shakeViewLp = new FrameLayout.LayoutParams(
                (int) ScreenUtils.dip2px(context, 100),
                (int) ScreenUtils.dip2px(context, 100)
        );
        shakeViewLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        shakeViewLp.setMargins(0, 0, 0, 210);
        return shakeViewLp;
    }

    /**
     * A full-width band 120dp tall with the same 210 px unconverted bottom margin as the shake
     * area.
     */
    public static FrameLayout.LayoutParams createSwipeViewLayoutParams(Context context) {
        FrameLayout.LayoutParams swipeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) ScreenUtils.dip2px(context, 120));
        swipeParams.gravity = Gravity.BOTTOM;
        swipeParams.setMargins(0, 0, 0, 210);  // 距离底部210px
        return swipeParams;
    }

    public static FrameLayout.LayoutParams createLogoViewLayoutParams(Context context) {
        // 广告图标放在左上角
        final FrameLayout.LayoutParams logoViewParams = new FrameLayout.LayoutParams(
                (int) ScreenUtils.dip2px(context, 26.5f),
                (int) ScreenUtils.dip2px(context, 12));
        // START follows the layout direction, so the logo moves to the top-right in right-to-left
        // layouts.
        logoViewParams.gravity = Gravity.START | Gravity.TOP;

        //距离大小
        logoViewParams.setMargins((int) ScreenUtils.dip2px(context, 16), (int) ScreenUtils.dip2px(context, 51.5f), 0, 0);
        return logoViewParams;
    }

    public static ImageView createSplashBgImageView(Context context) {
        ImageView splashBgImgView = new ImageView(context);
        splashBgImgView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // FIT_XY stretches the background image to fill the whole container and ignores its aspect
        // ratio.
        splashBgImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        return splashBgImgView;
    }

    /**
     * Builds the same full-size FrameLayout as createUnifiedSplashContainer but returns the
     * concrete type, so callers can use FrameLayout params on it directly.
     */
    public static FrameLayout createSplashRootContainer(Context context) {
        FrameLayout rootContainer = new FrameLayout(context);
        rootContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return rootContainer;
    }

    /**
     * 创建 “跳过” 按钮，固定放在右上角并保持全状态下可见。
     * 1. 使用 dip2px 进行尺寸换算，保证与 ScreenUtils 工具一致
     * 2. LayoutParams 采用 Gravity.TOP | Gravity.END，并通过 setMargins 精确偏移
     * 3. 半透明圆角背景、白色字体、阴影，方便在任意背景下凸显
     */
    public static TextView createSplashSkipTextView(Context context) {
        TextView tvJump = new TextView(context);

        // 控件尺寸 57×24 dp，已换算为像素
        FrameLayout.LayoutParams jumpParams = new FrameLayout.LayoutParams(
                (int) ScreenUtils.dip2px(context, 57),
                (int) ScreenUtils.dip2px(context, 24)
        );

        // 把跳过按钮放在右上角
        jumpParams.gravity = Gravity.END | Gravity.TOP;

        // 坐标偏移：上偏 45dp，右偏 15dp
        jumpParams.setMargins(0, (int) ScreenUtils.dip2px(context, 45), (int) ScreenUtils.dip2px(context, 15), 0);
        tvJump.setLayoutParams(jumpParams);

        tvJump.setText("跳过");
        tvJump.setTextColor(Color.WHITE);
        tvJump.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // With the fixed 57×24dp box, centre gravity places the short label in the middle of the
        // rounded background.
        tvJump.setGravity(Gravity.CENTER);
        tvJump.setBackground(createBackground(context));
        // The transparent shadow colour means no shadow shows around the text.
        tvJump.setShadowLayer(3, 0, 0, Color.TRANSPARENT);

        return tvJump;
    }

    /**
     * 创建一个圆角矩形背景：
     * - 背景色：#000000 透明度约 30%（对应 0x4D000000）
     * - 圆角半径：24dp（dip2px 换算）
     * 适用于按钮或提示框的底板。
     *
     * @param context 上下文
     * @return 已配置好的 GradientDrawable
     */
    private static GradientDrawable createBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(0x4D000000);               // 十六进制 ARGB
        // The 24dp radius is at least half of the skip button's 24dp height, so its short ends are
        // fully rounded.
        background.setCornerRadius(ScreenUtils.dip2px(context, 24));
        return background;
    }

    /**
     * Fills the interstitial RelativeLayout, stretching the creative with FIT_XY; the transparent
     * background lets the white layout show wherever no image is drawn.
     */
    public static ImageView createInterstitialMainView(Context context) {
        ImageView mainImg = new ImageView(context);
        mainImg.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        mainImg.setScaleType(ImageView.ScaleType.FIT_XY);
        mainImg.setBackgroundColor(Color.TRANSPARENT);
        return mainImg;
    }

    public static ImageView createInterstitialLogoView(Context context) {
        ImageView logoImg = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                (int) ScreenUtils.dip2px(context, 45),
                (int) ScreenUtils.dip2px(context, 13)
        );
        // The logo sits at the bottom-left corner, 4dp in from each edge. FIT_CENTER keeps the
        // logo's aspect ratio inside the 45×13dp box.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.setMargins(
                (int) ScreenUtils.dip2px(context, 4), // 左4dp
                0, // 上
                0, // 右
                (int) ScreenUtils.dip2px(context, 4)  // 下4dp
        );
        logoImg.setLayoutParams(logoParams);
        logoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoImg.setImageResource(R.drawable.jad_logo_normal);
        return logoImg;
    }

    /**
     * Mirrors the logo position on the bottom-right, 4dp in from the right and bottom edges.
     */
    public static LinearLayout createInterstitialAdTagView(Context context) {
        LinearLayout adTag = createAdTagLayout(context);
        RelativeLayout.LayoutParams adTagParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        adTagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adTagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adTagParams.setMargins(0, 0, (int) ScreenUtils.dip2px(context, 4), (int) ScreenUtils.dip2px(context, 4));
        // These RelativeLayout params replace the LinearLayout params set in createAdTagLayout, so
        // the rules work inside the interstitial RelativeLayout.
        adTag.setLayoutParams(adTagParams);
        return adTag;
    }

    /**
     * Wraps a single bold label in a horizontal LinearLayout, and the label is centred vertically
     * in a 12dp-tall row.
     */
    private static LinearLayout createAdTagLayout(Context context) {
        LinearLayout adTag = new LinearLayout(context);
        adTag.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        adTag.setOrientation(LinearLayout.HORIZONTAL);
        adTag.setGravity(Gravity.CENTER_VERTICAL);
        TextView adTagText = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) ScreenUtils.dip2px(context, 12)
        );
        adTagText.setLayoutParams(textParams);
        adTagText.setGravity(Gravity.CENTER);
        adTagText.setText("广告");
        adTagText.setTextColor(Color.WHITE);
        // The single-argument setTextSize uses scaled pixels (sp), the same unit passed explicitly
        // elsewhere in this class.
        adTagText.setTextSize(9);
        adTagText.setShadowLayer(3, 0, 0, Color.parseColor("#80343434"));
        adTagText.setTypeface(Typeface.DEFAULT_BOLD);
        adTag.addView(adTagText);
        return adTag;
    }

    /**
     * Gives a 20×15dp top-right close button with 4dp margins on all sides.
     */
    public static ImageView createInterstitialCloseView(Context context) {
        ImageView closeImg = new ImageView(context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                (int) ScreenUtils.dip2px(context, 20),
                (int) ScreenUtils.dip2px(context, 15)
        );
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(
                (int) ScreenUtils.dip2px(context, 4), // 左
                (int) ScreenUtils.dip2px(context, 4), // 上
                (int) ScreenUtils.dip2px(context, 4), // 右
                (int) ScreenUtils.dip2px(context, 4)  // 下
        );
        closeImg.setLayoutParams(closeParams);
        closeImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // A radius of 20 is positive, so the drawable draws a rounded rectangle rather than a
        // circle. The stroke width, radius and margin are raw pixels, not dp.
        JDCloseDrawable closeDrawable = new JDCloseDrawable(3, 20, 10, Color.parseColor("#9E9EA3"));
        // JDCloseDrawable does not override the intrinsic size, so the ImageView gives it the
        // whole view area and the cross scales with the view.
        closeImg.setImageDrawable(closeDrawable);
        return closeImg;
    }


    /**
     * The width and height are taken as pixels exactly as the caller gives them. Centre gravity
     * only places children that have no alignment rules of their own.
     */
    public static ViewGroup createInterstitialAdLayout(Context context, int containerWidth, int containerHeight) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);

        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }


}
