package tms.util;

/**
 * Facts about the system the code runs on.
 */
public class SystemSupport {
    public static boolean isWindows() {
        // A missing os.name property counts as not Windows.
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
