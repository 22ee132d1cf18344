/* Stand-in for the coolj collections library: a visitor of int keys and values. */
package coolj.collection;

public interface IntObjWalker<V> {
	boolean walk(int key, V value);
}
