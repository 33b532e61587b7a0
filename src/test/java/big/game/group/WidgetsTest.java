package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;

import ui.Button;
import ui.ContextMenu;
import ui.EditTextField;

/** TextTabPanel, the text field and the context menu. */
public class WidgetsTest extends AppTest {
	/** A click or change target: what its sender showed when it was called. */
	public static class Target {
		String text;
		int id;
		String name;

		public void changed(Object sender) {
			text = ((EditTextField) sender).getText();
		}

		public void chosen(Object sender) {
			id = ((ContextMenu) sender).selectedId;
			name = ((ContextMenu) sender).selectedName;
		}
	}

	/** A touch at x, y of the screen (y down from the top), as the view reports it. */
	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, GameController.getHeight() - y, 0);
	}

	@Test
	public void textTabPanel() {
		TextTabPanel panel = TextTabPanel.getInstance();
		panel.setText(2, new String[] { "Luật", "Điểm" }, new String[] { "Luật chơi", "Cách tính điểm" });
		// the tab titles, then the first tab's text
		assertEquals("Luật chơi Luật Điểm", String.join(" ", labels(panel)));
		// one tab: one centred panel, in place of the tabs
		panel.setText(1, null, new String[] { "Chỉ một" });
		assertEquals("Chỉ một", String.join(" ", labels(panel)));
	}

	@Test
	public void editTextField() {
		EditTextField field = new EditTextField("font", 1);
		field.setPosition(100, 100);
		GameController.mainLayer.addChild(field);
		Target target = new Target();
		field.setTextChangeTarget(target, "changed");

		// a tap opens the text input for it; its OK sets the text, the change target first
		assertTrue(field.ccTouchesBegan(touch(MotionEvent.ACTION_DOWN, 110, 110)));
		field.ccTouchesEnded(touch(MotionEvent.ACTION_UP, 110, 110));
		assertEquals(View.VISIBLE, GameController.chatTextEditor.getVisibility());
		String word = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
		GameController.chatTextEditor.setText(word);
		GameController.chatTextEditor.onOk();
		assertEquals("", target.text);
		// a word wider than the field is cut at the width, no character lost
		assertEquals(Arrays.asList(word.substring(0, 37), "aaa "), labels(field));
		field.setText(word, ccColor3B.ccc3(0, 0, 0));
		assertEquals(word, String.join("", labels(field)).trim());

		// an emoticon is an image; the single character after it is kept
		field.setText(word.substring(0, 33) + ":)cd");
		assertEquals(word, target.text);
		assertEquals(Arrays.asList(word.substring(0, 33), "c", "d "), labels(field));
		CCNode lines = field.getChildren().get(2);
		assertEquals(1, lines.getChildren().stream().filter(n -> !(n instanceof CCLabel) && n instanceof CCSprite).count());

		// at most four lines
		String twenty = word.substring(0, 20);
		field.setText(String.join(" ", twenty, twenty, twenty, twenty, twenty, twenty));
		assertEquals(4, labels(field).size());
	}

	@Test
	public void contextMenu() {
		Button host = new Button("host", 1);
		ContextMenu menu = new ContextMenu(CGPoint.ccp(300, 300), CGSize.make(160, 100), host);
		menu.addItem(1, "Một");
		menu.addItem(2, "Hai");
		menu.onActivate();
		GameController.mainLayer.addChild(menu);
		Target target = new Target();
		menu.setClickTarget(target, "chosen");

		menu.onToggleMenu(null);
		assertTrue(menu.getVisible());
		menu.onToggleMenu(null);
		assertFalse(menu.getVisible());
		menu.closeFinished();
		menu.onToggleMenu(null);

		// the second row (8 to 40 above the menu's bottom) chosen by a touch
		float y = menu.getPosition().y + 20;
		menu.ccTouchesBegan(touch(MotionEvent.ACTION_DOWN, 310, y));
		menu.ccTouchesEnded(touch(MotionEvent.ACTION_UP, 310, y));
		assertEquals(2, target.id);
		assertEquals("Hai", target.name);
		assertEquals("Hai", menu.selectedName);
		assertEquals(Arrays.asList("Hai"), labels(host));
		assertFalse(menu.getVisible());

		menu.setItemText(1, "Một nữa");
		assertEquals("Một nữa", ((CCLabel) menu.getItem(1).getChildren().get(1)).getString());
		float height = menu.getContentSize().height;
		menu.setVisibled(2, false);
		assertFalse(menu.getItem(2).getVisible());
		assertEquals(height - 32, menu.getContentSize().height, 0.01f);
		menu.setEnabled(2, true);
		assertEquals(height, menu.getContentSize().height, 0.01f);
	}
}
