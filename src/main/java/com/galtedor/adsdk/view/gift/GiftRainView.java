/*
 * Draws a shower of falling bitmaps over the view and reports taps on them. start() shows the
 * view; after config.delay a task runs applyConfig to build items in pairs with staggered delays,
 * installs the touch listener and begins a Choreographer loop. On each frame, scheduleFrame calls
 * advanceItems, which moves every started on-screen item and invalidates, and onDraw paints those
 * same items scaled to the target size. The loop ends when a frame moves nothing, or on stop() or
 * detach. At that point the view hides and, if autoRecycle is set, the config bitmaps are
 * recycled.
 */
package com.galtedor.adsdk.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import app.permission.DensityUtil;
import app.permission.AdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftRainView extends View {
    public Choreographer.FrameCallback frameCallback;
    public Runnable startTask;
    /**
     * Wall-clock milliseconds set in applyConfig; each item's delay is measured from this moment.
     */
    public long startTime;
    public Matrix matrix;
    public Paint paint;
    /**
     * Base pixel size every bitmap is stretched to before the item's own scale is applied.
     */
    public float targetHeight;
    public float targetWidth;
    /**
     * Gates both onDraw and scheduleFrame; it is set true only by the start task and false by
     * stop().
     */
    public boolean animating;
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final List<GiftItem> items = new ArrayList<>();
    public int delay;
    public Random random;
    /**
     * A 2dp gap kept clear at the left and right edges when an x position is picked.
     */
    public int margin;
    /**
     * Down point of the current gesture; the hit test on release uses this point, not the up
     * point.
     */
    public int touchX;
    public int touchY;
    public FlowerClickListener clickListener;
    public boolean autoRecycle = true;
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                // Masking drops the pointer-index bits, so only the action code is compared.
                final int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        final int newX = (int) event.getX();
                        final int newY = (int) event.getY();
                        if (isTouchOnItem()) {
                            if (clickListener != null) {
                                clickListener.onFlowerClick(GiftRainView.this, touchX, touchY, newX, newY);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Consuming every event keeps the later UP/CANCEL coming to this listener.
            return true;
        }
    };

    public GiftRainView(Context context) {
        super(context);
        init();
    }

    public GiftRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * scale is uniform in 1.00 to 2.00. posX falls in [margin, width - scaledWidth - margin),
     * which keeps the whole item inside the view. Example: width 1080, targetWidth 100, scale 1.5,
     * margin 4 give nextInt(922)+4, so x runs from 4 to 925 and the right edge reaches at most
     * 1075. posY places the item fully above the top edge.
     */
    public final GiftItem createItem(Bitmap bitmap, int delay) {
        GiftItem.GiftItemBuilder builder = new GiftItem.GiftItemBuilder().setBitmap(bitmap);
        // 随机缩放
        float scale = (100 + random.nextInt(101)) * 1.0f / 100;
        builder.setScale(scale);
        int posX = random.nextInt(getWidth() - (int) (targetWidth * scale) - margin * 2) + margin;
        builder.setPosX(posX);

        int posY = (int) (-Math.ceil(targetHeight * scale));
        builder.setPosY(posY);
        //控制花朵出现的速度
        int speedY = (int) (16.0f * (getHeight() - posY) / (1800 + random.nextInt(401)));
        // Integer truncation can give 0 on a short view; forcing 1 makes sure the item eventually
        // falls below the view.
        if (speedY == 0) {
            speedY = 1;
        }
        builder.setSpeedY(speedY);
        builder.setDelay(delay);
        return builder.build();
    }

    public final void scheduleFrame() {
        // Once stop() clears animating, a callback already queued returns here and does not post
        // again.
        if (!animating) {
            return;
        }
        advanceItems();
        // Each doFrame calls scheduleFrame again, which keeps the loop running frame after frame.
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /**
     * 修改实际显示的时间
     *
     * @param config RainConfig
     */
    public final void applyConfig(RainConfig config) {
        if (config == null) {
            return;
        }
        targetHeight = config.height;
        targetWidth = config.width;
        startTime = System.currentTimeMillis();// 开始动画的时间作为发花的基准
        bitmaps.clear();
        bitmaps.addAll(config.bitmaps);
        items.clear();
        int animationTime = config.duration;
        int bitmapSize = bitmaps.size();
        // A duration of 0 becomes 2000 ms; anything else below 500, negatives included, becomes
        // 500 ms.
        if (config.duration == 0) {
            animationTime = 2000;
            AdLog.d("flower", "change animationTime=" + config.duration + "0    to  default==" + animationTime);
        } else if (config.duration < 500) {
            AdLog.d("flower", "change animationTime" + config.duration + " < min   to min ==" + 500);
            animationTime = 500;
        }
        delay = config.delay;
        if (delay < 0) {
            AdLog.d("flower", "change animationDelayTime=" + config.delay + "< min 0    to  0");
            delay = 0;
        }
        // Every item uses the first config bitmap; start() has already checked that the list is
        // not empty.
        Bitmap srcBitmap = bitmaps.get(0 % bitmapSize);
        // i is the spawn delay, and it grows by a random 0 to 199 ms per step. Example: a duration
        // of 2000 ms averages about 20 steps, which makes roughly 40 items.
        for (int i = 0; i < animationTime; i += random.nextInt(200)) {
            //每次生成2个
            items.add(createItem(srcBitmap, i));
            items.add(createItem(srcBitmap, i));
        }
    }

    /**
     * An item counts as gone only when its top edge is past the bottom of the view.
     */
    public final boolean isBelowScreen(int index) {
        GiftItem item = items.get(index);
        return item.getPosY() > getHeight();
    }

    public final void init() {
        if (frameCallback == null) {
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    scheduleFrame();
                }
            };
        }
        // The view stays hidden until start() is called.
        setVisibility(GONE);
        // Clears the skip-draw flag so onDraw is called for this View.
        setWillNotDraw(false);
        initRandomAndMargin();
        initPaint();
    }

    /**
     * 开始绘制
     *
     * @param config RainConfig
     */
    public void start(RainConfig config) {
        AdLog.d("flower", "start");
        if (config == null || config.bitmaps == null || config.bitmaps.size() == 0) {
            return;
        }
        AdLog.d("flower", "start after time=" + config.delay + "    animationTime==" + config.duration);

        // Ends any earlier run and, with autoRecycle, recycles its bitmaps; the new config's
        // bitmaps are copied in only later, by the start task.
        stop();

        setVisibility(VISIBLE);
        // Touches do nothing until the start task installs the listener.
        setOnTouchListener(null);
        // Items are built only after config.delay; a negative delay posts with no wait. stop()
        // takes the start back while it waits.
        postDelayed(startTask = new Runnable() {
            @Override
            public void run() {
                AdLog.d("flower", "start ready init");
                applyConfig(config);
                setOnTouchListener(touchListener);
                animating = true;
                // The first call moves the items right away and posts the first frame callback.
                scheduleFrame();
            }
        }, config.delay);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
    }

    public final void initRandomAndMargin() {
        random = new Random();
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Detaching stops the loop and cancels any pending start task.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long time = currentTime - startTime;
        // Applies the same three skip rules as advanceItems, so only items that are moving get
        // drawn.
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                GiftItem item = items.get(i);
                Bitmap bitmap = item.getBitmap();
                if (bitmap.isRecycled()) {
                    continue;
                }
                if (isBelowScreen(i)) {
                    continue;
                }
                if (time < item.getDelay()) {
                    continue;
                }
                matrix.reset();
                // Example: a 200x200 bitmap with a 100x100 target and scale 1.5 gets factors of
                // 0.75 each and is drawn 150x150 at (posX,posY), the same box containsPoint tests.
                float heightScale = targetHeight / bitmap.getHeight();
                float widthScale = targetWidth / bitmap.getWidth();
                matrix.setScale(widthScale * item.getScale(), heightScale * item.getScale());
                matrix.postTranslate(item.getPosX(), item.getPosY());
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
    }

    /**
     * Returns true at the first item whose scaled box contains the recorded down point.
     */
    public boolean isTouchOnItem() {
        if (items != null) {
            for (GiftItem item : items) {
                if (item.containsPoint(touchX, touchY, targetWidth, targetHeight)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 停止绘制
     */
    public void stop() {
        AdLog.d("flower", "stop");
        // Cancels both the pending start task and the frame callback, so the call works while
        // waiting, while animating, or after the run has ended.
        removeCallbacks(startTask);
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        animating = false;
        setVisibility(GONE);
        setOnTouchListener(null);
        // onDraw and advanceItems skip recycled bitmaps. With autoRecycle off, the caller keeps
        // ownership of the bitmaps.
        if (bitmaps != null && autoRecycle) {
            for (Bitmap bitmap : bitmaps) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    public interface FlowerClickListener {
        void onFlowerClick(View view, int downX, int downY, int upX, int upY);
    }

    /**
     * Sizes are in pixels, duration is the spawn window in ms, and delay is the wait in ms before
     * the rain begins.
     */
    public static class RainConfig {
        public int height;
        public int width;
        public int duration;
        public int delay;
        public List<Bitmap> bitmaps;

        public RainConfig(RainConfigBuilder builder) {
            this.bitmaps = builder.bitmaps;
            this.height = builder.height;
            this.width = builder.width;
            this.duration = builder.duration;
            this.delay = builder.delay;
        }

        public static final class RainConfigBuilder {
            public List<Bitmap> bitmaps;
            public int height;
            public int width;
            public int duration;
            public int delay;


            public RainConfigBuilder setDuration(int val) {
                duration = val;
                return this;
            }

            public RainConfigBuilder setDelay(int val) {
                delay = val;
                return this;
            }

            public RainConfigBuilder setHeight(Context context, int val) {
                height = DensityUtil.dpToPx(context, val);
                return this;
            }

            public RainConfigBuilder setWidth(Context context, int val) {
                width = DensityUtil.dpToPx(context, val);
                return this;
            }

            /**
             * Each call starts a fresh list holding one decoded resource, so only the latest
             * bitmap is kept.
             */
            public RainConfigBuilder addBitmap(Context context, int res) {
                bitmaps = new ArrayList<>();
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), res));
                return this;
            }

            /**
             * The fallback of 100 is stored as is, without the dp conversion that setHeight and
             * setWidth apply.
             */
            public RainConfig build() {
                if (height <= 0) {
                    this.height = 100;
                }
                if (width <= 0) {
                    this.width = 100;
                }
                return new RainConfig(this);
            }
        }
    }

    public void setAutoRecycleBitmap(boolean autoRecycle) {
        this.autoRecycle = autoRecycle;
    }

    /**
     * 设置点击事件的回调
     */
    public void setOnFlowerClickListener(FlowerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * changed stays false when no item moved this frame, because each one was recycled, below the
     * view or still waiting; the run then stops.
     */
    public final void advanceItems() {
        boolean changed = false;
        long currentTime = System.currentTimeMillis();
        long time = currentTime - startTime;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                GiftItem item = items.get(i);
                Bitmap bitmap = item.getBitmap();
                if (bitmap.isRecycled()) {
                    continue;
                }
                if (isBelowScreen(i)) {
                    continue;
                }
                if (time < item.getDelay()) {
                    continue;
                }
                changed = true;
                item.setPosX(item.getPosX() + item.getSpeedX());
                item.setPosY(item.getPosY() + item.getSpeedY());
            }
            // A single invalidate per frame, after all positions are updated, triggers the next
            // onDraw.
            invalidate();
        }
        if (!changed) {
            AdLog.d("flower", "no need to draw stop");
            stop();
        }
    }
}
