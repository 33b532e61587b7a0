package big.game.group;

import android.content.Intent;
import android.net.Uri;

import codec.StringDecoder;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.Button;
import utils.SocialManager;

/**
 * A notice on the main layer: its text with an OK button, and a cancel button for the notices
 * that ask for a confirmation. Type 2 is an error, 3 asks to leave the game, 62 to send an SMS
 * top-up (its data: the number), 68 to log out.
 */
public class NotifyPopup extends CCColorLayer {
	private final int type;
	private final String message;
	private final BaseLayer screen;
	private Object[] data;
	private boolean closing;

	public NotifyPopup(int type, String message, BaseLayer screen) {
		super(ccColor4B.ccc4(0, 0, 0, 160), GameController.getWidth(), GameController.getHeight());
		this.type = type;
		this.message = message;
		this.screen = screen;
	}

	public int getType() {
		return type;
	}

	public boolean isClosing() {
		return closing;
	}

	public void setData(Object[] data) {
		this.data = data;
	}

	public void onActivate() {
		removeAllChildren(true);
		CCLabel text = CCLabel.makeLabel(message == null ? "" : message,
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
		text.setColor(ccColor3B.ccc3(255, 255, 255));
		text.setPosition(CGPoint.ccp(GameController.getWidth() / 2, GameController.getHeight() / 2 + 20));
		addChild(text);
		Button ok = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		ok.setTitle("OK");
		ok.setPosition(CGPoint.ccp(GameController.getWidth() / 2 - (type == 3 || type == 62 || type == 68 ? 60 : 0), 100));
		ok.setClickTarget(this, "onOk");
		addChild(ok);
		if (type == 3 || type == 62 || type == 68) {
			Button cancel = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
			cancel.setTitle("X");
			cancel.setPosition(CGPoint.ccp(GameController.getWidth() / 2 + 60, 100));
			cancel.setClickTarget(this, "onCancel");
			addChild(cancel);
		}
	}

	public void openNotifyBox() {
		closing = false;
		setTag(12779951);
		GameController.mainLayer.addChild(this, 90);
	}

	public void onOk(Object sender) {
		close();
		if (type == 3) {
			GameController.stop();
		} else if (type == 62) {
			// The SMS top-up: the phone's SMS app opens on the number of the shop's SMS cell.
			AppDelegate.getInstance().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data[0])));
		} else if (type == 68) {
			// The social log-out from the settings: signed out, back on the login screen.
			SettingsPanel.getInstance().closePanel();
			SocialManager.getInstance().logout();
			GameController.logout();
			GameController.setScreen(LoginPanel.getInstance(), 0);
		}
	}

	public void onCancel(Object sender) {
		close();
	}

	private void close() {
		closing = true;
		removeFromParentAndCleanup(true);
	}
}
