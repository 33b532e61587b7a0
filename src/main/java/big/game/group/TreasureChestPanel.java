package big.game.group;

import org.cocos2d.layers.CCLayer;

/**
 * The coffer's panel. GroupRoomLayer.ruongQuyClicked sets the tab it opens on, then asks the
 * server for the coffer (request 191).
 */
public class TreasureChestPanel extends CCLayer {
	private static TreasureChestPanel instance = null;
	int activeTab;

	public static TreasureChestPanel getInstance() {
		if (instance == null) {
			instance = new TreasureChestPanel();
		}
		return instance;
	}

	public void setActiveTab(int tab) {
		activeTab = tab;
	}
}
