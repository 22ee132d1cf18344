/*
 * Holds one friend's uid, name, icon and ingame value; friends order lexicographically by name
 * through String.compareTo, so sorting a list arranges them by name.
 */
package tms.social.yixin;

public class Friend implements Comparable<Friend>
{
    public String uid;
    public String name;
    public String icon;
    public int ingame;

    public Friend(String uid, String name, String icon, int ingame)
    {
        this.uid = uid;
        this.name = name;
        this.icon = icon;
        this.ingame = ingame;
    }
    @Override
    public int compareTo(Friend f)
    {
        return this.name.compareTo(f.name);
    }
}
