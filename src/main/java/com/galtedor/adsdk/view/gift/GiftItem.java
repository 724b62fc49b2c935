/*
 * Holds the state of one falling item: its bitmap, size multiplier, top-left position, per-frame
 * speed and start delay. Values are copied once from a GiftItemBuilder in the constructor. After
 * that, the owning view moves the item through setPosX/setPosY and hit-tests touches with
 * containsPoint. The builder has no speedX setter, so speedX keeps the builder field's default of
 * 0 unless that public field is assigned directly.
 */
package com.galtedor.adsdk.view.gift;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 需要绘制的子结构：位置、方式等
 */
public class GiftItem {
    public int posX;
    public int posY;
    public int speedX;
    public int speedY;
    /**
     * Compared with the milliseconds elapsed since the rain started; until that many have passed,
     * the item is neither moved nor drawn.
     */
    public int delay;
    /**
     * Multiplies the base target size, both when the item is drawn and when it is hit-tested.
     */
    public float scale;
    public Bitmap bitmap;

    /**
     * Position goes through the setters while the other fields are assigned directly; all of them
     * are read from the builder's public fields.
     */
    public GiftItem(GiftItemBuilder builder) {
        this.delay = builder.delay;
        this.bitmap = builder.bitmap;
        this.scale = builder.scale;
        setPosX(builder.posX);
        setPosY(builder.posY);
        this.speedX = builder.speedX;
        this.speedY = builder.speedY;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getSpeedX() {
        return speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public int getDelay() {
        return delay;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScale() {
        return scale;
    }

    /**
     * 检测触摸到的点是否在这个item中
     */
    public boolean containsPoint(int touchX, int touchY, float width, float height) {
        // An item without a bitmap is never drawn, so it can never be hit.
        if (bitmap != null) {
            // The hit box is where the item is drawn: the given size times scale, with posX/posY
            // as its top-left corner. RectF.contains counts the left and top edges but not the
            // right and bottom.
            float left = posX;
            float right = posX + width * scale;
            float top = posY;
            float bottom = posY + height * scale;
            // Example: posX 10, posY -50, width 100, height 100, scale 1.5 give a box from
            // (10,-50) to (160,100).
            RectF rectF = new RectF(left, top, right, bottom);
            return rectF.contains(touchX, touchY);
        }
        return false;
    }

    /**
     * Any field left unset keeps its Java default, so an unset scale of 0 makes a zero-sized item.
     */
    public static final class GiftItemBuilder {
        public int delay;
        public float scale;
        public Bitmap bitmap;
        public int posX;
        public int posY;
        public int speedX;
        public int speedY;

        public GiftItemBuilder setDelay(int val) {
            delay = val;
            return this;
        }

        public GiftItemBuilder setScale(float val) {
            scale = val;
            return this;
        }

        public GiftItemBuilder setBitmap(Bitmap val) {
            bitmap = val;
            return this;
        }

        public GiftItemBuilder setPosX(int val) {
            posX = val;
            return this;
        }

        public GiftItemBuilder setPosY(int val) {
            posY = val;
            return this;
        }

        public GiftItemBuilder setSpeedY(int val) {
            speedY = val;
            return this;
        }

        public GiftItem build() {
            return new GiftItem(this);
        }
    }
}
