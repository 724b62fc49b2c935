// Stand-in for the Tanx ad SDK (com.alimm.tanx): how a reward ad rewards.
package com.alimm.tanx.core.ad.bean;

public class RewardParam {
    public RewardParam(boolean a, boolean b, boolean c) {
    }
}
