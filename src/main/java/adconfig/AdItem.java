/*
 * Plain public-field holder for one ad entry's title, url, sort order and keyword list.
 */
package adconfig;

import java.util.List;

public class AdItem {

    public String title;

    public String url;

    public int sortOrder;

    public List<String> keywords;

}
