/*
 * Reuses ActiveAccountPopup's dimmed layer, title and close button, and adds two labelled password
 * fields and a button that runs onChangePassword. The checks run in turn, and only the first
 * failing one shows its notice. When all pass, request 157 goes out carrying the first field's
 * text alone, and the box closes without waiting for the reply.
 */
package big.game.group;

import codec.StringDecoder;

import org.cocos2d.types.CGPoint;

import ui.Button;
import ui.TextField;

/**
 * The box to change the password: the new password twice, checked as the settings panel checks
 * it, then sent with request 157.
 */
public class ChangePassPopup extends ActiveAccountPopup {
	private final TextField passwordField;
	private final TextField confirmField;

	public ChangePassPopup(boolean isLook, String titleBox, BaseLayer scr) {
		super(titleBox, Strings.changePasswordTitle);
		// Labels and fields stack down from 50 above the centre in steps of 30, starting 80 left
		// of the centre.
		float x = GameController.getWidth() / 2 - 80, y = GameController.getHeight() / 2;
		addText(Strings.passwordLabel, x, y + 50);
		passwordField = field(x, y + 20);
		addText(Strings.confirmPasswordLabel, x, y - 10);
		confirmField = field(x, y - 40);
		Button ok = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		ok.setTitle(Strings.changePasswordTitle);
		ok.setPosition(CGPoint.ccp(GameController.getWidth() / 2, 60));
		ok.setClickTarget(this, "onChangePassword");
		addChild(ok);
	}

	private TextField field(float x, float y) {
		TextField f = new TextField(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="));
		f.setTextType(65536);
		f.setLimit(50);
		f.setPosition(CGPoint.ccp(x, y));
		addChild(f);
		return f;
	}

	public void onChangePassword(Object sender) {
		String password = passwordField.getText();
		String conf = confirmField.getText();
		// Length is checked first: abc typed in both fields still gets the too-short notice.
		if (password.length() < 4) {
			GameController.showCNotifyMessage(-1, Strings.passwordTooShortMessage, null);
		} else if (conf.length() == 0) {
			GameController.showCNotifyMessage(-1, Strings.confirmPasswordEmptyMessage, null);
		} else if (!password.equals(conf)) {
			GameController.showCNotifyMessage(-1, Strings.passwordMismatchMessage, null);
		} else {
			GameController.c_request(null, 157, true, new Object[] { password });
			onClose(sender);
		}
	}
}
