package ui;

import big.game.group.GameController;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The screens' menu that slides in at the top right corner: a ContextMenu of 160-wide rows whose
 * title host is a button of its own that is never shown.
 */
public class SideMenu extends ContextMenu {
	public SideMenu() {
		super(CGPoint.ccp(GameController.getWidth() - 160 * GameController.uiScale * GameController.sceneScale,
				GameController.getHeight() - 45), CGSize.make(160 * GameController.uiScale, 32 * GameController.uiScale),
				new Button("", 1));
	}
}
