package big.game.group;

import codec.StringDecoder;
import games.GameCatalog;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.Button;
import ui.PopupContainer;
import ui.ValueSelector;

/**
 * The panel that sets up a table: the game and the stake, then OK sends request 56 with the
 * opponent to invite (-1 when only a table is made).
 */
public class InviteTable extends CCNode {
	private static InviteTable instance;
	private static final int[] STAKES = { 1000, 2000, 5000, 10000 };
	int opponentId = -1;
	ValueSelector gameSelector;
	ValueSelector stakeSelector;

	public static InviteTable getInstance() {
		if (instance == null) {
			instance = new InviteTable();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public void setOpponentId(int opponentId) {
		this.opponentId = opponentId;
	}

	/** A table made from the room list invites nobody. */
	public void setIsCreateBoard(boolean createBoard) {
		if (createBoard) {
			opponentId = -1;
		}
	}

	/** Builds the panel afresh: the lobby's games (the current one first chosen) and the stakes. */
	public void setTable() {
		removeAllChildren(true);
		float s = GameController.sceneScale;
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4dEBI+HQ4MMwsJS14KBg=="));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(background);
		setContentSize(background.getContentSize());
		float w = getContentSize().width, h = getContentSize().height;
		gameSelector = new ValueSelector();
		for (int i = 0; i < GameController.gameIds.length; i++) {
			gameSelector.addItem(GameController.gameIds[i], GameCatalog.getGameTitle(GameController.gameIds[i]));
			if (GameController.gameIds[i] == GameController.currentGameId) {
				gameSelector.setCurrentValue(i);
			}
		}
		gameSelector.setPosition(CGPoint.ccp((w / 2 - 40) * s, (h - 60) * s));
		addChild(gameSelector);
		stakeSelector = new ValueSelector();
		for (int stake : STAKES) {
			stakeSelector.addItem(stake, AccountUtils.getDisplayAmount(stake, '.'));
		}
		stakeSelector.setPosition(CGPoint.ccp((w / 2 - 40) * s, (h - 100) * s));
		addChild(stakeSelector);
		Button ok = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		ok.setTitle("OK");
		ok.setPosition(CGPoint.ccp(w / 2 * s, 40 * s));
		ok.setClickTarget(this, "onInviteClick");
		addChild(ok);
	}

	public void onInviteClick(Object sender) {
		GameController.c_request(null, 56, true, new Object[] { Integer.valueOf(opponentId),
				Integer.valueOf(gameSelector.getCurrentValue()), Integer.valueOf(stakeSelector.getCurrentValue()) });
		if (getParent() instanceof PopupContainer) {
			((PopupContainer) getParent()).hidePopup();
		}
	}
}
