/* Stand-in for the native game library: keeps every native call the Shadow* classes receive, with
 * its arguments, prints each as one line, and holds what the native side keeps between calls. */
package nativegame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tms.xconfutil.RMBItem;

public class NativeGame {
	private static final List<Object[]> calls = new ArrayList<Object[]>();
	static int pushMsgVersion;

	static void record(String name, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		synchronized (calls) {
			calls.add(call);
			calls.notifyAll();
		}
		System.out.println("native: " + name + Arrays.deepToString(args));
	}

	/** The arguments of each call to name ("Social.postOk"), oldest first. */
	public static List<Object[]> calls(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		synchronized (calls) {
			for (Object[] call : calls) {
				if (call[0].equals(name)) {
					found.add(Arrays.copyOfRange(call, 1, call.length));
				}
			}
		}
		return found;
	}

	/** Waits up to timeoutMs for a call to name (calls from the GL thread come later); null if none. */
	public static Object[] await(String name, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (calls) {
			List<Object[]> found;
			while ((found = calls(name)).isEmpty() && System.currentTimeMillis() < end) {
				calls.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			return found.isEmpty() ? null : found.get(found.size() - 1);
		}
	}

	public static void clear() {
		synchronized (calls) {
			calls.clear();
		}
	}

	/** The items of the native.rmbItems setting: uid|name|diamond|price|productId, ';' between items. */
	static RMBItem[] rmbItems() {
		String setting = System.getProperty("native.rmbItems", "");
		List<RMBItem> items = new ArrayList<RMBItem>();
		for (String item : setting.split(";")) {
			if (!item.trim().isEmpty()) {
				String[] f = item.trim().split("\\|");
				items.add(new RMBItem(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4]));
			}
		}
		return items.toArray(new RMBItem[0]);
	}
}
