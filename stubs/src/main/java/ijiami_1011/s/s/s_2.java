// Stand-in for the string runtime of an app-hardening tool (ijiami_1011): it decodes nothing.
package ijiami_1011.s.s;

public final class s_2 {

    private s_2() {
    }

    /** The hardened build decodes a hidden string here; this stand-in holds no decoder and gives "". */
    public static String d(byte[] data, String key) {
        return "";
    }
}
