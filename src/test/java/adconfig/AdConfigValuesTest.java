package adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigValuesTest {

    @Test
    public void textBuilderJoinsOnlyTheFlaggedNonEmptyTexts() {
        TextBuilder builder = new TextBuilder("a", "", "c");
        TextFlags flags = new TextFlags();
        flags.showFirst = 1;
        flags.showSecond = 1;
        flags.showThird = 2;
        assertEquals("a", builder.buildText(flags));
        assertEquals("", builder.buildText(null));
    }

    @Test
    public void boundsKindsDecideValidityAndUnset() {
        Bounds unset = Bounds.createUnset();
        assertTrue(unset.isUnset());
        assertTrue(unset.isValid());
        assertFalse(Bounds.createZero().isValid());
        assertTrue(new Bounds(0.257f, 0f, 0f).isValid());
        assertEquals(25, new Bounds(0.257f, 0f, 0f).getRatioXPercent());

        Bounds shifted = Bounds.createOffset(1, 2, 3, 4, new Point(10, 20));
        assertEquals(11, shifted.left);
        assertEquals(24, shifted.bottom);
        assertTrue(shifted.isOffset());
        assertEquals(3, Bounds.createOffset(1, 2, 3, 4, null).right);
    }
}
