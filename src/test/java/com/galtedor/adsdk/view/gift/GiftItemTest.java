package com.galtedor.adsdk.view.gift;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftItemTest {

    @Test
    public void hitBoxIsTheScaledBitmapCentredOnThePosition() {
        GiftItem item = new GiftItem.GiftItemBuilder()
                .setBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888))
                .setScale(2f).setPosX(100).setPosY(100).build();
        assertTrue(item.containsPoint(80, 90));
        assertFalse(item.containsPoint(120, 100));
        assertFalse(new GiftItem.GiftItemBuilder().setPosX(1).build().containsPoint(1, 0));
    }
}
