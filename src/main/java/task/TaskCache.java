package task;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class TaskCache {
	private static TaskCache instance;

	public static TaskCache getInstance() {
		if (instance == null) {
			instance = new TaskCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
