/*
 * Builds a modal share popup. It has a dark translucent layer that fills the screen and a centred
 * panel. The panel holds a dialog background, a text field, image buttons, a title and a close
 * button. A caller supplies content through setImage and can adopt another node through setPanel.
 * showPopup adds the dialog to a parent and slides it into place. hidePopup slides it back up and,
 * once the move ends, calls a selector on itself by its decoded name. Close callbacks are
 * registered by method name and invoked through reflection. The share handlers read the image and
 * imageBytes that setImage(Bitmap, String) stores.
 */
package big.game.group;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.AppSettings;
import codec.StringDecoder;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.types.CGSize;
import ui.Button;
import ui.EditTextField;
import ui.PopupContainer;

public class ShareDialog extends CCLayer
{
    private EditTextField inputField;
    /**
     * Callback targets and selector names set by setClosedBoxTarget and setClosingBoxTarget. The
     * Method fields hold the resolved lookups and stay null when a lookup fails.
     */
    protected Object closeBoxTarget, closingBoxTarget;
    protected String closeBoxSelector, closingBoxSelector;
    private Method closeBoxMethod, closingBoxMethod;
    /**
     * Non-null only after setImage(Bitmap, String). Both share handlers refuse to share while it
     * is null.
     */
    private Bitmap image;
    private CCNode panel;
    private byte[] imageBytes;
    private CCLabel titleLabel;
    /**
     * The layout is built in panel coordinates, with sizes multiplied by sceneScale. The finished
     * panel is centred on the screen, and the whole layer is sized to the screen times uiScale.
     */
    public ShareDialog()
    {
		setAnchorPoint(CGPoint.ccp(0, 0));
        image = null;
		
		panel = CCNode.node();
		panel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		float width = GameController.getWidth();
		float height = GameController.getHeight();
        CCSprite dialog = CCSprite.sprite(StringDecoder.getInstance().decode("BQY+DQMTDEEeAg4="));
        dialog.setAnchorPoint(CGPoint.ccp(0, 0));
        panel.addChild(dialog);
       
        Button closeButton = new Button(StringDecoder.getInstance().decode("BA0CFgc+CwAWQhkAAg=="), 1);
		closeButton.setTouchPriority(0);
		// Multiplying the X scale by widthScale/baseScale cancels the uneven screen stretch, so the
		// button keeps its aspect ratio. The sprites below use the same factor.
		closeButton.setScaleX(GameController.widthScale / GameController.baseScale);
		closeButton.setTouchMargin(4, 4);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Pins the button to the dialog's top-right corner. Example with sceneScale 1, a 320x240
		// dialog and a 30x30 button: x = 320 - 30 - 2 = 288, y = 240 - 15 - 15 = 210.
		closeButton.setPosition(CGPoint.ccp(
			dialog.getContentSize().width * GameController.sceneScale - closeButton.getContentSize().width * GameController.sceneScale - 2, 
			dialog.getContentSize().height * GameController.sceneScale - closeButton.getContentSize().height * GameController.sceneScale / 2 - 15
			));
        closeButton.setClickTarget(this, StringDecoder.getInstance().decode("BA0CFgcjBhctAAANDg=="));
        
        // input
        inputField = new EditTextField(StringDecoder.getInstance().decode("JhMEBA4sPQ=="), 
        		290, StringDecoder.getInstance().decode("EwAyFgoAGwpAHAcJ"));
        inputField.setEmoParse(true);
        inputField.setText("", ccColor3B.ccc3(255,255,255));
        inputField.setAnchorPoint(CGPoint.ccp(0, 0));
        inputField.setPosition(CGPoint.ccp(8, 2));
        panel.addChild(inputField);
        
        // The background sits at x 7, one unit left of the field, and at the field's scaled height
        // plus 5.
        CCSprite inputBg = CCSprite.sprite(StringDecoder.getInstance().decode("BA4DEQMIBzAdBAgcAAAUDwk="));
        inputBg.setAnchorPoint(CGPoint.ccp(0, 0));
        inputBg.setPosition(CGPoint.ccp(7,
        		inputField.getContentSize().height * GameController.sceneScale + 5));
        inputBg.setScaleX(GameController.widthScale / GameController.baseScale);
        panel.addChild(inputBg);
        
        CCSprite vOk = CCSprite.sprite(StringDecoder.getInstance().decode("FAkMFwc+BwAZQhkAAg=="));
        vOk.setAnchorPoint(CGPoint.ccp(0, 0));
        // x = field x + 300 - 27 = 8 + 273 = 281. The two buttons below share this column, at y 2
        // + 5 = 7 and y 2 + 45 = 47.
        vOk.setPosition(CGPoint.ccp(inputField.getPosition().x + 300 - 27,
        		inputField.getContentSize().height * GameController.sceneScale + 5));
        vOk.setScaleX(GameController.widthScale / GameController.baseScale);
        panel.addChild(vOk);
        
        Button addCamera = new Button(StringDecoder.getInstance().decode("BRUDOhEJCB0LMw4NCkADTx4GBQ=="), 1);
        addCamera.setAnchorPoint(CGPoint.ccp(0, 0));
        addCamera.setScaleX(GameController.widthScale / GameController.baseScale);
        addCamera.setPosition(CGPoint.ccp(inputField.getPosition().x + 300 - 27,
        		inputField.getPosition().y + 5));
        addCamera.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwyAQ4cCS4tCkADIgIBAQo="));
        panel.addChild(addCamera);
        
        Button addImage = new Button(StringDecoder.getInstance().decode("BRUDOhEJCB0LQhkAAg=="), 1);
        addImage.setAnchorPoint(CGPoint.ccp(0, 0));
        addImage.setScaleX(GameController.widthScale / GameController.baseScale);
        addImage.setPosition(CGPoint.ccp(inputField.getPosition().x + 300 - 27,
        		inputField.getPosition().y + 45));
        addImage.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwyAQ4cCSoCDE0P"));
        panel.addChild(addImage);
        
        titleLabel = CCLabel.makeLabel(Strings.shareTitle, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 18);
        titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
        // Centred horizontally, 25 units below the dialog's scaled top edge.
        titleLabel.setPosition(CGPoint.ccp(dialog.getContentSize().width * GameController.sceneScale / 2, dialog.getContentSize().height * GameController.sceneScale - 25));
        titleLabel.setColor(ccColor3B.ccc3(255,255,255));
        panel.addChild(titleLabel);
        
		// With the dialog's content size and a 0.5 anchor, the panel's centre lands on the screen
		// centre.
		panel.setContentSize(dialog.getContentSize());
		panel.setPosition(CGPoint.ccp(width / 2, height / 2));
		
		// z 2 keeps the close button above the panel's other children, including the preview that
		// setImage adds at z 1.
		panel.addChild(closeButton, 2);
        
        // Backdrop of black at alpha 200 of 255 over the full scaled screen. It is added at z 0,
        // so the panel at z 1 draws on top of it.
        addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200), GameController.getWidth() * GameController.uiScale, GameController.getHeight() * GameController.uiScale));
        addChild(panel, 1);
		setContentSize(CGSize.make(GameController.getWidth() * GameController.uiScale, GameController.getHeight() * GameController.uiScale));
		setPosition(CGPoint.ccp(0, 0));
		
        // Lets the layer register for touches through registerWithTouchDispatcher.
        isTouchEnabled_ = true;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
    	// All four touch handlers pass straight to CCLayer. Which touches are claimed follows from
    	// the targeted registration below.
    	return super.ccTouchesBegan(event);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event)
    {
    	return super.ccTouchesCancelled(event);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
    	return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
    	return super.ccTouchesMoved(event);
    }
	
	public void closeBoxClick(Object sender)
	{
        // hidePopup only starts the slide, so onBoxClosed runs before the animation ends.
        hidePopup();
		onBoxClosed();
	}
	
	public void hidePopup()
	{
		float width = GameController.getWidth();
		float height = GameController.getHeight();
		// Example: width 480, height 320 and a layer width of 480 with sceneScale 1 give (0, 320),
		// one screen above where showPopup places it.
		CGPoint endPos = CGPoint.ccp((width-this.getContentSize().width * GameController.sceneScale)/2, height); 

		this.setAnchorPoint(CGPoint.ccp(0, 0));
		// slide out, then remove the dialog once the move is done
		this.runAction(CCSequence.actions(
				CCEaseOut.action(CCMoveTo.action(0.5f, endPos), 2),
				CCCallFunc.action(this, StringDecoder.getInstance().decode("CA8lDAYELwYABRoGAEo="))));
	}
	
    public void onBoxClosed()
    {
        // Runs only if setClosedBoxTarget resolved a method, and passes this dialog as the
        // argument. A RuntimeException from the callback is rethrown unwrapped, and other failures
        // are only printed.
        if (this.closeBoxTarget!=null & this.closeBoxMethod!=null)
        {
            try {
                this.closeBoxMethod.invoke(this.closeBoxTarget, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                if (e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException)e.getTargetException();
                }
                e.printStackTrace();
            }
        }
    }

    public void onBoxClosing()
    {
        // Follows the same rules as onBoxClosed, for the callback set by setClosingBoxTarget.
        if (this.closingBoxTarget!=null & this.closingBoxMethod!=null)
        {
            try {
                this.closingBoxMethod.invoke(this.closingBoxTarget, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                if (e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException)e.getTargetException();
                }
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Shares only when an image has been set and the message is non-empty; shareHashtag is appended
     * to the message after that check.
     */
    public void onBtnShareClick(Object sender)
    {
		String message = inputField.getText();
		System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA==") + message);
		if (image != null && message.length() > 0)
		{
			// Example: text hi and hashtag #x publish hi#x, and #x is also passed on its own.
			message = message + GameController.shareHashtag;
			// The popup hides before imageBytes is checked. With an image set but imageBytes null,
			// it closes without publishing.
			hidePopup();
			if (imageBytes != null){
				System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA42NCBIU0FJTwYbBBclCA8RCw==") + imageBytes.length);
				utils.SocialManager.getInstance().publishFeed(message, GameController.shareHashtag, imageBytes);
			}
		}
		else 
		{
			System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA42NCBIUEFJTwYbBBclCA8RCw=="));
			GameController.showCNotifyMessage(-1, Strings.shareEmptyText, null);
		}
	}
    
    public void onBtnShareGCongClick(Object sender)
    {
		String message = inputField.getText();
		System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA==") + message);
		// Same checks as onBtnShareClick, but the text is neither extended nor sent. A request 128
		// with fixed arguments goes out instead.
		if (image != null && message.length() > 0)
		{
			hidePopup();
			if (imageBytes != null){
				System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA42NCBIU0FJTwYbBBclCA8RCw==") + imageBytes.length);
				GameController.c_request(null, 128, true, new Object[]{2000282, (byte)1});
			}
		}
		else 
		{
			System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA42NCBIUEFJTwYbBBclCA8RCw=="));
			GameController.showCNotifyMessage(-1, Strings.shareEmptyText, null);
		}
	}
    

    @Override
    public void onExit()
    {
    	// Clears the pause flag and discards any panel adopted by setPanel, with cleanup, before
    	// the base exit runs.
    	GameController.pauseFlag = false;
		removeChildByTag(16773123, true);
    	super.onExit();
    }

    /**
     * Removes the adopted panel tagged 16773123, then detaches the dialog without cleanup, so
     * showPopup can add it to a parent again.
     */
    public void onHideFinished()
    {
    	removeChildByTag(16773123, true);
    	removeFromParentAndCleanup(false);
    }

    @Override
    protected void registerWithTouchDispatcher() {
    	// Registers at priority 0 with swallowing set, so touches this layer claims do not reach
    	// delegates behind it.
    	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    public void setClosedBoxTarget(Object target, String closeBoxSelector)
    {
    	this.closeBoxTarget = target;
    	this.closeBoxSelector = closeBoxSelector;
    	
        // Cleared first, so a null target, a null selector or a failed lookup leaves no earlier
        // callback in place.
        this.closeBoxMethod = null;
        if (target!=null && closeBoxSelector!=null) {
            Class c = target.getClass();
            try {
                // getMethod finds only a public method that takes one Object. Otherwise the error
                // is printed and no callback is set.
                this.closeBoxMethod = c.getMethod(closeBoxSelector, new Class[] {Object.class});
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void setClosingBoxTarget(Object target, String closingBoxSelector)
    {
        this.closingBoxTarget = target;
        this.closingBoxSelector = closingBoxSelector;
        
        // Uses the same lookup and reset rules as setClosedBoxTarget.
        this.closingBoxMethod = null;
        if (target!=null && closingBoxSelector!=null) {
            Class c = target.getClass();
            try {
                this.closingBoxMethod = c.getMethod(closingBoxSelector, new Class[] {Object.class});
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void setImage(Bitmap image, String title)
    {
        this.image = Bitmap.createBitmap(image);
        titleLabel.setString(title);

		// Removing tag 3189787 first keeps a single preview when either overload is called again.
		panel.removeChildByTag(3189787, true);
        CCSprite preview = CCSprite.sprite(this.image, null);
        // Example: uiScale 1 and a 640-wide bitmap give scaleY 320/640 = 0.5 and scaleX 0.5 x 1.11
        // = 0.555, about 355 units wide.
        preview.setScaleY(GameController.uiScale * 320 /preview.getContentSize().width);
        preview.setScaleX(GameController.uiScale * 320 /preview.getContentSize().width * 1.11f);
        preview.setAnchorPoint(CGPoint.ccp(0, 0));
        preview.setPosition(CGPoint.ccp(8,
        		inputField.getPosition().y + inputField.getContentSize().height * GameController.sceneScale + 17));
		panel.addChild(preview, 1, 3189787);
		
		// This is the byte form that onBtnShareClick publishes, derived from the stored bitmap.
		imageBytes = AccountUtils.convertBitmapToByteArray(this.image);
    }
    
    public void setImage(CCSprite image)
    {
        titleLabel.setString(StringDecoder.getInstance().decode("EwQeEQ=="));

		panel.removeChildByTag(3189787, true);
        // Example: uiScale 1 and a 740-wide sprite give (290 + 80) / 740 = 0.5. This overload
        // leaves image and imageBytes unchanged, so sharing still depends on an earlier Bitmap.
        image.setScale((GameController.uiScale * 290 + 80 )/image.getContentSize().width);
        image.setAnchorPoint(CGPoint.ccp(0, 0));
        image.setPosition(CGPoint.ccp(20,
        		inputField.getPosition().y + inputField.getContentSize().height * GameController.sceneScale));
		panel.addChild(image, 1, 3189787);
		
    }
    
    public void setPanel(CCNode panel)
    {
		// The panel's parent must be null or a PopupContainer because of this cast. A panel inside
		// a container that mainLayer holds is left where it is.
		PopupContainer container = (PopupContainer) panel.getParent();
		if (container != null && GameController.mainLayer == container.getParent()) return;
		
    	panel.setAnchorPoint(CGPoint.ccp(0, 0));
    	// Centred horizontally at y 5. The tag lets onExit and onHideFinished find the panel and
    	// remove it.
    	panel.setPosition(CGPoint.ccp((getContentSize().width*GameController.sceneScale-panel.getContentSize().width*GameController.sceneScale)/2, 5));
    	panel.setTag(16773123);
    	// Detached from its old parent with cleanup before it is added here.
    	panel.removeFromParentAndCleanup(true);
    	addChild(panel);
    }
    
    public void showPopup(CCNode parent)
    {
    	// The dialog is tagged 12942071 and added to the parent at z 96.
    	this.setTag(12942071);
    	parent.addChild(this, 96);
    	
    	float width = GameController.getWidth();
    	float height = GameController.getHeight();
    	// Starts one screen height above and eases down to (0,0) in 0.05 s with rate 2.
    	CGPoint startPos = CGPoint.ccp(0, height); 
    	CGPoint endPos = CGPoint.ccp(0, 0); 

    	this.setAnchorPoint(CGPoint.ccp(0,0));
    	this.setPosition(startPos);
    	this.runAction(CCEaseOut.action(CCMoveTo.action(0.05f, endPos), 2));
    	
    	AppSettings.playSound(14);
    }

}
