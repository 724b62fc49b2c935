// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): user data for the mediation layer's segments.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
}
