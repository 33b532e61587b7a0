package big.game.group;

import org.cocos2d.layers.CCLayer;

/**
 * A game's room list by pages, asked for with request 45 (page, show all, game). The screen that
 * opened it is its parent.
 */
public class RoomSettingsPanel extends CCLayer {
	private static RoomSettingsPanel instance = null;
	public int pageIndex;
	public boolean showAll;
	BaseLayer parentScreen;

	public static RoomSettingsPanel getInstance() {
		if (instance == null) {
			instance = new RoomSettingsPanel();
		}
		return instance;
	}

	public void setParentScreen(BaseLayer parent) {
		parentScreen = parent;
	}
}
