package util;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.mcto.sspsdk.constant.EventProperty;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.AdEvent;

/**
 * The iQiyi SDK's small view and value helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Whether the point (view coordinates) lies in the central part of the view that covers
     * percent of its width and height.
     */
    public static boolean isTouchInArea(View view, float x, float y, int percent) {
        float halfWidth = view.getWidth() * percent / 200f;
        float halfHeight = view.getHeight() * percent / 200f;
        return Math.abs(x - view.getWidth() / 2f) <= halfWidth && Math.abs(y - view.getHeight() / 2f) <= halfHeight;
    }

    /** The view's place on the screen: left, top, width, height. */
    public static int[] getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    /**
     * A click's event values: its area, its point on the screen ("x_y"), the clicked view's place
     * and the ad container's size ("width_height").
     */
    public static Map<EventProperty, Object> buildClickExtra(AdEvent event, ViewGroup container) {
        Map<EventProperty, Object> extra = new HashMap<>(4);
        extra.put(EventProperty.KEY_CLICK_AREA, event.getClickType());
        float[] raw = event.getRawPosition();
        if (raw != null) {
            extra.put(EventProperty.KEY_CLICK_POINT, raw[0] + "_" + raw[1]);
        }
        if (event.getViewBounds() != null) {
            extra.put(EventProperty.KEY_VIEW_COORDINATE, event.getViewBounds());
        }
        if (container != null) {
            extra.put(EventProperty.KEY_AD_VIEW_RECT, container.getWidth() + "_" + container.getHeight());
        }
        return extra;
    }

    /** The value as a long (a number or its text); the fallback when it is neither. */
    public static long parseLong(Object value, long fallback) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The array's items of the given type; an empty list for no array. */
    public static <T> List<T> parseList(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (type.isInstance(item)) {
                    list.add(type.cast(item));
                }
            }
        }
        return list;
    }

    /** The app's download url a landing page's url names: the url itself when it leads to an apk, else none. */
    public static String parseDownloadUrl(String landingUrl) {
        String path = landingUrl == null ? null : Uri.parse(landingUrl).getPath();
        return path != null && path.toLowerCase().endsWith(".apk") ? landingUrl : null;
    }
}
