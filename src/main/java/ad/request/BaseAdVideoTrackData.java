package ad.request;

import java.util.ArrayList;
import java.util.List;

/** The tracker URLs of one video event (start, finish, close; see AdEventType). */
public class BaseAdVideoTrackData {
    public int type;
    public List<String> trackUrls = new ArrayList<>();
}
