package xyz.calretra.common.tool.utils;

/**
 * Checks on what the app carries.
 */
public class SystemUtil {

    /**
     * Whether the class of a network SDK is on the class path, without initialising it.
     */
    public static boolean hasSdk(String className) {
        try {
            Class.forName(className, false, SystemUtil.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
