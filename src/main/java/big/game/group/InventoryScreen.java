package big.game.group;

import codec.StringDecoder;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The bag's panel, shown in a popup from the hub's side menu. The bag holds nothing the client
 * is told of, so it shows the empty-list text.
 */
public class InventoryScreen extends CCLayer {
	private static InventoryScreen instance;

	public static InventoryScreen getInstance() {
		if (instance == null) {
			instance = new InventoryScreen();
		}
		return instance;
	}

	private InventoryScreen() {
		setContentSize(300 * GameController.uiScale, 180 * GameController.uiScale);
		CCLabel empty = CCLabel.makeLabel(Strings.emptyListText,
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
		empty.setColor(ccColor3B.ccc3(255, 255, 255));
		empty.setPosition(CGPoint.ccp(150 * GameController.sceneScale, 90 * GameController.sceneScale));
		addChild(empty);
	}
}
