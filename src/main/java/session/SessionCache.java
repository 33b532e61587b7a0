package session;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class SessionCache {
	private static SessionCache instance;

	public static SessionCache getInstance() {
		if (instance == null) {
			instance = new SessionCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
