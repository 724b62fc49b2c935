package ad.request;

import java.util.ArrayList;
import java.util.List;

/** The tracker URLs of one conversion event (download, install, deep link; see AdEventType). */
public class BaseAdConvData {
    public int type;
    public List<String> trackUrls = new ArrayList<>();
}
