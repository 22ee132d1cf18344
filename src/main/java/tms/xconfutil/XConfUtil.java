/*
 * Publicly exposes a private native method returning RMBItem arrays; without a linked native
 * implementation, calls throw UnsatisfiedLinkError.
 */
package tms.xconfutil;

public class XConfUtil {
    static public RMBItem[] _getRMBItems(){
        return getRMBItems();
    }

    static private native RMBItem[] getRMBItems();
}
