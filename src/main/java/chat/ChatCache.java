package chat;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class ChatCache {
	private static ChatCache instance;

	public static ChatCache getInstance() {
		if (instance == null) {
			instance = new ChatCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
