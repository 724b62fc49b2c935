/*
 * Joins up to three stored text pieces into one string, picking pieces by the per-piece flags of a
 * TextFlags object.
 */
package adconfig;

import android.text.TextUtils;

public class TextBuilder {
    public String firstText;
    public String secondText;
    public String thirdText;

    public long cacheTime;

    public TextBuilder(String first, String second, String third) {
        firstText = first;
        secondText = second;
        thirdText = third;
    }

    /**
     * Pieces are appended in first, second, third order with no separator, each only when
     * non-empty and its flag is exactly 1; null flags give an empty string. E.g. texts "A", "" and
     * "C" with all flags 1 give "AC".
     */
    public String buildText(TextFlags flags) {
        String showText = "";
        if (flags != null) {
            if (!TextUtils.isEmpty(firstText) && flags.showFirst == 1) {
                showText += firstText;
            }
            if (!TextUtils.isEmpty(secondText) && flags.showSecond == 1) {
                showText += secondText;
            }
            if (!TextUtils.isEmpty(thirdText) && flags.showThird == 1) {
                showText += thirdText;
            }
        }
        return showText;
    }
}
