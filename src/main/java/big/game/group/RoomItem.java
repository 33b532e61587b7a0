package big.game.group;

import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import ui.ListItem;

/**
 * A room in GroupRoomLayer's ruby or xu list, showing its name. Choosing it sends request 187 with
 * the game and its id.
 */
public class RoomItem extends ListItem {
	public int id;
	public String name;
	private CCLabel nameLabel;

	public RoomItem(int id, String name) {
		this.id = id;
		this.name = name;
		nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		nameLabel.setPosition(CGPoint.ccp(0, 0));
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(nameLabel);
		setContentSize(nameLabel.getContentSize());
	}

	@Override
	public void onBeginSelect() {
		nameLabel.setColor(ccColor3B.ccc3(190, 255, 190));
	}

	@Override
	public void resetState() {
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
