/* Stand-in for the coolj collections library: a map from int keys to values. */
package coolj.collection;

public class IntObjHashMap<V> {
	public V get(int key) { return null; }
	public void put(int key, V value) {}
	public boolean containsKey(int key) { return false; }
	public void foreach(IntObjWalker<V> walker) {}
}
