package shop;

/**
 * Kept for the signed-in session; logout clears it.
 */
public class ShopCache {
	private static ShopCache instance;

	public static ShopCache getInstance() {
		if (instance == null) {
			instance = new ShopCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}
}
