/*
 * Builds the row from a background sprite, whose size becomes the row's size, and two labels side
 * by side, both centred on the background's height.
 */
package big.game.group;

import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import ui.ListItem;

/**
 * A row of the gift-code history: when, then what was bought and its codes.
 */
public class AgentInfo extends ListItem {
	public AgentInfo(String time, String detail) {
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyEQ0RNg0PAAgABktKEQAP"));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		// Z order -2 keeps the background under both labels.
		addChild(background, -2);
		setContentSize(background.getContentSize());
		float y = background.getContentSize().height / 2 * GameController.sceneScale;
		CCLabel timeLabel = CCLabel.makeLabel(time, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
		timeLabel.setColor(ccColor3B.ccc3(255, 217, 73));
		timeLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		timeLabel.setPosition(CGPoint.ccp(10 * GameController.sceneScale, y));
		addChild(timeLabel);
		CCLabel detailLabel = CCLabel.makeLabel(detail, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
		detailLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		detailLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// The detail starts 15 past the time label's end: a time label 80 wide at scale 1 puts it
		// at 10 + 95 = 105.
		detailLabel.setPosition(CGPoint.ccp(timeLabel.getPosition().x + (timeLabel.getContentSize().width + 15) * GameController.sceneScale, y));
		addChild(detailLabel);
	}
}
