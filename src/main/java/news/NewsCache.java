package news;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class NewsCache {
	private static NewsCache instance;

	public static NewsCache getInstance() {
		if (instance == null) {
			instance = new NewsCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
