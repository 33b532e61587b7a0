package rank;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class RankCache {
	private static RankCache instance;

	public static RankCache getInstance() {
		if (instance == null) {
			instance = new RankCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
