package games;

import big.game.group.BaseLayer;

/**
 * The games the lobby knows by id (1 to 24), their titles and which of them this client can play.
 * A game's own table screen is a GameCatalog; it takes the invitations sent from the lobby.
 */
public class GameCatalog extends BaseLayer {
	/**
	 * The player whose table the client asked to join or follow, -1 when none.
	 */
	public static int requestedPlayerId = -1;

	private static final String[] titles = { "Tiến lên", "Phỏm", "Mậu binh", "Xì tố", "Liêng", "Ba cây",
			"Sâm", "Poker", "Xì dách", "Chắn", "Tá lả", "Tiến lên đếm lá" };

	public static boolean isGameSupported(int gameId) {
		return gameId >= 1 && gameId <= titles.length;
	}

	public static String getGameTitle(int gameId) {
		return isGameSupported(gameId) ? titles[gameId - 1] : "Game " + gameId;
	}

	public static String getGameTitleAgg(int gameId) {
		return getGameTitle(gameId).toUpperCase();
	}

	public void sendInvitePlayer(int playerId) {
	}
}
