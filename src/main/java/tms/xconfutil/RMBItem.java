/*
 * Bundles final name, diamond, price and pId values with the integer id inherited from IdConf, so
 * only that id can change after construction.
 */
package tms.xconfutil;

public class RMBItem extends IdConf {
    public final String name;
    public final int diamond;
    public final int price;
    public final String pId;

    public RMBItem(int uId, String name, int diamond, int price, String pId) {
        super(uId);
        this.name = name;
        this.diamond = diamond;
        this.price = price;
        this.pId = pId;
    }
}
