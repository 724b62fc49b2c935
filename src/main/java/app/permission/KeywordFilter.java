package app.permission;

import android.text.TextUtils;

/**
 * The config's keyword filter: an ad whose title or description holds one of the words (comma
 * separated) is dropped.
 */
public final class KeywordFilter {

    private KeywordFilter() {
    }

    public static boolean isFiltered(String keywords, String title, String description) {
        if (TextUtils.isEmpty(keywords)) {
            return false;
        }
        for (String word : keywords.split(",")) {
            String w = word.trim();
            if (w.isEmpty()) {
                continue;
            }
            if ((title != null && title.contains(w)) || (description != null && description.contains(w))) {
                return true;
            }
        }
        return false;
    }

    public static boolean matches(String keywords, String title, String description) {
        return isFiltered(keywords, title, description);
    }
}
