package big.game.group;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;

import events.EventItemData;
import events.HotEventItemData;

/**
 * A screen of the game. GameController.setScreen swaps screens on the main layer; onActivate makes
 * this the current screen and shows its title.
 */
public class BaseLayer extends CCLayer {
	/**
	 * The event banner the server announced last, shown by the screens that show banners.
	 */
	public static EventItemData eventItemData;
	public HotEventItemData hotEventData;
	public String title;
	public boolean closing;
	public boolean inputOpen;
	public int inputMode;
	public int screenType;
	public int touchPriority;

	public BaseLayer() {
		isTouchEnabled_ = true;
	}

	public void onActivate() {
		GameController.currentScreen = this;
		closing = false;
		if (getParent() == null) {
			GameController.mainLayer.addChild(this);
		}
		setVisible(true);
		if (GameController.titlePanel != null) {
			GameController.addTitleText(this);
			GameController.updateTitlePanelButtonVisible();
		}
	}

	public void onTick(long tickValue) {
	}

	public void onBackClicked(Object sender) {
		backToPreviousScreen();
	}

	public void backToPreviousScreen() {
	}

	public void onMenuButtonClicked(Object sender) {
	}

	/**
	 * Opens the text input box for this screen. Its result comes back to messageBoxInputExecute
	 * with inputMode set to mode.
	 */
	public void showMessageInput(int textType, String caption, int mode) {
		inputMode = mode;
		TextInputField input = GameController.chatTextEditor;
		input.setData(this, null, input.getMaxLength());
		input.setTextType(textType);
		input.setIsMutiline(false);
		input.getTVLabel().setText(caption);
		input.showEmotionBar(false);
		inputOpen = true;
		input.onActive();
	}

	public void messageBoxInputExecute(String message) {
	}

	public float getWidth() {
		return GameController.getWidth();
	}

	public float getHeight() {
		return GameController.getHeight();
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, touchPriority, false);
	}
}
