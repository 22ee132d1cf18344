/* Stand-in for the coolj collections library: a hash map from int keys to values (the members this
 * project calls), kept in a java.util.HashMap. */
package coolj.collection;

import java.util.HashMap;
import java.util.Map;

public class IntObjHashMap<V> {
	private final HashMap<Integer, V> map = new HashMap<Integer, V>();

	public V get(int key) {
		return map.get(key);
	}

	public void put(int key, V value) {
		map.put(key, value);
	}

	public boolean containsKey(int key) {
		return map.containsKey(key);
	}

	/** Visits each entry until the walker returns false. */
	public void foreach(IntObjWalker<V> walker) {
		for (Map.Entry<Integer, V> e : map.entrySet()) {
			if (!walker.walk(e.getKey(), e.getValue())) {
				break;
			}
		}
	}
}
