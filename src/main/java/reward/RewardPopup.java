/*
 * A single popup titled with the daily reward title. addRewardItem builds a fresh panel with one
 * 60-unit column per entry of rewards, each showing a "day N" label above the amount. The amount
 * is formatted by AccountUtils.getDisplayAmountOnGame with '.', and the column at index pos is
 * coloured gold.
 */
package reward;

import big.game.group.AccountUtils;
import big.game.group.GameController;
import big.game.group.Strings;
import codec.StringDecoder;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.PopupContainer;

/**
 * The daily reward's popup: one column per day with its reward, today's (pos) highlighted.
 */
public class RewardPopup extends PopupContainer {
	private static RewardPopup instance;

	public static RewardPopup getInstance() {
		if (instance == null) {
			instance = new RewardPopup();
		}
		return instance;
	}

	private RewardPopup() {
		setTitle(Strings.dailyRewardTitle);
	}

	public void addRewardItem(int[] rewards, int pos) {
		// Detaches the popup from any parent before its panel is replaced.
		removeFromParentAndCleanup(true);
		CCLayer panel = CCLayer.node();
		// The width grows with the number of days; 7 rewards give 420 * uiScale. An empty array
		// gives a zero-width panel with no columns.
		panel.setContentSize(rewards.length * 60 * GameController.uiScale, 80 * GameController.uiScale);
		String font = StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw=");
		for (int i = 0; i < rewards.length; i++) {
			// Only index pos turns gold; a pos outside the array highlights no column.
			ccColor3B color = i == pos ? ccColor3B.ccc3(255, 204, 0) : ccColor3B.ccc3(255, 255, 255);
			CCLabel day = CCLabel.makeLabel(Strings.dayLabel + " " + (i + 1), font, 12);
			day.setColor(color);
			// Column centres sit at i*60+30, so day 1 is at 30 and day 2 at 90, times sceneScale.
			// The day label is at y 55, above the amount at y 25.
			day.setPosition(CGPoint.ccp((i * 60 + 30) * GameController.sceneScale, 55 * GameController.sceneScale));
			panel.addChild(day);
			CCLabel amount = CCLabel.makeLabel(AccountUtils.getDisplayAmountOnGame(rewards[i], '.'), font, 14);
			amount.setColor(color);
			amount.setPosition(CGPoint.ccp((i * 60 + 30) * GameController.sceneScale, 25 * GameController.sceneScale));
			panel.addChild(amount);
		}
		setPanel(panel);
	}
}
