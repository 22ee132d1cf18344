/* Stand-in for the coolj collections library: a visitor of an IntObjHashMap's keys and values. */
package coolj.collection;

public interface IntObjWalker<V> {
	/** Returns false to stop the walk. */
	boolean walk(int key, V value);
}
