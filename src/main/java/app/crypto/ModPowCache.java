/*
 * Computes two values of base raised to exponent mod modulus from decimal strings in
 * BannerAdLoader, and caches each result's two's-complement byte array in a static field, so the
 * BigInteger work runs only while that field is null.
 */
package app.crypto;

import java.math.BigInteger;

/**
 * modPow 计算结果缓存
 */
public class ModPowCache {

    /**
     * Each getter returns this same array instance, so any caller that modifies it changes what
     * later calls see.
     */
    public static byte[] cachedFirst;
    public static byte[] cachedSecond;

    /**
     * 获取第一组 modPow 结果（首次调用时计算并缓存）
     */
    public static byte[] getCachedFirst() {
        if (cachedFirst != null) {
            return cachedFirst;
        }
        BigInteger base1 = new BigInteger(BannerAdLoader.firstBase);
        BigInteger exp1 = new BigInteger(BannerAdLoader.firstExponent);
        BigInteger mod1 = new BigInteger(BannerAdLoader.modulus);
        cachedFirst = base1.modPow(exp1, mod1).toByteArray();
        return cachedFirst;
    }

    /**
     * 获取第二组 modPow 结果（首次调用时计算并缓存）
     */
    public static byte[] getCachedSecond() {
        if (cachedSecond != null) {
            return cachedSecond;
        }
        BigInteger base2 = new BigInteger(BannerAdLoader.secondBase);
        BigInteger exp2 = new BigInteger(BannerAdLoader.secondExponent);
        BigInteger mod2 = new BigInteger(BannerAdLoader.modulus);
        cachedSecond = base2.modPow(exp2, mod2).toByteArray();
        return cachedSecond;
    }
}
