package table;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class TableCache {
	private static TableCache instance;

	public static TableCache getInstance() {
		if (instance == null) {
			instance = new TableCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
