package com.galtedor.adsdk.view.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GiftItemTest {

    /** A 20x10 bitmap drawn at 40x40 (the rain's size), scale 2, from (100, 100): 100..180. */
    @Test
    public void hitBoxIsWhereTheItemIsDrawn() {
        GiftItem item = new GiftItem.GiftItemBuilder()
                .setBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888))
                .setScale(2f).setPosX(100).setPosY(100).build();
        assertTrue(item.containsPoint(150, 170, 40, 40));
        assertFalse(item.containsPoint(90, 95, 40, 40));
        assertFalse(item.containsPoint(180, 100, 40, 40));
        assertFalse(new GiftItem.GiftItemBuilder().setPosX(1).build().containsPoint(1, 1, 40, 40));
    }

    /** A rain stopped while its start waits stays stopped and hidden. */
    @Test
    public void stopDuringTheStartDelayKeepsTheRainOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        GiftRainView rain = new GiftRainView(activity);
        activity.setContentView(rain);
        GiftRainView.RainConfig.RainConfigBuilder builder = new GiftRainView.RainConfig.RainConfigBuilder()
                .setDelay(100).setDuration(500);
        builder.bitmaps = List.of(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        rain.start(builder.build());
        rain.stop();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(rain.animating);
        assertEquals(View.GONE, rain.getVisibility());
    }
}
