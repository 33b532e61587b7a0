package big.game.group;

import org.cocos2d.nodes.CCNode;

/**
 * The node of the game being played: it is running while a game table is on the screen, and
 * invitations are not shown then.
 */
public class GameRunner extends CCNode {
	private static GameRunner instance;

	public static GameRunner getInstance() {
		if (instance == null) {
			instance = new GameRunner();
		}
		return instance;
	}
}
