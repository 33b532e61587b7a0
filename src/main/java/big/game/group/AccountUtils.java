package big.game.group;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.TextFont;

/**
 * Helpers for the device account, texts and amounts, and text measuring.
 */
public class AccountUtils {
	/** The Google account type of the device accounts a quick play uses. */
	private static final String ACCOUNT_TYPE = "com.google";

	/** The device's id (Settings.Secure.ANDROID_ID), or "" when it has none. */
	public static String getSysId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The name of the device's first Google account, or "" when there is none to read. */
	public static String getSystemAccountName(Context context) {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	/** Letters, digits, '_' and '.' only. */
	public static boolean isValidAccountName(String name) {
		return name.matches("[A-Za-z0-9_.]+");
	}

	/** 9 to 15 digits, with an optional leading '+'. */
	public static boolean isPhoneNumber(String text) {
		return text.matches("\\+?[0-9]{9,15}");
	}

	/**
	 * A card field's value against its format "type;min;max": type 2 takes digits only, and the
	 * value's length must lie within min and max where they are given.
	 */
	public static boolean isValidCardTextInput(String format, String value) {
		String[] parts = split(format, ";");
		if (number(parts, 0, -1) == 2 && !value.matches("[0-9]+"))
			return false;
		return value.length() >= number(parts, 1, 0) && value.length() <= number(parts, 2, Integer.MAX_VALUE);
	}

	private static int number(String[] parts, int index, int otherwise) {
		try {
			return Integer.parseInt(parts[index].trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The pieces of text between the separators (taken as plain text), empty ones included. */
	public static String[] split(String text, String separator) {
		ArrayList<String> pieces = new ArrayList<String>();
		int start = 0, at;
		while ((at = text.indexOf(separator, start)) >= 0) {
			pieces.add(text.substring(start, at));
			start = at + separator.length();
		}
		pieces.add(text.substring(start));
		return pieces.toArray(new String[0]);
	}

	/** The amount with its thousands set apart by separator: 1234567 and '.' give 1.234.567. */
	public static String getDisplayAmount(long amount, char separator) {
		String digits = Long.toString(Math.abs(amount));
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (digits.length() - i) % 3 == 0)
				out.append(separator);
			out.append(digits.charAt(i));
		}
		return (amount < 0 ? "-" : "") + out;
	}

	/**
	 * For the narrow balance labels of the game screens: from a million up the amount is shown in
	 * thousands, followed by K.
	 */
	public static String getDisplayAmountOnGame(long amount, char separator) {
		if (Math.abs(amount) >= 1000000)
			return getDisplayAmount(amount / 1000, separator) + "K";
		return getDisplayAmount(amount, separator);
	}

	/** The 4-byte big-endian int that toByte writes. */
	public static int byteToInt(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static byte[] toByte(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** The raw resource's text (UTF-8, trimmed), or "" when it cannot be read. */
	public static String getTextFromFile(Context context, int rawResId) {
		try (InputStream in = context.getResources().openRawResource(rawResId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			return "";
		}
	}

	/** The bitmap as PNG bytes. */
	public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Opens the link in the phone's browser. */
	public static void goLink(String link) {
		AppDelegate.getInstance().openPage(link);
	}

	/** Each emoticon of GameController.emoticons becomes the character 0x4000 plus its index. */
	public static String adaptEmotionText(String text) {
		for (int i = 0; i < GameController.emoticons.length; i++)
			text = text.replace(GameController.emoticons[i], String.valueOf((char) (0x4000 + i)));
		return text;
	}

	/** The size of text set in font, as a label makes it. */
	public static CGSize sizeWithFont(String text, TextFont font) {
		return CCLabel.makeLabel(text, font.name, font.size).getContentSize();
	}

	/** The width of text whose emoticon characters (from 0x4000) take 20 plus a 2 gap each. */
	public static float getWidthEP(TextFont font, String text) {
		float width = 0;
		int head = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) >= 0x4000) {
				if (head < i)
					width += sizeWithFont(text.substring(head, i), font).width;
				width += 22 * GameController.uiScale;
				head = i + 1;
			}
		}
		if (head < text.length())
			width += sizeWithFont(text.substring(head), font).width;
		return width;
	}

	/** A vertical scroll view of viewSize onto node, showing the node's top. */
	public static CCScrollView createScrollViewForNode(CCNode node, CGSize viewSize) {
		CCScrollView scrollView = CCScrollView.view(viewSize);
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		scrollView.scrollDirection = 2;
		scrollView.setContentOffset(CGPoint.ccp(0, (viewSize.height - node.getContentSize().height) * GameController.sceneScale));
		scrollView.setViewSize(viewSize);
		scrollView.setContentSize(node.getContentSize());
		scrollView.addChild(node);
		return scrollView;
	}
}
