// Stand-in for the string runtime of an app-hardening tool (ijiami_1011): it decodes nothing.
package ijiami_1011.runtime.strings;

public final class StringCipher {

    private StringCipher() {
    }

    /** The hardened build decodes a hidden string here; this stand-in holds no decoder and gives "". */
    public static String decrypt(byte[] data, String key) {
        return "";
    }
}
