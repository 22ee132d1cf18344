/*
 * Holds one mutable integer id, set by the constructor and replaceable afterward.
 */
package tms.xconfutil;

public class IdConf {
    private int _uid;

    public IdConf(int id) {
        _uid = id;
    }

    public int getUid() {
        return _uid;
    }

    public void setUid( int id) {
        _uid = id;
    }
}
