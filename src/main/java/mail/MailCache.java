package mail;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class MailCache {
	private static MailCache instance;

	public static MailCache getInstance() {
		if (instance == null) {
			instance = new MailCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
