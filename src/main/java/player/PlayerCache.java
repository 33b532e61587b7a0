package player;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class PlayerCache {
	private static PlayerCache instance;

	public static PlayerCache getInstance() {
		if (instance == null) {
			instance = new PlayerCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
