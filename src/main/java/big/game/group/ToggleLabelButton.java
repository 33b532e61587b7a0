package big.game.group;

import static engine.scene.types.CCPoint.ccp;

import engine.scene.nodes.Label;
import engine.scene.nodes.Sprite;
import engine.scene.types.CCColor;
import engine.scene.types.Rect;
import ui.ListItem;
import util.StringDecoder;

/**
 * A labelled toggle drawn from one image split into halves. The left half shows when idle and the
 * right half when selected.
 */
public class ToggleLabelButton extends ListItem{

	public short code;
	public String text;
	Sprite normalSprite, selectedSprite;
	public ToggleLabelButton(short code, String text)
	{
		super();
		this.code = code;
		this.text = text;
		normalSprite = Sprite.sprite(StringDecoder.getInstance().decode("CgQDED0IHQoDQhkAAg=="));
		normalSprite.setTextureRect(Rect.make(0, 0, normalSprite.getContentSize().width/2, normalSprite.getContentSize().height));
		normalSprite.setAnchorPoint(ccp(0,0));
		normalSprite.setPosition(ccp(0, 0));
		addChild(normalSprite);
		setContentSize(normalSprite.getContentSize());
		
		selectedSprite = Sprite.sprite(StringDecoder.getInstance().decode("CgQDED0IHQoDQhkAAg=="));
		// The selected look is the right half of the same image, stacked on the normal half and
		// hidden until selection.
		selectedSprite.setTextureRect(Rect.make(selectedSprite.getContentSize().width/2, 0, selectedSprite.getContentSize().width/2, selectedSprite.getContentSize().height));
		selectedSprite.setAnchorPoint(ccp(0,0));
		selectedSprite.setPosition(ccp(0, 0));
		selectedSprite.setVisible(false);
		addChild(selectedSprite);
		
		Label label = Label.makeLabel(text, StringDecoder.getInstance().decode("JhMEBA4sPQ=="), 15);
		label.setColor(CCColor.ccc3(255, 255, 255));
		label.setAnchorPoint(ccp(0.5f, 0.5f));
		label.setPosition(ccp(getContentSize().width*GameController.viewScale/2, getContentSize().height*GameController.viewScale/2));
		
		addChild(label);
	}
	
	@Override
	public void onBeginSelect()
	{
		// Exactly one of the two halves is visible at any time.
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
		// Returns to the idle half without calling super, unlike onEndSelect.
		normalSprite.setVisible(true);
		selectedSprite.setVisible(false);
	}
}
