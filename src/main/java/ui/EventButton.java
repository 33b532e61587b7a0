/*
 * Maps a touch-down inside a colored layer to one action chosen by the attached item's type: a
 * shop request, a rank request with paging reset, account activation, or request 754 for the
 * current screen. setEventItem must be called first; with no item, a touch does nothing.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.AppDelegate;
import big.game.group.RankManager;
import big.game.group.GameController;
import big.game.group.ShopPanel;
import big.game.group.AccountUtils;

import events.EventItemData;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;
import utils.ScreenUtils;

/**
 * A colored layer that acts on touch-down inside its bounds according to the event item's type
 * code. Types 5 and 6 use its content.
 */
public class EventButton extends CCColorLayer {
	private EventItemData eventItem;
	boolean pressed = false;
	
	public EventButton(ccColor4B colors) {
		super(colors);
		isTouchEnabled_ = true;
	}
	
	public EventButton(ccColor4B colors, float width, float height) {
		super(colors, width, height);
		isTouchEnabled_ = true;
	}
	
	private void processEvent() {
		if (eventItem != null) {
			switch (eventItem.type) {
			case 1:
				ShopPanel.getInstance().setActiveTab(0);
				GameController.c_request(null, 5, true, null);
				break;
			case 2:
				// Resets the static page to 0 and clears loaded before request 54 is sent.
				RankManager.getInstance();
				RankManager.page = 0;
					RankManager.loaded=false;
					GameController.c_request(null, 54, true, null);
				break;
			case 3:
				GameController.showActiveAccount(false, "", null);
				break;
			case 4:				
					GameController.c_request(GameController.currentScreen, 754, true, null);
				break;
			case 5:
				AccountUtils.goLink(eventItem.content);
				break;
			case 6:
				AppDelegate.getInstance().openPage(eventItem.content);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		// Touches are ignored while the button is hidden.
		if (visible_) {
			CGPoint locationInView  = ScreenUtils.convertToRealCoor(event.getX(), event.getY());
			
			if (CGRect.containsPoint(getBoundingBox(), locationInView)){
				processEvent();
				
			}
		}
		// The touch is never claimed, so other delegates still receive it even after the action
		// runs.
		return false;
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority -1 is served before delegates registered at 0, such as ContextMenu.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1, true);
	}

	public void setEventItem(EventItemData eventItem) {
		this.eventItem = eventItem;
	}
}
