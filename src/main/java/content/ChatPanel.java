/*
 * A single layer over a background sprite. Each time it enters the screen it rebuilds up to eight
 * white label lines from GameController.chatHistory, with the newest line at the bottom and older
 * lines stacked upward.
 */
package content;

import big.game.group.BaseLayer;
import big.game.group.GameController;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The chat panel: the newest lines of GameController.chatHistory, the newest at the bottom,
 * listed again each time it enters the screen.
 */
public class ChatPanel extends BaseLayer {
	private static ChatPanel instance;
	private static final int LINES = 8;
	CCSprite background;

	public static ChatPanel getInstance() {
		if (instance == null) {
			instance = new ChatPanel();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public ChatPanel() {
		background = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4dEBI+HQ4MMwsJS14KBg=="));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(background, -1);
		setContentSize(background.getContentSize());
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// This removal drops the background as well as the old lines, which is why the next line
		// re-adds the background at z -1.
		removeAllChildren(true);
		addChild(background, -1);
		float s = GameController.sceneScale;
		// A null history counts as empty, so no lines are drawn.
		int size = GameController.chatHistory == null ? 0 : GameController.chatHistory.size();
		// The start index keeps only the last LINES entries; with size 11 the loop covers i from 3
		// to 10.
		for (int i = Math.max(0, size - LINES); i < size; i++) {
			CCLabel line = CCLabel.makeLabel(String.valueOf(GameController.chatHistory.get(i)),
					StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
			line.setColor(ccColor3B.ccc3(255, 255, 255));
			line.setAnchorPoint(CGPoint.ccp(0, 0));
			// size-1-i counts back from the newest entry. With size 11, i=10 sits at y 10*s and
			// i=3 at (10+7*20)*s, which is 150*s.
			line.setPosition(CGPoint.ccp(10 * s, (10 + (size - 1 - i) * 20) * s));
			addChild(line);
		}
	}
}
