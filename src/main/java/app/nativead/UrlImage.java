/*
 * A QyImage that only carries a fixed HTTP URL given at construction.
 */
package app.nativead;

import com.mcto.sspsdk.QyImage;

public class UrlImage extends QyImage {

    private final String url;

    public UrlImage(String url) {
        this.url = url;
    }

    @Override
    public String getHttpUrl() {
        return url;
    }
}
