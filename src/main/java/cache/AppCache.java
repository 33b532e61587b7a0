package cache;

/**
 * The application's shared cache, made when loading starts.
 */
public class AppCache {
	private static AppCache instance;

	public static AppCache getInstance() {
		if (instance == null) {
			instance = new AppCache();
		}
		return instance;
	}
}
