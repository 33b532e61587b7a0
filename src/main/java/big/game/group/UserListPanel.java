package big.game.group;

import org.cocos2d.layers.CCLayer;

/**
 * The panel of a list of users. A hot event is ignored while it is open.
 */
public class UserListPanel extends CCLayer {
	private static UserListPanel instance;

	public static UserListPanel getInstance() {
		if (instance == null) {
			instance = new UserListPanel();
		}
		return instance;
	}
}
