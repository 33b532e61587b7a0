/*
 * A colored layer that, on a touch inside its bounds, runs an action picked by the attached
 * hot-event item's type. Nothing runs if any of nine singleton panels or screens is already
 * running. Type 6 picks a gift-panel tab from two flags and sends request 183, plus request 185
 * for history page 1 when both flags are zero. The other types open the shop, open the item's
 * argument as a link or page, or send request 181 or 189. setHotEventItem must be called first.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.AccountUtils;
import big.game.group.AppDelegate;
import big.game.group.GameController;
import big.game.group.GroupLayer;
import big.game.group.BuyGiftPanel;
import big.game.group.InventoryScreen;
import big.game.group.PlayerListScreen;
import big.game.group.SettingsPanel;
import big.game.group.ShopPanel;
import big.game.group.PlayerSeat;
import big.game.group.UserInfoPanel;
import big.game.group.UserListPanel;

import codec.StringDecoder;
import events.HotEventItemData;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;
import utils.Logger;
import utils.ScreenUtils;

public class HotEventButton extends CCColorLayer {
	private HotEventItemData hotEventItem;
	boolean pressed = false;
	
	public HotEventButton(ccColor4B colors) {
		super(colors);
		isTouchEnabled_ = true;
	}
	
	public HotEventButton(ccColor4B colors, float width, float height) {
		super(colors, width, height);
		isTouchEnabled_ = true;
	}
	
	private void processEvent() {
		if (hotEventItem != null) {

			 // Every singleton is fetched up front so that all nine can be checked in one
			 // condition.
			 ShopPanel shopPanel = ShopPanel.getInstance();
			 BuyGiftPanel buyGiftPanel = BuyGiftPanel.getInstance();
			 PlayerListScreen playerListScreen = PlayerListScreen.getInstance();
			 UserInfoPanel userInfoPanel = UserInfoPanel.getInstance();
			 SettingsPanel settingsPanel = SettingsPanel.getInstance();
			 InventoryScreen packPanel = InventoryScreen.getInstance();
			 PlayerSeat groupPanel = PlayerSeat.getInstance();
			 UserListPanel userListPanel = UserListPanel.getInstance();
			 GroupLayer groupLayer = GroupLayer.getInstance();
			
			 // ignore the event while any of these panels is open
			 if(shopPanel.isRunning() || 
				buyGiftPanel.isRunning() || 
				playerListScreen.isRunning() || 
				userInfoPanel.isRunning() || 
				settingsPanel.isRunning() || 
				packPanel.isRunning() || 
				groupPanel.isRunning() || 
				userListPanel.isRunning() || 
				groupLayer.isRunning()){
				 
				 return;
			 }
			// Logs the item type before dispatching on it.
			Logger.Log(StringDecoder.getInstance().decode("FxMCBgcSGioYCQcaRUcQBAEFTAQfSxodMRccAA==")+hotEventItem.type);
			switch (hotEventItem.type) {
				case 6:
					// Tab 1 is used only when both flags are 1; any other mix, including just one
					// flag set, uses tab 0.
					if (GameController.giftCodeTabFlag==1 && GameController.agentTabFlag == 1) {
						buyGiftPanel.setActiveTab(1);
					}else {
						buyGiftPanel.setActiveTab(0);
					}
					GameController.c_request(null, 183, true, null);
					
					// The counts are read again after request 183 is sent. Only when both are zero
					// is historyPage set to 1 and sent with request 185.
					if (GameController.giftCodeTabFlag==0 && GameController.agentTabFlag == 0) {
						GameController.historyPage = 1;
						GameController.c_request(null, 185, true, new Object[] {GameController.historyPage});
					}
					break;
				case 1:
					ShopPanel.getInstance().setActiveTab(0);
					GameController.c_request(null, 5, true, null);
					break;
				case 2:
						AccountUtils.goLink(hotEventItem.argument);
					break;
				case 3:
						GameController.c_request(null, 181, true, null);
					break;
				case 4:
					AppDelegate.getInstance().openPage(hotEventItem.argument);
					break;
				case 5:
					PlayerSeat.getInstance().setActiveTab(0);
					// Request 189 carries the current mode and tab index as its arguments.
					GameController.c_request(null, 189, true, new Object[]{GameController.phuHoMode,GameController.tabIndexB});
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		if (visible_) {
			CGPoint locationInView  = ScreenUtils.convertToRealCoor(event.getX(), event.getY());
			
			if (CGRect.containsPoint(getBoundingBox(), locationInView)){
				processEvent();
				
			}
		}
		// The touch is never claimed, so other delegates still receive it.
		return false;
	}
	
	/**
	 * Runs the action again only when pressed is true and the release is inside the bounds.
	 * pressed is cleared in every case.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if (pressed) {
			CGPoint locationInView  = ScreenUtils.convertToRealCoor(event.getX(), event.getY());
			if (CGRect.containsPoint(getBoundingBox(), locationInView)){
				processEvent();
			}
		}
		pressed = false;
		return true;
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority -1 places this ahead of delegates registered at priority 0.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1, true);
	}

	public void setHotEventItem(HotEventItemData hotEventItem) {
		this.hotEventItem = hotEventItem;
	}
}
