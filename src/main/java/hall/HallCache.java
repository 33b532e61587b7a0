package hall;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class HallCache {
	private static HallCache instance;

	public static HallCache getInstance() {
		if (instance == null) {
			instance = new HallCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
