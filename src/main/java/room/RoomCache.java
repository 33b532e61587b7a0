package room;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class RoomCache {
	private static RoomCache instance;

	public static RoomCache getInstance() {
		if (instance == null) {
			instance = new RoomCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
