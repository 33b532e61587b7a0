/*
 * A drop-down list layer for a title button. addItem stacks rows into a content node. onActivate
 * builds a stretched background and parks the layer just past the right screen edge. The open
 * methods show the layer at origin; closeContextMenu hides it and slides it off. Touches highlight
 * the row under the finger on begin and move. On release, the highlighted row's id and title are
 * stored, shown on the title button and passed to the handler set by setClickTarget, and the menu
 * closes. setVisibled shows or hides a row and shifts the other rows, the height and the position
 * to match.
 */
package ui;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import big.game.group.GameController;
import app.AppSettings;
import codec.StringDecoder;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import utils.Logger;

public class ContextMenu extends CCLayer {
	/**
	 * Id of the last released row. -1 means no selection, and resetAll puts it back to -1.
	 */
	public int selectedId;
	/**
	 * Title of the last released row. resetAll does not clear it.
	 */
	public String selectedName;
	/**
	 * Only the width is read here, for row and background widths and the touch-move hit box.
	 * Heights come from the content size instead.
	 */
	CGSize size;
	/**
	 * Its title is replaced with the chosen row's title on release.
	 */
	Button titleHost;
	/**
	 * Holds the rows. Every child is cast to MenuItem, so only MenuItem nodes may be added to it.
	 */
	CCNode content;
	/**
	 * Point the menu is placed at when opened.
	 */
	CGPoint origin;
	ScalableImage backgroundImage;
	/**
	 * onActivate compares this against the same decoded value to choose the stretch margins and
	 * the offset.
	 */
	String imageName = StringDecoder.getInstance().decode("CgQDEAAGRx8ACw==");
	/**
	 * The three-argument addItem overwrites this with each icon name it is given.
	 */
	String spriteName = StringDecoder.getInstance().decode("CBEyAgsHHTAHGAwDS14KBg==");
	/**
	 * Set by closeContextMenu and cleared on open and by closeFinished. activate runs the handler
	 * only while it is false.
	 */
	boolean closed;
	
	/**
	 * Starts at 160 by 8 UI units, so rows added later grow from an 8-unit base.
	 */
	public ContextMenu(CGPoint origin,CGSize size,Button titleHost) {
		this.titleHost = titleHost;
		this.origin = origin;
		this.size = size;
		this.setContentSize(CGSize.make(160*GameController.uiScale, 8*GameController.uiScale));

		isTouchEnabled_ = true;
		
		content = CCNode.node();
		content.setContentSize(this.getContentSize());
		content.setAnchorPoint(CGPoint.ccp(0,0));
		content.setPosition(CGPoint.ccp(0,0));
		
		selectedId = -1;
		selectedName = "1";
		
		// Z order 1 keeps the rows above the background, which onActivate adds at z 0.
		this.addChild(content,1);
		
		closed = false;
	}

	/**
	 * Same as the other constructor but with a custom background. Unless the name matches the
	 * default, onActivate uses margins 0,15,10,10 and a -5,5 offset.
	 */
	public ContextMenu(CGPoint origin,CGSize size,Button titleHost, String imageName) {
		this.titleHost = titleHost;
		this.imageName = imageName;
		this.origin = origin;
		this.size = size;
		this.setContentSize(CGSize.make(160*GameController.uiScale, 8*GameController.uiScale));

		isTouchEnabled_ = true;
		
		content = CCNode.node();
		content.setContentSize(this.getContentSize());
		content.setAnchorPoint(CGPoint.ccp(0,0));
		content.setPosition(CGPoint.ccp(0,0));
		
		selectedId = -1;
		selectedName = "1";
		
		this.addChild(content,1);
		
		closed = false;
	}
	protected Object target;
	protected String methodName;
	/**
	 * Filled by setClickTarget with a public method taking one Object. It stays null when lookup
	 * fails, and then activate does nothing.
	 */
	private Method clickMethod;
	
