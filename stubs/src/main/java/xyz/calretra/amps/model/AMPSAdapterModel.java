// Stand-in for the AMPS mediation core (xyz.calretra.amps): what the core hands an adapter for one ad source.
package xyz.calretra.amps.model;

import java.util.List;

import xyz.calretra.amps.init.AMPSInitAdapterConfig;

public class AMPSAdapterModel {
    public String spaceId;
    public int timeout = 5000;
    public AMPSInitAdapterConfig initAdapterConfig;
    public int ecpm;
    public int expressViewWidth;
    public int expressViewHeight;
    public int expressViewWidthDp;
    public int expressViewHeightDp;
    public int viewWidthDp;
    public int viewHeightDp;
    public int skipTime = 5;
    public String renderType = "1";
    public int screenMode;
    public boolean isVolumeOn;
    public boolean isLandScape;
    public List<Integer> templateTypes;
    public int adCount = 1;
    public int autoPlayPolicy;
    public int videoMaxTime;
}
