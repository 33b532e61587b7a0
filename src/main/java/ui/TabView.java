package ui;

import java.util.Vector;

import big.game.group.GameController;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A panel of pages with a row of tabs: the background image, the front panel that holds the
 * pages, an optional title image, and one TabButton per page. Only the active tab's page shows;
 * tapping a tab activates it.
 */
public class TabView extends CCNode {
	CCSprite background;
	CCSprite titleSprite;
	CCNode frontPanel;
	String tabImage;
	float fontSize = 14;
	float tabX, tabY;
	Vector<TabButton> tabs = new Vector<TabButton>();
	Vector<CCNode> pages = new Vector<CCNode>();
	Vector<TabButton> bottomTabs = new Vector<TabButton>();
	int activeTab;

	/** Tabs added with addTabCenterBottom, titled at fontSize. */
	public TabView(String backgroundImage, String tabImage, float fontSize) {
		this(backgroundImage, tabImage, 0, 0, null);
		this.fontSize = fontSize;
	}

	/**
	 * The tab row starts tabX right of the left edge, tabY below the top; the title image sits at
	 * the left of that row.
	 */
	public TabView(String backgroundImage, String tabImage, float tabX, float tabY, String titleImage) {
		this.tabImage = tabImage;
		this.tabX = tabX;
		this.tabY = tabY;
		background = CCSprite.sprite(backgroundImage);
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(0, 0);
		addChild(background);
		setContentSize(background.getContentSize());
		frontPanel = CCNode.node();
		frontPanel.setContentSize(background.getContentSize());
		frontPanel.setAnchorPoint(CGPoint.ccp(0, 0));
		frontPanel.setPosition(0, 0);
		addChild(frontPanel, 1);
		if (titleImage != null) {
			titleSprite = CCSprite.sprite(titleImage);
			titleSprite.setAnchorPoint(CGPoint.ccp(0, 0));
			titleSprite.setScaleX(GameController.widthScale / GameController.baseScale);
			addChild(titleSprite, 2);
		}
		layoutTabs();
	}

	public CCNode getFrontPanel() {
		return frontPanel;
	}

	/** Moves the tab row, shows or hides the title image and sets the front panel's height. */
	public void setTabInfo(float tabX, float tabY, boolean titleVisible, float panelHeight) {
		this.tabX = tabX;
		this.tabY = tabY;
		if (titleSprite != null)
			titleSprite.setVisible(titleVisible);
		frontPanel.setContentSize(frontPanel.getContentSize().width, panelHeight);
		layoutTabs();
	}

	/** Adds page under a tab titled title; id is kept as the tab's user data. */
	public void addTab(String title, CCNode page, int id, boolean visible, float titleDx, float titleDy) {
		TabButton tab = new TabButton(tabImage, "", ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 255, 255));
		tab.setTitle(title, tab.titleFont, fontSize, ccColor3B.ccc3(255, 255, 255), titleDx, titleDy);
		tab.setUserData(id);
		tab.setVisible(visible);
		addPage(tab, page);
		addChild(tab, 2);
		layoutTabs();
	}

	/** Adds page under a tab of its own image; these tabs sit centred along the bottom edge. */
	public void addTabCenterBottom(String title, CCNode page, int id, String image) {
		TabButton tab = new TabButton(image, "", ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 255, 255));
		tab.setTitle(title, tab.titleFont, fontSize, ccColor3B.ccc3(255, 255, 255), 0, 0);
		tab.setUserData(id);
		bottomTabs.add(tab);
		addPage(tab, page);
		addChild(tab, 2);
		layoutTabs();
	}

	private void addPage(TabButton tab, CCNode page) {
		tab.setAnchorPoint(CGPoint.ccp(0, 0));
		tab.setAnimatedWhenClick(false);
		tab.setClickTarget(this, "onTabClick");
		tabs.add(tab);
		pages.add(page);
		frontPanel.addChild(page);
	}

	private void layoutTabs() {
		float x = tabX, bottomWidth = 0;
		for (TabButton tab : bottomTabs)
			bottomWidth += tab.getContentSize().width;
		float bx = (getContentSize().width - bottomWidth) / 2;
		if (titleSprite != null)
			titleSprite.setPosition(5 * GameController.sceneScale, (getContentSize().height - tabY) * GameController.sceneScale);
		for (TabButton tab : tabs) {
			if (bottomTabs.contains(tab)) {
				tab.setPosition(bx * GameController.sceneScale, 0);
				bx += tab.getContentSize().width;
			} else if (tab.getVisible()) {
				tab.setPosition(x * GameController.sceneScale, (getContentSize().height - tabY) * GameController.sceneScale);
				x += tab.getContentSize().width + 2;
			}
		}
	}

	public void onTabClick(Object sender) {
		setActiveTab(tabs.indexOf(sender));
	}

	/** Tabs count from 0 in the order they were added. */
	public void setActiveTab(int index) {
		if (index < 0 || index >= tabs.size())
			return;
		activeTab = index;
		for (int i = 0; i < tabs.size(); i++) {
			pages.get(i).setVisible(i == index);
			if (i == index)
				tabs.get(i).setImageSelectTab();
			else
				tabs.get(i).unSelectTab();
		}
	}

	/** Hides the tab and its page; the tabs after it close up. */
	public void setHiddenTab(int index) {
		tabs.get(index).setVisible(false);
		pages.get(index).setVisible(false);
		layoutTabs();
	}

	public void setTextTab(int index, String text) {
		tabs.get(index).setTitle(text);
	}

	public void onActivate() {
		layoutTabs();
		setActiveTab(activeTab);
	}
}
