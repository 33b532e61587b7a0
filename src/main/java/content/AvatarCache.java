package content;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class AvatarCache {
	private static AvatarCache instance;

	public static AvatarCache getInstance() {
		if (instance == null) {
			instance = new AvatarCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
