package big.game.group;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.AppSettings;
import codec.StringDecoder;
import engine.core.actions.ease.EaseOut;
import engine.core.actions.instant.CallFunc;
import engine.core.actions.interval.MoveTo;
import engine.core.actions.interval.Sequence;
import engine.core.events.Director;
import engine.core.layers.ColorLayer;
import engine.core.layers.Layer;
import engine.core.nodes.Label;
import engine.core.nodes.Node;
import engine.core.nodes.Sprite;
import engine.core.types.CCColor;
import engine.core.types.CCPoint;
import engine.core.types.Color4;
import engine.core.types.Size;
import ui.Button;
import ui.EditTextField;
import ui.PopupContainer;

/**
 * Modal share popup: a dimming layer under a centred panel with the image preview, text input and
 * action buttons. Close callbacks are resolved by reflection.
 */
public class ShareDialog extends Layer
{
    private EditTextField inputField;
    protected Object closeBoxTarget, closingBoxTarget;
    protected String closeBoxSelector, closingBoxSelector;
    private Method closeBoxMethod, closingBoxMethod;
    private Bitmap image;
    private Node panel;
    private byte[] imageBytes;
    private Label titleLabel;
    public ShareDialog()
    {
		setAnchorPoint(CCPoint.ccp(0, 0));
        image = null;
		
		panel = Node.node();
		panel.setAnchorPoint(CCPoint.ccp(0.5f, 0.5f));
		float width = GameController.getWidth();
		float height = GameController.getHeight();
        Sprite dialog = Sprite.sprite(StringDecoder.getInstance().decode("BQY+DQMTDEEeAg4="));
        dialog.setAnchorPoint(CCPoint.ccp(0, 0));
        panel.addChild(dialog);
       
        Button closeButton = new Button(StringDecoder.getInstance().decode("BA0CFgc+CwAWQhkAAg=="), 1);
		closeButton.setTouchPriority(0);
		// Multiplying the X scale by scaleY/scaleX cancels the uneven screen stretch, so the
		// button keeps its aspect ratio. The sprites below use the same factor.
		closeButton.setScaleX(GameController.scaleY / GameController.scaleX);
		closeButton.setTouchMargin(4, 4);
		closeButton.setAnchorPoint(CCPoint.ccp(0, 0));
		// Top-right corner of the dialog, in view-scaled units: right edge minus button width
		// minus 2, and top minus half the button height minus 15.
		closeButton.setPosition(CCPoint.ccp(
			dialog.getContentSize().a * GameController.viewScale - closeButton.getContentSize().a * GameController.viewScale - 2, 
			dialog.getContentSize().b * GameController.viewScale - closeButton.getContentSize().b * GameController.viewScale / 2 - 15
			));
        closeButton.setClickTarget(this, StringDecoder.getInstance().decode("BA0CFgcjBhctAAANDg=="));
        
        // input
        inputField = new EditTextField(StringDecoder.getInstance().decode("JhMEBA4sPQ=="), 
        		290, StringDecoder.getInstance().decode("EwAyFgoAGwpAHAcJ"));
        inputField.setEmoParse(true);
        inputField.setText("", CCColor.ccc3(255,255,255));
        inputField.setAnchorPoint(CCPoint.ccp(0, 0));
        inputField.setPosition(CCPoint.ccp(8, 2));
        panel.addChild(inputField);
        
        Sprite inputBg = Sprite.sprite(StringDecoder.getInstance().decode("BA4DEQMIBzAdBAgcAAAUDwk="));
        inputBg.setAnchorPoint(CCPoint.ccp(0, 0));
        inputBg.setPosition(CCPoint.ccp(7,
        		inputField.getContentSize().b * GameController.viewScale + 5));
        inputBg.setScaleX(GameController.scaleY / GameController.scaleX);
        panel.addChild(inputBg);
        
        Sprite vOk = Sprite.sprite(StringDecoder.getInstance().decode("FAkMFwc+BwAZQhkAAg=="));
        vOk.setAnchorPoint(CCPoint.ccp(0, 0));
        // x = 8 + 300 - 27 = 281. This is the same column the camera and image buttons use below.
        vOk.setPosition(CCPoint.ccp(inputField.getPosition().a + 300 - 27,
        		inputField.getContentSize().b * GameController.viewScale + 5));
        vOk.setScaleX(GameController.scaleY / GameController.scaleX);
        panel.addChild(vOk);
        
        Button addCamera = new Button(StringDecoder.getInstance().decode("BRUDOhEJCB0LMw4NCkADTx4GBQ=="), 1);
        addCamera.setAnchorPoint(CCPoint.ccp(0, 0));
        addCamera.setScaleX(GameController.scaleY / GameController.scaleX);
        addCamera.setPosition(CCPoint.ccp(inputField.getPosition().a + 300 - 27,
        		inputField.getPosition().b + 5));
        addCamera.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwyAQ4cCS4tCkADIgIBAQo="));
        panel.addChild(addCamera);
        
        Button addImage = new Button(StringDecoder.getInstance().decode("BRUDOhEJCB0LQhkAAg=="), 1);
        addImage.setAnchorPoint(CCPoint.ccp(0, 0));
        addImage.setScaleX(GameController.scaleY / GameController.scaleX);
        addImage.setPosition(CCPoint.ccp(inputField.getPosition().a + 300 - 27,
        		inputField.getPosition().b + 45));
        addImage.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwyAQ4cCSoCDE0P"));
        panel.addChild(addImage);
        
        titleLabel = Label.makeLabel(Strings.shareTitle, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 18);
        titleLabel.setAnchorPoint(CCPoint.ccp(0.5f, 0));
        titleLabel.setPosition(CCPoint.ccp(dialog.getContentSize().a * GameController.viewScale / 2, dialog.getContentSize().b * GameController.viewScale - 25));
        titleLabel.setColor(CCColor.ccc3(255,255,255));
        panel.addChild(titleLabel);
        
		// The panel takes the dialog sprite's size, so its centre anchor puts the dialog art at
		// the screen centre set on the next line.
		panel.setContentSize(dialog.getContentSize());
		panel.setPosition(CCPoint.ccp(width / 2, height / 2));
		
		// Z-order 2 keeps the close button above the image preview, which setImage adds at z 1.
		panel.addChild(closeButton, 2);
        
        // Black at alpha 200 dims the scene behind the dialog. It is added before the panel and at
        // a lower z, so it draws beneath it.
        addChild(ColorLayer.node(Color4.ccc4(0, 0, 0, 200), GameController.getWidth() * GameController.uiScale, GameController.getHeight() * GameController.uiScale));
        addChild(panel, 1);
		setContentSize(Size.make(GameController.getWidth() * GameController.uiScale, GameController.getHeight() * GameController.uiScale));
		setPosition(CCPoint.ccp(0, 0));
		
        touchEnabled = true;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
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
	
	/**
	 * Starts the slide-out and fires the close callback at once, without waiting for the animation
	 * to finish.
	 */
	public void closeBoxClick(Object sender)
	{
        hidePopup();
		onBoxClosed();
	}
	
	public void hidePopup()
	{
		float width = GameController.getWidth();
		float height = GameController.getHeight();
		// Target y = height lies just past the screen's top edge, so the move carries the dialog
		// out of view.
		CCPoint startPos = CCPoint.ccp((width-this.getContentSize().a * GameController.viewScale)/2, height); 

		this.setAnchorPoint(CCPoint.ccp(0, 0));
		// slide out, then remove the dialog once the move is done
		this.runAction(Sequence.actions(
				EaseOut.action(MoveTo.action(0.5f, startPos), 2),
				CallFunc.action(this, StringDecoder.getInstance().decode("CA8lDAYELwYABRoGAEo="))));
	}
	
    /**
     * Calls the registered close callback with this dialog as the only argument. It does nothing
     * unless both the target and the resolved method are non-null.
     */
    public void onBoxClosed()
    {
        if (this.closeBoxTarget!=null & this.closeBoxMethod!=null)
        {
            try {
                this.closeBoxMethod.invoke(this.closeBoxTarget, this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // A runtime exception thrown by the callback is unwrapped and rethrown, as if the
                // callback had been called directly. Checked exceptions are only printed.
                if (e.getTargetException() instanceof RuntimeException) {
                    throw (RuntimeException)e.getTargetException();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Same contract as onBoxClosed, using the target and method set through setClosingBoxTarget.
     */
    public void onBoxClosing()
    {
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
     * Shares only when an image has been set and the message is non-empty. textSuccess is appended
     * before the check, so a blank input passes whenever textSuccess is non-empty.
     */
    public void onBtnShareClick(Object sender)
    {
		String message = inputField.getText();
		message = message + GameController.textSuccess;
		System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA==") + message);
		if (image != null && message.length() > 0)
		{
			hidePopup();
			System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA42NCBIU0FJTwYbBBclCA8RCw==") + imageBytes.length);
			if (imageBytes != null){
				// The bytes published here are the ones produced in setImage(Bitmap, String).
				utils.SocialManager.getInstance().publishFeed(message, GameController.textSuccess, imageBytes);
			}
		}
		else 
		{
			System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA42NCBIUEFJTwYbBBclCA8RCw=="));
			// With no image or an empty message, the dialog stays open and shows the empty-text
			// notice.
			GameController.showCNotifyMessage(-1, Strings.shareEmptyText, null);
		}
	}
    
    /**
     * Applies the same image and text check as onBtnShareClick. The typed message is not sent, and
     * request 128 is issued with fixed arguments.
     */
    public void onBtnShareGCongClick(Object sender)
    {
		String message = inputField.getText();
		System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA==") + message);
		if (image != null && message.length() > 0)
		{
			hidePopup();
			System.out.println(StringDecoder.getInstance().decode("KgQeFgMGDE89JCg8IA42NCBIU0FJTwYbBBclCA8RCw==") + imageBytes.length);
			if (imageBytes != null){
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
    	// Clears the pause flag on every exit path, whether the dialog was closed by a button or
    	// removed by its parent.
    	GameController.pauseFlag = false;
		// Tag 16773123 marks a panel adopted through setPanel. It is detached here together with
		// the dialog.
		removeChildByTag(16773123, true);
    	super.onExit();
    }

    public void onHideFinished()
    {
    	removeChildByTag(16773123, true);
    	removeFromParentAndCleanup(false);
    }

    @Override
    protected void registerWithTouchDispatcher() {
    	// Priority 0 matches the touch priority given to the close button.
    	Director.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }

    /**
     * Resolves the selector to a public method on the target's class that takes exactly one Object
     * parameter. If the target or selector is null, or the lookup fails, the method stays null and
     * onBoxClosed becomes a no-op.
     */
    public void setClosedBoxTarget(Object target, String closeBoxSelector)
    {
    	this.closeBoxTarget = target;
    	this.closeBoxSelector = closeBoxSelector;
    	
        this.closeBoxMethod = null;
        if (target!=null && closeBoxSelector!=null) {
            Class c = target.getClass();
            try {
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

		// Tag 3189787 marks the single preview, and both setImage overloads use it. Removing the
		// old preview first means repeated calls replace it instead of stacking a new one.
		panel.removeChildByTag(3189787, true);
        Sprite s = Sprite.sprite(this.image, null);
        // Scales against the content width only. scaleY = 320·uiScale/width, and scaleX is 1.11
        // times that. For example, width 640 with uiScale 1 gives scaleY 0.5 and scaleX 0.555.
        s.setScaleY(GameController.uiScale * 320 /s.getContentSize().a);
        s.setScaleX(GameController.uiScale * 320 /s.getContentSize().a * 1.11f);
        s.setAnchorPoint(CCPoint.ccp(0, 0));
        s.setPosition(CCPoint.ccp(8,
        		inputField.getPosition().b + inputField.getContentSize().b * GameController.viewScale + 17));
		panel.addChild(s, 1, 3189787);
		
		// imageBytes is derived from the stored bitmap. These bytes are what onBtnShareClick
		// publishes.
		imageBytes = AccountUtils.convertBitmapToByteArray(this.image);
    }
    
    /**
     * This overload sets neither image nor imageBytes. The share handlers therefore still depend
     * on an earlier setImage(Bitmap, String).
     */
    public void setImage(Sprite image)
    {
        titleLabel.setString(StringDecoder.getInstance().decode("EwQeEQ=="));

		panel.removeChildByTag(3189787, true);
        // Uniform scale of (290·uiScale + 80)/width. For example, uiScale 1 with a 370-wide sprite
        // gives a scale of 1.
        image.setScale((GameController.uiScale * 290 + 80 )/image.getContentSize().a);
        image.setAnchorPoint(CCPoint.ccp(0, 0));
        image.setPosition(CCPoint.ccp(20,
        		inputField.getPosition().b + inputField.getContentSize().b * GameController.viewScale));
		panel.addChild(image, 1, 3189787);
		
    }
    
    public void setPanel(Node panel)
    {
		// The parent must be a PopupContainer or null. If that container sits directly in
		// mainLayer, the panel is left where it is.
		PopupContainer container = (PopupContainer) panel.getParent();
		if (container != null && GameController.mainLayer == container.getParent()) return;
		
    	panel.setAnchorPoint(CCPoint.ccp(0, 0));
    	panel.setPosition(CCPoint.ccp((getContentSize().a*GameController.viewScale-panel.getContentSize().a*GameController.viewScale)/2, 5));
    	panel.setTag(16773123);
    	// Detached with cleanup before being re-added, so the panel has a single parent. Its tag
    	// lets onExit and onHideFinished remove it later.
    	panel.removeFromParentAndCleanup(true);
    	addChild(panel);
    }
    
    public void showPopup(Node parent)
    {
    	this.setTag(12942071);
    	parent.addChild(this, 96);
    	
    	float width = GameController.getWidth();
    	float height = GameController.getHeight();
    	CCPoint startPos = CCPoint.ccp(0, height); 
    	CCPoint endPos = CCPoint.ccp(0, 0); 

    	this.setAnchorPoint(CCPoint.ccp(0,0));
    	this.setPosition(startPos);
    	// Slides from y = height down to 0 in 0.05 s, much faster than the 0.5 s slide-out.
    	this.runAction(EaseOut.action(MoveTo.action(0.05f, endPos), 2));
    	
    	AppSettings.playSound(14);
    }

}
