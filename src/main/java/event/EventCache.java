package event;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class EventCache {
	private static EventCache instance;

	public static EventCache getInstance() {
		if (instance == null) {
			instance = new EventCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