	// invokes the handler registered through setClickTarget
	public void activate() {
		// closeContextMenu sets closed, so a second activate before the next open is ignored.
		if (!closed ) {
			if (target != null & clickMethod != null) {
				try {
					// The menu itself is the argument, so the handler can read selectedId and
					// selectedName.
					clickMethod.invoke(target, this);
					closeContextMenu();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					// Runtime exceptions thrown by the handler are rethrown unwrapped. Checked
					// ones are only printed.
					if (e.getTargetException() instanceof RuntimeException)
						throw (RuntimeException)e.getTargetException();
					else e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds a 32-unit row from the left half of the row sprite and a white label, then stacks it.
	 * Each new row starts at y -24, and every child, the new one included, is raised by 32. The
	 * newest row therefore lands at y 8 and older rows move up: after three calls they sit at 72,
	 * 40 and 8. The offsets are unscaled, while the heights use uiScale.
	 */
	public void addItem(int id,String title) {
		MenuItem node = new MenuItem(id,title);
		
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("CBEyAgsHHTAHGAwDS14KBg=="));
		background.setScaleX(GameController.widthScale/GameController.baseScale);
		background.setTextureRect(CGRect.make(0, 0, background.getContentSize().width/2, background.getContentSize().height));
		background.setAnchorPoint(CGPoint.ccp(0,0));
		background.setPosition(0, 0);
		node.addChild(background);
		
		CCLabel titleLabel = CCLabel.makeLabel(title,StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),13);
		titleLabel.setAnchorPoint(CGPoint.ccp(0,0.5f));
		// Y 16 puts the label's vertical centre in the middle of the 32-unit row.
		titleLabel.setPosition(CGPoint.ccp(20*GameController.sceneScale,16));
		titleLabel.setColor(ccColor3B.ccc3(255,255,255));
		node.addChild(titleLabel);
		
		node.setAnchorPoint(CGPoint.ccp(0,0));
		node.setPosition(CGPoint.ccp(0,-24));
		node.setContentSize(CGSize.make(size.width, 32*GameController.uiScale));
		
		// grow the container by one row
		content.setContentSize(CGSize.make(size.width, content.getContentSize().height+32*GameController.uiScale));
		// The layer's size follows the content, so the touch bounds and the background cover all
		// rows.
		this.setContentSize(content.getContentSize());
		
		content.addChild(node,1);
		
		// move every item up to make room for the new one
		for(CCNode i : content.getChildren()){
			i.setPosition(CGPoint.ccp(i.getPosition().x, i.getPosition().y+32));
		}
	}
	
	/**
	 * Compact variant that uses iconName as the row sprite and a 20-unit row. The row starts at y
	 * -12 and is raised by 20, so the newest row also lands at y 8.
	 */
	public void addItem(int id,String title,String iconName) {
		spriteName = iconName;
		MenuItem node = new MenuItem(id,title);
		
		CCSprite background = CCSprite.sprite(spriteName);
		background.setScaleX(GameController.widthScale/GameController.baseScale);
		background.setTextureRect(CGRect.make(0, 0, background.getContentSize().width/2, background.getContentSize().height));
		background.setAnchorPoint(CGPoint.ccp(0,0));
		background.setPosition(0, 0);
		node.addChild(background);
		
		CCLabel titleLabel = CCLabel.makeLabel(title,StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),13);
		titleLabel.setAnchorPoint(CGPoint.ccp(0,0.5f));
		// Y 10 centres the label in the 20-unit row.
		titleLabel.setPosition(CGPoint.ccp(20*GameController.sceneScale,10));
		titleLabel.setColor(ccColor3B.ccc3(255,255,255));
		node.addChild(titleLabel);
		
		node.setAnchorPoint(CGPoint.ccp(0,0));
		node.setPosition(CGPoint.ccp(0,-12));
		node.setContentSize(CGSize.make(size.width, 20*GameController.uiScale));

		// grow the container by one row
		content.setContentSize(CGSize.make(size.width, content.getContentSize().height+20*GameController.uiScale));
		this.setContentSize(content.getContentSize());
		
		content.addChild(node,1);
		
		// move every item up to make room for the new one
		for(CCNode i : content.getChildren()){
			// Logs each row's user data as it is shifted.
			Logger.Log(StringDecoder.getInstance().decode("KS4pIEIlKDs=")+i.getUserData());
			i.setPosition(CGPoint.ccp(i.getPosition().x, i.getPosition().y+20));
		}
	}
	
	/**
	 * Linear search in insertion order that returns the first row with this id, or null. With
	 * duplicate ids, later rows are never reached by setVisibled or setItemText.
	 */
	public MenuItem getItem(int id) {
		for(CCNode i : content.getChildren()){
			MenuItem item = (MenuItem)i;
			if (item.getId() == id) 
				return item;
		}
		return null;
	}
	
    /**
     * Sizes the background to the current content height, so call it after the rows are added.
     * Removing tag 300 first keeps a single background when it runs again, as it does from
     * resetPosition.
     */
    public void onActivate() {
		removeChildByTag(300, true);
		
		// The default image uses margins 20,20,60,90; any other name uses 0,15,10,10.
		if(imageName.equals(StringDecoder.getInstance().decode("CgQDEAAGRx8ACw==")))
		{
			backgroundImage = new ScalableImage(imageName, 20, 20, 60, 90);
		}
		else
		{
			backgroundImage = new ScalableImage(imageName, 0, 15, 10, 10);
		}

		CCSprite background = backgroundImage.getFinalSprite(CGSize.make(size.width, this.getContentSize().height));
		background.setContentSize(CGSize.make(size.width, this.getContentSize().height));
		background.setAnchorPoint(CGPoint.ccp(0,0));
		if(imageName.equals(StringDecoder.getInstance().decode("CgQDEAAGRx8ACw==")))
		{
			background.setPosition(CGPoint.ccp(0, 0));
		}
		else
		{
			background.setPosition(CGPoint.ccp(-5, 5));
		}
		background.setScaleX(GameController.widthScale/GameController.baseScale);
		background.setTag(300);
		
		// Z order 0 draws the background under the rows.
		this.addChild(background,0);
        // One point past the right edge, ccTouchesBegan ignores all touches until the menu is
        // opened.
        this.setPosition(
        		CGPoint.ccp(GameController.getWidth()+1, 
        		GameController.getHeight()-this.getContentSize().height*GameController.sceneScale-32));
        
        this.setVisible(false);
        closed = false;
    }
    
    /**
     * Opens when hidden and closes otherwise. sender is not read.
     */
    public void onToggleMenu(Object sender) {
    	float width = GameController.getWidth();
    	if (!this.getVisible()) {
			openContextMenu();
		}else {
			closeContextMenu();
		}
    	
    }
    
    /**
     * Same toggle, but it opens with the layer's bottom-left at origin instead of below it.
     */
    public void onToggleMenu(Object sender, boolean flag) {
    	float width = GameController.getWidth();
    	if (!this.getVisible()) {
			openContextMenuBo();
		}else {
			closeContextMenu();
		}
    	
    }
    
    /**
     * Shows the menu with its top edge at origin by placing the layer one scaled height below
     * origin.y. For example, with origin.y 400, a height of 104 and sceneScale 1, it goes to y
     * 296. It also plays sound 16.
     */
    public void openContextMenu() {
    	closed = false;
		this.setVisible(true);

		float width = GameController.getWidth();
    	float height = GameController.getHeight();
    	AppSettings.playSound(16);
    	
    	CCMoveTo actionTo = CCMoveTo.action(0.5f, CGPoint.ccp(width-this.getContentSize().width*GameController.sceneScale, height-this.getContentSize().height*GameController.sceneScale-45));
    	CCEaseOut moveto = CCEaseOut.action(actionTo, 4.0f);
    	// Cancels a close slide still running, which would otherwise keep moving the layer off
    	// screen.
    	this.stopAllActions();
		
		this.setPosition(origin.x, origin.y-this.getContentSize().height*GameController.sceneScale);
    }
    
    public void openContextMenuBo() {
    	closed = false;
		this.setVisible(true);

		float width = GameController.getWidth();
    	float height = GameController.getHeight();
    	AppSettings.playSound(16);
    	
    	CCMoveTo actionTo = CCMoveTo.action(0.5f, CGPoint.ccp(width-this.getContentSize().width*GameController.sceneScale, height-this.getContentSize().height*GameController.sceneScale-45));
    	CCEaseOut moveto = CCEaseOut.action(actionTo, 4.0f);
    	this.stopAllActions();
		
		this.setPosition(origin.x, origin.y);
    }
    
    /**
     * Marks the menu closed and hides it at once. It then eases it to one point past the right
     * edge, 45 below the top, over 0.5 s, and ends with a call on this layer to a method named by
     * a decoded string.
     */
    public void closeContextMenu() {
    	closed = true;
    	
		this.setVisible(false);
    	
    	CCSequence sequence = CCSequence.actions(
    			CCEaseOut.action(
    					CCMoveTo.action(0.5f,
    					CGPoint.ccp(GameController.getWidth()+1, 
    					GameController.getHeight()-this.getContentSize().height*GameController.sceneScale-45)), 
    					4.0f), 
    					CCCallFunc.action(this, StringDecoder.getInstance().decode("BA0CFgcnAAEHHwELAQ==")));
    	
    	// Stopping first keeps two slides from running together when close is called twice.
    	this.stopAllActions();
    	this.runAction(sequence);
    }
    
    /**
     * Clears closed, every row highlight and selectedId, and keeps the layer hidden.
     */
    public void closeFinished() {
        closed = false;
        resetAll();
    	this.setVisible(false);
	}
    
    /**
     * Clears the highlight on every row, hidden rows included. selectedName is kept.
     */
    public void resetAll() {
		for (CCNode i : content.getChildren()) {
			MenuItem item = (MenuItem)i;
			item.setMISelected(false);
		}
		selectedId = -1;
	}
	
    /**
     * Rebuilds the background, then parks the layer 45 below the top instead of the 32 that
     * onActivate uses.
     */
    public void resetPosition() {
        onActivate();
    	this.setPosition(CGPoint.ccp(GameController.getWidth()+1, GameController.getHeight()-this.getContentSize().height*GameController.sceneScale-45));
		this.setVisible(false);
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (this.getPosition().x >= GameController.getWidth()) return false;
		
		CCDirector direct = CCDirector.sharedDirector();
		CGPoint touchLocationEvent = direct.convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint touchLocation = this.convertToNodeSpace(touchLocationEvent);
		// Mapped into the game's coordinates so it can be compared with the scaled sizes below.
		touchLocation = GameController.convertToSDCoor(touchLocation);
		if (CGRect.containsPoint(CGRect.make(0, 0, this.getContentSize().width*GameController.sceneScale, this.getContentSize().height*GameController.sceneScale), touchLocation)) {
			for(CCNode i : content.getChildren()){
				MenuItem node = (MenuItem)i;
				if (!node.getVisible()) {
					continue;
				}
				
				// A row's box starts at its own y and spans its scaled height.
				if (CGRect.containsPoint(CGRect.make(0, node.getPosition().y, node.getContentSize().width*GameController.sceneScale, node.getContentSize().height*GameController.sceneScale), touchLocation)) {
					// Clearing first leaves at most one highlighted row.
					this.resetAll();
					node.setMISelected(true);
				}
			}
		}else if(this.getPosition().x <= GameController.getWidth()*GameController.uiScale - this.getContentSize().width){
			closeContextMenu();
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		resetAll();

		return super.ccTouchesCancelled(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCDirector direct = CCDirector.sharedDirector();
		CGPoint touchLocationEvent = direct.convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint touchLocation = this.convertToNodeSpace(touchLocationEvent);
		touchLocation = GameController.convertToSDCoor(touchLocation);
		if (CGRect.containsPoint(CGRect.make(0, 0, this.getContentSize().width*GameController.sceneScale, this.getContentSize().height*GameController.sceneScale), touchLocation)) {
			for(CCNode i : content.getChildren()){
				MenuItem node = (MenuItem)i;
				
				if (node.getMISelected()) {
					selectedId = node.getId();
					selectedName = node.title;
					Logger.Log(StringDecoder.getInstance().decode("BAI5ChcCAQodKQcKAEpEMiItIUE9")+node.title);
					this.titleHost.setTitle(node.title, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12, ccColor3B.ccc3(255,255,255), -6, -3);
					// selectedId and selectedName are set before activate so the handler sees
					// them. resetAll afterwards puts selectedId back to -1.
					activate();
					resetAll();
	                // activate already closes when a handler is set; this call also closes when
	                // none is set.
	                closeContextMenu();
	                break;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CCDirector direct = CCDirector.sharedDirector();
		CGPoint touchLocationEvent = direct.convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint touchLocation = this.convertToNodeSpace(touchLocationEvent);
		touchLocation = GameController.convertToSDCoor(touchLocation);
		if (!CGRect.containsPoint(CGRect.make(0, 0, size.width*GameController.sceneScale, this.getContentSize().height*GameController.sceneScale), touchLocation)) {
			resetAll();
		}else {
			for(CCNode i : content.getChildren()){
				MenuItem node = (MenuItem)i;
				if (!node.getVisible()) {
					continue;
				}
				if (CGRect.containsPoint(CGRect.make(0, node.getPosition().y, node.getContentSize().width*GameController.sceneScale, node.getContentSize().height*GameController.sceneScale), touchLocation)) {
					resetAll();
					node.setMISelected(true);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Removes all rows and restores the 160 by 8 base size. The background and position are not
	 * rebuilt until onActivate runs again.
	 */
	public void clearAllNote() {
		this.setContentSize(CGSize.make(160*GameController.uiScale, 8*GameController.uiScale));
		content.setContentSize(160*GameController.uiScale, 8*GameController.uiScale);
		content.removeAllChildren(true);
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Priority 0 with swallowing, so a touch this layer claims is not passed on to delegates
		// registered after it.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	/**
	 * A missing id, or a row already in the requested state, returns without changes.
	 */
	public void setVisibled(int id, boolean visible) {
		MenuItem node = getItem(id);
		
		if (node != null) {
			if (node.getVisible() == visible) {
				return;
			}
			node.setVisible(visible);
			
			// The shifts are the row's own height (32 or 20 units): showing a row adds it to the
			// height and offsets, and hiding one removes it.
			int sign = visible?1:-1;
			float rowHeight = node.getContentSize().height/GameController.uiScale;
			
			// Children are visited in insertion order. Rows added before the target sit above it
			// and are shifted by the row height; the loop stops at the target, so later rows stay
			// put. For example, hiding a 32-unit third row moves the first two rows down 32,
			// shrinks the height by 32 times uiScale and lowers the layer by 32.
			for(CCNode i : content.getChildren()){
				MenuItem node2 = (MenuItem)i;
				
				if (node2.getId() == id) {
					node2.setVisible(visible);
					content.setContentSize(CGSize.make(content.getContentSize().width, content.getContentSize().height+sign*rowHeight*GameController.uiScale));
					this.setContentSize(content.getContentSize());
					this.setPosition(CGPoint.ccp(this.getPosition().x, this.getPosition().y+(sign*rowHeight)));
					break;
				}else {
					node2.setPosition(CGPoint.ccp(node2.getPosition().x, node2.getPosition().y+(sign*rowHeight)));
				}
			}
		}
	}
	
	/**
	 * Enabling shows the row and disabling hides it.
	 */
	public void setEnabled(int id, boolean visible) {
		setVisibled(id, visible);
	}
	
	/**
	 * Finds a public method named methodName that takes one Object on the target's class,
	 * inherited methods included. A failed lookup is printed and leaves clickMethod null, so
	 * activate then does nothing. Passing null clears the handler.
	 */
	public void setClickTarget(Object target,String methodName) {
		this.target = target;
		this.methodName = methodName;
		this.clickMethod = null;
		
		if (target != null && methodName != null) {
			Class clazz = target.getClass();
			try {
				this.clickMethod = clazz.getMethod(methodName, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}		
	}
	
	public void setItemText(int id, String text) {
		MenuItem node = getItem(id);
		if (node != null) {
			// Relies on the label being the row's second child, since addItem adds the background
			// first.
			CCLabel label = (CCLabel)node.getChildren().get(1);
			label.setString(text);
		}
	}
}
