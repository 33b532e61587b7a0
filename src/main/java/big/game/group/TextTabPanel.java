/*
 * A shared node that shows text in one of two layouts: a tab view with one scrolling rich-text
 * page per entry, or a single scrolling message on a centred panel. The constructor keeps only a
 * panel texture's size as the node's content size. Each setText call first removes by tag whatever
 * the previous call added, then builds anew. name and content must hold at least nTab entries, and
 * an nTab of 0 or less only clears.
 */
package big.game.group;

import codec.StringDecoder;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.RichTextLabel;
import ui.TabView;

public class TextTabPanel extends CCNode{
	private static TextTabPanel instance = null;
	public TextTabPanel(){
		CCSprite mainPanel = CCSprite.sprite(StringDecoder.getInstance().decode("Fw4dEBI+GxoBAg4fEFc7AwlGEg8O"));
		mainPanel.setAnchorPoint(CGPoint.ccp(0,0));
		mainPanel.setPosition(CGPoint.ccp(0,0));
		// mainPanel is measured but not added here, so the node draws nothing until setText runs.
		this.setContentSize(mainPanel.getContentSize().width, mainPanel.getContentSize().height);
	}
	public static void clearInstance(){
		instance = null;
	}
	public static TextTabPanel getInstance(){
		if(instance == null){
			instance = new TextTabPanel();
		}
		return instance;
	}
	
