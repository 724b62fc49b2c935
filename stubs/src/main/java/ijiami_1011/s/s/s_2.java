// Stand-in for the ijiami string runtime (ijiami_1011): it decodes nothing and hands back the text it is given.
package ijiami_1011.s.s;

public class s_2 {
    public static String d(byte[] data, String text) {
        return text;
    }
}
