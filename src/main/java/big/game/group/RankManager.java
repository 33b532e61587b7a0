package big.game.group;

/**
 * The user ranking's paging: the page asked for and whether it has been loaded. The hub starts a
 * fresh first page before it asks the server for the ranking (request 54).
 */
public class RankManager {
	public static int page;
	public static boolean loaded;
	private static RankManager instance;

	public static RankManager getInstance() {
		if (instance == null) {
			instance = new RankManager();
		}
		return instance;
	}
}
