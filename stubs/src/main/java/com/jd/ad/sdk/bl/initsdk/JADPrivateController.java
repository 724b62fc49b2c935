// Stand-in for the JD ad SDK (com.jd.ad.sdk): the app's privacy controls; the defaults allow nothing and hand over nothing.
package com.jd.ad.sdk.bl.initsdk;

import com.jd.ad.sdk.dl.baseinfo.JADLocation;

public abstract class JADPrivateController {
    public boolean isCanUseLocation() {
        return false;
    }

    public JADLocation getLocation() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public boolean isCanUseIP() {
        return false;
    }

    public String getIP() {
        return null;
    }
}
