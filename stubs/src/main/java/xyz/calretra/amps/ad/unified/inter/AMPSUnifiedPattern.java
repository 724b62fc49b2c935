// Stand-in for the AMPS mediation core (xyz.calretra.amps): the creative pattern of a self-rendered native ad.
package xyz.calretra.amps.ad.unified.inter;

public enum AMPSUnifiedPattern {
    AD_PATTERN_UNKNOWN,
    AD_PATTERN_TEXT_IMAGE,
    AD_PATTERN_3_IMAGES,
    AD_PATTERN_VIDEO
}
