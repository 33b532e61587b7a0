/*
 * Makes a two-state list button from one texture whose left half is the normal look and right half
 * the selected look, with a centred white text label on top. The selection callbacks swap which
 * half is visible. The code and text passed in stay public on the instance.
 */
package big.game.group;

import static org.cocos2d.types.CGPoint.ccp;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGRect;
import ui.ListItem;
import codec.StringDecoder;

public class ToggleLabelButton extends ListItem{

	public short code;
	public String text;
	CCSprite normalSprite, selectedSprite;
	public ToggleLabelButton(short code, String text)
	{
		super();
		this.code = code;
		this.text = text;
		normalSprite = CCSprite.sprite(StringDecoder.getInstance().decode("CgQDED0IHQoDQhkAAg=="));
		// Only the left half of the texture is shown, and the content size is read after this, so
		// the button is half the texture's width.
		normalSprite.setTextureRect(CGRect.make(0, 0, normalSprite.getContentSize().width/2, normalSprite.getContentSize().height));
		normalSprite.setAnchorPoint(ccp(0,0));
		normalSprite.setPosition(ccp(0, 0));
		addChild(normalSprite);
		setContentSize(normalSprite.getContentSize());
		
		selectedSprite = CCSprite.sprite(StringDecoder.getInstance().decode("CgQDED0IHQoDQhkAAg=="));
		selectedSprite.setTextureRect(CGRect.make(selectedSprite.getContentSize().width/2, 0, selectedSprite.getContentSize().width/2, selectedSprite.getContentSize().height));
		selectedSprite.setAnchorPoint(ccp(0,0));
		selectedSprite.setPosition(ccp(0, 0));
		// Starts hidden; both halves sit at the origin and exactly one is visible at a time.
		selectedSprite.setVisible(false);
		addChild(selectedSprite);
		
		CCLabel label = CCLabel.makeLabel(text, StringDecoder.getInstance().decode("JhMEBA4sPQ=="), 15);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		label.setAnchorPoint(ccp(0.5f, 0.5f));
		// The content size is unscaled, so it is multiplied by sceneScale to centre the label.
		label.setPosition(ccp(getContentSize().width*GameController.sceneScale/2, getContentSize().height*GameController.sceneScale/2));
		
		addChild(label);
	}
	
	@Override
	public void onBeginSelect()
	{
		normalSprite.setVisible(false);
		selectedSprite.setVisible(true);
		super.onBeginSelect();
	}
	
	@Override
	public void onEndSelect()
	{
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
		super.onEndSelect();
	}
	
	@Override
	public void resetState()
	{
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
	}
}