	public void setText(int nTab,String name[],String content[]){
		// Both tags are cleared first, so repeated calls replace the old content instead of
		// stacking it.
		this.removeChildByTag(TEXT_TAB_UI, true);
		this.removeChildByTag(TextTabPanel.TEXT_TAB_SINGLE_MSG, true);
		if(nTab > 1){
			TabView tabView = new TabView(StringDecoder.getInstance().decode("Fw4dEBI+GxoBAg4fEFc7AwlGEg8O"),
					StringDecoder.getInstance().decode("EwAPVEwRBwg="),90,22,StringDecoder.getInstance().decode("BQYyEQsVBQoxGAgMS14KBg=="));
			float maxTabHeight = 190.0f;
			// The 190 height is multiplied by sceneScale before it is passed to setTabInfo.
			tabView.setTabInfo(0,0,false, maxTabHeight*GameController.sceneScale);
			CCNode panel = tabView.getFrontPanel();
			for(int i =0; i < nTab;i++){
				CCLayer textLayer = CCLayer.node();
				textLayer.setAnchorPoint(CGPoint.ccp(0,0));
				textLayer.setPosition(CGPoint.ccp(0,0));
				// Each page layer starts at the front panel's size, and a longer text grows it in
				// the check below.
				textLayer.setContentSize(panel.getContentSize());
				// The wrap width is the layer width minus 40, matching the label's left offset of
				// 20 scaled units.
				RichTextLabel textLabel = new RichTextLabel(StringDecoder.getInstance().decode("JhMEBA4sPQ=="),
						ccColor3B.ccc3(255, 255, 255), 12, 
						textLayer.getContentSize().width - 40, 10000, 20);
				textLabel.setEmoParse(true);
				textLabel.setText(content[i]);
				textLayer.addChild(textLabel);	
				
				// grow the panel so the text keeps a margin above and below
				if(textLayer.getContentSize().height < textLabel.getContentSize().height+7*2*GameController.uiScale){
					// Example: with uiScale 1 and a label 300 high, a shorter layer becomes 314
					// high.
					textLayer.setContentSize(CGSize.make(textLayer.getContentSize().width,
							textLabel.getContentSize().height+7*2*GameController.uiScale));
				}
				textLabel.setAnchorPoint(CGPoint.ccp(0,0));
				// Puts the label's top 10 below the panel's top: y = height*sceneScale - 10 -
				// labelHeight*sceneScale.
				textLabel.setPosition(CGPoint.ccp(20*GameController.sceneScale,
						textLayer.getContentSize().height*GameController.sceneScale-10 - textLabel.getContentSize().height*GameController.sceneScale));
				// The scroll window is the panel width minus 30 and the panel height plus 100
				// scaled units, independent of the page layer's grown height.
				CCScrollView sc = AccountUtils.createScrollViewForNode(textLayer, CGSize.make(panel.getContentSize().width-30, panel.getContentSize().height+100*GameController.sceneScale));
				// Page i is added with i + 1, so the first page passes 1.
				tabView.addTab(name[i],sc,(i + 1),true,3,0);				
			}
			// The tab view is activated only after every tab is added. It is then tagged so the
			// next setText can find and remove it.
			tabView.onActivate();
			tabView.setAnchorPoint(CGPoint.ccp(0,0));
			tabView.setPosition(CGPoint.ccp(5*GameController.sceneScale,20*GameController.sceneScale));
			tabView.setTag(TEXT_TAB_UI);
			this.addChild(tabView);
		}else if( nTab == 1){
			CCSprite panel = CCSprite.sprite(StringDecoder.getInstance().decode("DwQBFT0RCAELAEceC0k="));
			panel.setAnchorPoint(CGPoint.ccp(0,0));
			// Centres the panel: for a node 400 wide and a panel 300 wide at scale 1, x is (400 -
			// 300) / 2 = 50.
			panel.setPosition(CGPoint.ccp((getContentSize().width-panel.getContentSize().width*GameController.sceneScale)/2,
					(getContentSize().height-panel.getContentSize().height*GameController.sceneScale)/2));
			this.addChild(panel);
			panel.setTag(TextTabPanel.TEXT_TAB_SINGLE_MSG);
			CCLayer textLayer = CCLayer.node();
			textLayer.setContentSize(panel.getContentSize());
			// viewSize is taken before the layer can grow, so the scroll window keeps the panel
			// size while the content may be taller.
			CGSize viewSize = CGSize.make(textLayer.getContentSize().width,textLayer.getContentSize().height);
			textLayer.setAnchorPoint(CGPoint.ccp(0,0));
			textLayer.setPosition(CGPoint.ccp((getContentSize().width-textLayer.getContentSize().width*GameController.sceneScale)/2,
					(getContentSize().height-textLayer.getContentSize().height*GameController.sceneScale)/2));			
			// This layout has no side margin: the wrap width is the full layer width, the label
			// sits at x 0, and the font size is 15.
			RichTextLabel textLabel = new RichTextLabel(StringDecoder.getInstance().decode("JhMEBA4sPQ=="),
					ccColor3B.ccc3(255, 255, 255), 15, 
					textLayer.getContentSize().width, 50000, 20);
			textLabel.setEmoParse(true);
			// Only content[0] is shown, and name is not read in this branch.
			textLabel.setText(content[0]);
			textLayer.addChild(textLabel);	
			
			// grow the panel so the text keeps a margin above and below
			if(textLayer.getContentSize().height < textLabel.getContentSize().height+7*2*GameController.uiScale){
				textLayer.setContentSize(CGSize.make(textLayer.getContentSize().width,
						textLabel.getContentSize().height+7*2*GameController.uiScale));
			}
			textLabel.setAnchorPoint(CGPoint.ccp(0,0));
			textLabel.setPosition(CGPoint.ccp(0,
					textLayer.getContentSize().height*GameController.sceneScale-10 - textLabel.getContentSize().height*GameController.sceneScale));
			CCScrollView scrollView = AccountUtils.createScrollViewForNode(textLayer, viewSize);
			// The scroll view shares the panel's tag and is its child, so removing the panel by
			// tag in the next setText removes it too.
			scrollView.setTag(TextTabPanel.TEXT_TAB_SINGLE_MSG);
			panel.addChild(scrollView);
			
		}
	}
	/**
	 * The two layouts use distinct tags so setText can clear either one.
	 */
	private static final int TEXT_TAB_UI = 16384272;
	private static final int TEXT_TAB_SINGLE_MSG = 16384273;
}
