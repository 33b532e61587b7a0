/*
 * Lays out rank, name and balance as white size-10 labels on one line, anchored at their
 * bottom-left at x 5, 25 and 100 times sceneScale.
 */
package big.game.group;

import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import ui.ListItem;

/**
 * A row of GroupRoomLayer's rankings drawer: place, name and balance in the currency of the list
 * in use.
 */
public class BxhPlayer extends ListItem {

	public BxhPlayer(int rank, String name, long amount) {
		String font = StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw=");
		CCLabel rankLabel = CCLabel.makeLabel("" + rank, font, 10);
		// Names pass through adaptTextByWidth with a width of 70, less than the 75 between the
		// name and balance columns.
		CCLabel nameLabel = CCLabel.makeLabel(CCLabel.adaptTextByWidth(name, 70, font, 10), font, 10);
		CCLabel amountLabel = CCLabel.makeLabel(AccountUtils.getDisplayAmount(amount, '.'), font, 10);
		rankLabel.setPosition(CGPoint.ccp(5 * GameController.sceneScale, 0));
		nameLabel.setPosition(CGPoint.ccp(25 * GameController.sceneScale, 0));
		amountLabel.setPosition(CGPoint.ccp(100 * GameController.sceneScale, 0));
		for (CCLabel l : new CCLabel[] { rankLabel, nameLabel, amountLabel }) {
			l.setAnchorPoint(CGPoint.ccp(0, 0));
			l.setColor(ccColor3B.ccc3(255, 255, 255));
			addChild(l);
		}
		// The row is 100 plus the balance label's width, by 20 high: a balance label 40 wide gives
		// 140 by 20.
		setContentSize(CGSize.make(100 + amountLabel.getContentSize().width, 20));
	}
}
