/*
 * Builds and runs a tabbed shop popup, kept as one shared instance that getInstance creates and
 * clearInstance drops. The constructor builds the topup, SMS, extra, coin and in-app pages, each
 * around a GiftListView. It adds only some of them as tabs, depending on the user flags at that
 * moment. Item selections and button clicks reach the handler methods here through method names
 * set as click and selection targets. Picking a card-type topup builds an input form in
 * detailLayer and stores its CardData there for onCardInputOKClick to read back. setShopData and
 * setShopInappPurchaseData fill the lists, and the coin and diamond labels read their amounts from
 * GameController.userData.
 */
package big.game.group;

import java.util.Iterator;
import java.util.Vector;
import big.net.handler.model.card.CardData;
import codec.StringDecoder;
import avatar.AvatarCategory;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import ui.Button;
import ui.GiftListView;
import ui.PopupContainer;
import ui.RichTextLabel;
import ui.ShopItemData;
import ui.TabView;
import ui.TextField;
import utils.Logger;
import utils.NodeUtils;
import utils.SocialManager;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.ccColor3B;

public class ShopPanel extends CCNode
{
  private static ShopPanel instance = null;
  /**
   * Set to true only when a card-type topup form is built and its request is sent; nothing in this
   * class resets it.
   */
  public static boolean topupPending = false;
  CCLabel coinLabel;
  GiftListView coinList;
  CCNode coinPage;
  /**
   * Holds the card input form for the selected topup entry; its user data is the CardData that
   * onCardInputOKClick reads, and its children are cleared on every topup or SMS selection.
   */
  CCNode detailLayer;
  /**
   * Background panel of the card form, rebuilt on each card-type selection; addDescriptCard sizes
   * its scroll view from it, so a card form must exist before that method runs.
   */
  CCNode detailNode;
  GiftListView extraList;
  CCNode extraPage;
  /**
   * Set to the first field of the latest card form; secondInput holds the last field built after
   * it.
   */
  TextField firstInput;
  CCLabel goldLabel;
  GiftListView inappList;
  CCNode inappPage;
  TextField secondInput;
  GiftListView smsList;
  CCNode smsPage;
  TabView tabView = new TabView(StringDecoder.getInstance().decode("Fw4dEBI+HQ4MMwsJS14KBg=="), StringDecoder.getInstance().decode("EwAPVEwRBwg="), 14.0F, 0.0F, StringDecoder.getInstance().decode("BQYyEQsVBQpdMx0PBwAUDwk="));
  GiftListView topupList;
  CCNode topupPage;
  
  public ShopPanel()
  {
    this.tabView.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.tabView.setPosition(CGPoint.ccp(1.5F, 15.0F));
    this.topupPage = CCNode.node();
    this.topupPage.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.topupPage.setPosition(CGPoint.ccp(0.0F, 0.0F));
    CCNode frontPanel = this.tabView.getFrontPanel();
    // The topup page is 5 units narrower than the tab view's front panel and has the same height.
    this.topupPage.setContentSize(frontPanel.getContentSize().width - 5.0F, frontPanel.getContentSize().height);
    this.topupList = new GiftListView(this.topupPage, 7.0F, 105.0F, 0.0F, 7.0F);
    this.topupList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMzYOGRoeJR0LCH0BDQsLFgQN"));
    this.detailLayer = CCNode.node();
    // The detail area spans the tab view's width and is 88 * uiScale tall.
    this.detailLayer.setContentSize(CGSize.make(this.tabView.getContentSize().width, GameController.uiScale * 88));
    this.detailLayer.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.topupPage.addChild(this.topupList);
    this.topupPage.addChild(this.detailLayer);
    this.smsPage = CCNode.node();
    this.smsPage.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.smsPage.setPosition(CGPoint.ccp(0.0F, 0.0F));
    this.smsPage.setContentSize(frontPanel.getContentSize());
    this.smsList = new GiftListView(this.smsPage, 15.0F, 105.0F, 0.0F, 15.0F);
    this.smsList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMzEsOiYaCQQ9AEIBAhoNBg=="));
    this.smsPage.addChild(this.smsList);
    this.extraPage = CCNode.node();
    this.extraPage.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.extraPage.setContentSize(frontPanel.getContentSize());
    this.extraList = new GiftListView(this.extraPage, 15.0F, 28.0F, 0.0F, 15.0F);
    this.extraPage.addChild(this.extraList);
    this.coinPage = CCNode.node();
    this.coinPage.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.coinPage.setContentSize(frontPanel.getContentSize().width - 15.0F, frontPanel.getContentSize().height);
    this.coinList = new GiftListView(this.coinPage, 7.0F, 55.0F, 0.0F, 2.0F);
    this.coinList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMy8UCCwBBQcnEUsJMgsEBwIdSxA="));
    this.coinPage.addChild(this.coinList);
    CCSprite coinBackground = CCSprite.sprite(StringDecoder.getInstance().decode("BQABBAwCDDADGQgNCkcKTx4GBQ=="));
    coinBackground.setAnchorPoint(CGPoint.ccp(0.0F, 0.5F));
    // Placed at x 265 and 10 units below the top of the coin page, both scaled by sceneScale.
    coinBackground.setPosition(CGPoint.ccp(265.0F * GameController.sceneScale, (this.coinPage.getContentSize().height - 10.0F) * GameController.sceneScale));
    this.coinPage.addChild(coinBackground);
    CCSprite coinIcon = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
    coinIcon.setAnchorPoint(CGPoint.ccp(0.0F, 0.5F));
    // The horizontal scale is the ratio widthScale / baseScale; e.g. baseScale 1.5 and
    // widthScale 1.2 give 0.8.
    coinIcon.setScaleX(GameController.widthScale / GameController.baseScale);
    coinIcon.setPosition(CGPoint.ccp(275.0F * GameController.sceneScale, (this.coinPage.getContentSize().height - 10.0F) * GameController.sceneScale));
    this.coinPage.addChild(coinIcon);
    this.coinLabel = CCLabel.makeLabel(AccountUtils.getDisplayAmount(GameController.userData.coins, '.'), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 11.0F);
    this.coinLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.5F));
    // The label starts 5 units past the icon's unscaled width, with the gap scaled by sceneScale.
    float coinLabelX = coinIcon.getPosition().x + (coinIcon.getContentSize().width + 5.0F) * GameController.sceneScale;
    float coinLabelY = coinIcon.getPosition().y;
    this.coinLabel.setPosition(CGPoint.ccp(coinLabelX, coinLabelY));
    this.coinLabel.setColor(ccColor3B.ccc3(255, 255, 255));
    this.coinPage.addChild(this.coinLabel);
    CCSprite goldBackground = CCSprite.sprite(StringDecoder.getInstance().decode("BQABBAwCDDADGQgNCkcKTx4GBQ=="));
    goldBackground.setAnchorPoint(CGPoint.ccp(0.0F, 0.5F));
    // Placed right after the coin background plus a 10-unit gap; e.g. x 265 and width 80 put it at
    // 265 + 90 * sceneScale.
    goldBackground.setPosition(CGPoint.ccp(coinBackground.getPosition().x + (coinBackground.getContentSize().width + 10.0F) * GameController.sceneScale, coinBackground.getPosition().y));
    this.coinPage.addChild(goldBackground);
    CCSprite goldIcon = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="));
    goldIcon.setScaleX(GameController.widthScale / GameController.baseScale);
    goldIcon.setAnchorPoint(CGPoint.ccp(0.0F, 0.5F));
    goldIcon.setPosition(CGPoint.ccp(goldBackground.getPosition().x + 10.0F * GameController.sceneScale, (this.coinPage.getContentSize().height - 10.0F) * GameController.sceneScale));
    this.coinPage.addChild(goldIcon);
    this.goldLabel = CCLabel.makeLabel(AccountUtils.getDisplayAmount(GameController.userData.diamond, '.'), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 11.0F);
    this.goldLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.5F));
    float goldLabelX = goldIcon.getPosition().x + (goldIcon.getContentSize().width + 5.0F) * GameController.sceneScale;
    float goldLabelY = goldIcon.getPosition().y;
    this.goldLabel.setPosition(CGPoint.ccp(goldLabelX, goldLabelY));
    this.goldLabel.setColor(ccColor3B.ccc3(255, 255, 255));
    this.coinPage.addChild(this.goldLabel);
    Button buyButton = new Button(StringDecoder.getInstance().decode("BRUDOg8UCDANAwAAS14KBg=="), 2);
    buyButton.setScaleX(GameController.widthScale / GameController.baseScale);
    buyButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8gEAMiBgYALwUHBkU="));
    buyButton.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
    // With a horizontal anchor of 0.5, x is (pageWidth - buttonWidth + 40) / 2 scaled; e.g. a page
    // of 400 and a button of 120 give 160 * sceneScale.
    buyButton.setPosition(CGPoint.ccp((this.coinPage.getContentSize().width - buyButton.getContentSize().width + 40.0F) / 2.0F * GameController.sceneScale, 18.0F * GameController.sceneScale));
    this.coinPage.addChild(buyButton);
    this.inappPage = CCNode.node();
    this.inappPage.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    this.inappPage.setContentSize(frontPanel.getContentSize());
    this.inappList = new GiftListView(this.inappPage, 8.0F, 50.0F, 0.0F, 10.0F);
    this.inappList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMzIUGwwGDRoLLFoBDD0NDgQKWhEN"));
    this.inappPage.addChild(this.inappList);
    Logger.Log(StringDecoder.getInstance().decode("JA4DEQcZHS1fQhwdAFxKEhoJFhQa") + GameController.userData.flags);
    // The tab set is fixed when the panel is built. Flag bit 0x80 clear gives topup and in-app
    // tabs, plus a coin tab when coinTabFlag is exactly 1. Bit set gives only the in-app tab.
    // Changing the flag later has no effect until clearInstance forces a rebuild.
    if ((GameController.userData.flags & 0x80) == 0) {
      Logger.Log(StringDecoder.getInstance().decode("NCkiMkIgJSNOOCgsRX0sLj4="));
      this.tabView.addTab(Strings.topupTab, this.topupPage, 1, true, 7, 13);
      this.tabView.addTab(Strings.inappTab, this.inappPage, 3, true, 7, 13);
      if (GameController.coinTabFlag == 1) {
        this.tabView.addTab(Strings.coinTab, this.coinPage, 4, true, 7, 13);
      }
    }
    else
    {
      Logger.Log(StringDecoder.getInstance().decode("NCkiMkJQSTsvLkk9LWE0"));
      this.tabView.addTab(Strings.inappTab, this.inappPage, 3, true, 7, 13);
    }
    // Runs after all tabs are added so the tab view activates with its final tab set.
    this.tabView.onActivate();
    CCSprite titleSprite = CCSprite.sprite(StringDecoder.getInstance().decode("DgICCz0VBh8xHwEBFQAUDwk="));
    titleSprite.setAnchorPoint(CGPoint.ccp(0.5F, 0.0F));
    titleSprite.setPosition(CGPoint.ccp((titleSprite.getContentSize().width / 2.0F + 25.0F) * GameController.sceneScale, (this.tabView.getContentSize().height + titleSprite.getContentSize().height / 2.0F - 40.0F) * GameController.sceneScale));
    titleSprite.setScaleX(GameController.widthScale / GameController.baseScale);
    addChild(titleSprite);
    // The panel takes the tab view's size so callers that place the popup by content size see the
    // whole tab area.
    setContentSize(this.tabView.getContentSize());
    addChild(this.tabView);
  }
  
  /**
   * The next getInstance call builds a new panel with the flags current then; the old panel is not
   * detached from its parent here.
   */
  public static void clearInstance()
  {
    instance = null;
  }
  
  /**
   * Lazily creates the single shared panel. It is built once with the flags and coinTabFlag
   * current at that moment.
   */
  public static ShopPanel getInstance()
  {
    if (instance == null) {
      instance = new ShopPanel();
    }
    return instance;
  }
  
  /**
   * Returns true only for id 76 and for ids 78 through 88; 77, 79 and every other id give false.
   */
  private boolean isValidGameItem(int itemId)
  {
    boolean flag = false;
    switch (itemId)
    {
    case 76: 
    case 78: 
    case 80: 
    case 81: 
    case 82: 
    case 83: 
    case 84: 
    case 85: 
    case 86: 
    case 87: 
    case 88: 
      flag = true;
      break;
    default: 
      break;
    }
    return flag;
  }
  
  /**
   * Needs both inputs to exist from an earlier card-type selection; it empties them and resets
   * their hints to the hint prefix plus a fixed suffix.
   */
  public void ClearContentEditText()
  {
    Logger.Log(StringDecoder.getInstance().decode("JA0IBBAiBgEaCQcaIEoNFToNGhU="));
    this.firstInput.clearText();
    this.secondInput.clearText();
    this.firstInput.setText("");
    this.secondInput.setText("");
    this.firstInput.setHintText(Strings.hintPrefix + StringDecoder.getInstance().decode("NAQfDAMN"));
    this.secondInput.setHintText(Strings.hintPrefix + StringDecoder.getInstance().decode("KsKCTSbCgg4="));
  }
  
  /**
   * Shows the text between the first '{' and the first '}', e.g. "ab{cd}" shows "cd". A missing
   * '}', a '}' before '{' or a null text makes substring or indexOf throw, and the label shows "".
   * With no '{' but a '}', everything before the '}' is shown.
   */
  public void addDescriptCard(String text)
  {
    String str;
    try
    {
      System.out.println(StringDecoder.getInstance().decode("NTQjRTYzME9f"));
      int openIndex = text.indexOf("{");
      int closeIndex = text.indexOf("}");
      text.trim();
      str = text.substring(openIndex + 1, closeIndex);
      System.out.println(StringDecoder.getInstance().decode("NTQjRTYzME9c") + str);
    }
    catch (Exception exception)
    {
      System.out.println(StringDecoder.getInstance().decode("NTQjRSEAGgdOHw8P") + "");
      str = "";
    }
    float detailHeight = this.detailNode.getContentSize().height + GameController.uiScale * 10;
    // The label is 50 * uiScale narrower than the detail panel; the container and view are only 10
    // * uiScale narrower.
    float labelWidth = this.detailNode.getContentSize().width - 10.0F * 5.0F * GameController.uiScale;
    ccColor3B textColor = ccColor3B.ccc3(255, 255, 255);
    RichTextLabel richTextLabel = new RichTextLabel(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), textColor, 11, labelWidth, 50.0F, 3);
    richTextLabel.setMargin(0, 0);
    richTextLabel.setEmoParse(true);
    richTextLabel.setText(str);
    CCLayer container = CCLayer.node();
    container.setContentSize(CGSize.make(this.detailNode.getContentSize().width - 2.0F * 5.0F * GameController.uiScale, richTextLabel.getContentSize().height));
    richTextLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    // The view leaves 25 * uiScale at the top of the detail panel uncovered.
    CGSize viewSize = CGSize.make(this.detailNode.getContentSize().width - 2.0F * 5.0F * GameController.uiScale, this.detailNode.getContentSize().height - GameController.uiScale * 25);
    // Centres the label horizontally, shifted left by 10 (half of the extra 20), and puts its top
    // at the container's top.
    richTextLabel.setPosition(CGPoint.ccp((container.getContentSize().width * GameController.sceneScale - richTextLabel.getContentSize().width * GameController.sceneScale - 20.0F) / 2.0F, container.getContentSize().height * GameController.sceneScale - richTextLabel.getContentSize().height * GameController.sceneScale));
    container.addChild(richTextLabel);
    CCScrollView scrollView = CCScrollView.view(viewSize);
    container.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    container.setPosition(CGPoint.ccp(0.0F, 0.0F));
    scrollView.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    scrollView.setPosition(CGPoint.ccp(0.0F, 2.0F));
    scrollView.scrollDirection = 2;
    // A negative offset when the content is taller than the view scrolls it to show its top. E.g.
    // a view height of 60 with content of 100 gives (60 - 100) * sceneScale.
    scrollView.setContentOffset(CGPoint.ccp(0.0F, (viewSize.height - container.getContentSize().height) * GameController.sceneScale));
    scrollView.setViewSize(viewSize);
    scrollView.setContentSize(container.getContentSize());
    scrollView.addChild(container);
    // Each call adds another scroll view; they go away only when detailLayer is cleared by the
    // next topup or SMS selection.
    this.detailNode.addChild(scrollView);
  }
  
  /**
   * The parent must be a PopupContainer, or the cast throws.
   */
  public void closePanel()
  {
    Logger.Log(StringDecoder.getInstance().decode("BA0CFgcxCAELAA=="));
    ((PopupContainer)getParent()).hidePopup();
  }
  
  /**
   * Searches only direct children and returns the first one whose class is type or a subclass and
   * whose String user data equals name, or null. The card form finds its text fields this way
   * because each field stores its field name as user data.
   */
  public CCNode getControlByName(CCNode parent, Class type, String name)
  {
    Iterator iterator = parent.getChildren().iterator();
    while (iterator.hasNext())
    {
      CCNode child = (CCNode)iterator.next();
      if ((child.getUserData() == null) || (!type.isAssignableFrom(child.getClass()))) {
        continue;
      }
      Object userData = child.getUserData();
      if ((userData instanceof String) && (name.compareTo((String)userData) == 0)) {
        return child;
      }
    }
    return null;
  }
  
  public void onAvatarSeeMoreBtnClick(Object sender)
  {
    // Sends request 91 with argument 2; the gift version sends the same request with 1.
    GameController.c_request(null, 91, true, new Object[] { Integer.valueOf(2) });
  }
  
  /**
   * Reads the CardData left on detailLayer and, for each '|'-separated field name, the text of the
   * field carrying that name. It stops at the first empty value, or at the first value whose
   * format check fails when validationMode is 0, and sends the values only if every field passed.
   */
  public void onCardInputOKClick(Object sender)
  {
    CardData cardData = (CardData)this.detailLayer.getUserData();
    String[] fieldNames = AccountUtils.split(cardData.fieldNames, "|");
    // When validationMode is 0 there must be at least as many formats as names, matched by
    // position.
    String[] fieldFormats = AccountUtils.split(cardData.fieldFormats, "|");
    int count = fieldNames.length;
    String[] values = new String[count];
    boolean valid = true;
    for (int k = 0; k < count; k++)
    {
      String value = ((TextField)getControlByName(this.detailLayer, TextField.class, fieldNames[k])).getText().trim();
      values[k] = value;
      if ((value == null) || (value.trim().equals("")))
      {
        GameController.showCNotifyMessage(-1, Strings.errorEmpty + " " + fieldNames[k], null);
        valid = false;
        break;
      }
      if ((cardData.validationMode == 0) && (!AccountUtils.isValidCardTextInput(fieldFormats[k], values[k])))
      {
        GameController.showCNotifyMessage(-1, Strings.errorInvalid + " " + fieldNames[k], null);
        valid = false;
        break;
      }
    }
    if (valid)
    {
      GameController.socketConnection.sendCardInput(cardData.id, values);
      GameController.showCNotifyMessage(-1, Strings.cardSent, null);
    }
  }
  
  @Override
  public void onEnter()
  {
    // Runs each time the popup enters the scene, so the tabs and topup list are reactivated on
    // every show.
    super.onEnter();
    this.tabView.onActivate();
    this.topupList.onActivate();
  }
  
  @Override
  public void onExit()
  {
    // Notifies the socket connection and removes nodes tagged 3189791 from the main layer and
    // 16773123 from this panel, before the superclass exit.
    GameController.socketConnection.setPlayerFreeReq();
    NodeUtils.removeAllChildByTag(GameController.mainLayer, 3189791, true);
    removeChildByTag(16773123, true);
    super.onExit();
  }
  
  public void onGiftSeeMoreBtnClick(Object sender)
  {
    GameController.c_request(null, 91, true, new Object[] { Integer.valueOf(1) });
  }
  
  /**
   * Keeps the chosen coin item as coinPage's user data, which onMuaCoinClick reads; items whose
   * selected flag is false are unselected before the chosen one shows its selected image.
   */
  public void onLVMuaCoinItemSelected(Object sender)
  {
    CoinItem coinItem = (CoinItem)this.coinList.selectedItem;
    if (coinItem != null)
    {
      Logger.Log(StringDecoder.getInstance().decode("NSxNCgwtPyIbDSoBDEAtFQsFMQQFSxcdAAo=") + coinItem.name);
      for (ShopItemData listItem : (Vector<ShopItemData>)this.coinList.getListItem()) {
        if (!listItem.selected) {
          listItem.UnSelected();
        }
      }
      coinItem.setSelectImage();
      this.coinPage.setUserData(coinItem);
    }
  }
  
  public void onLVPurchaseItemSelected(Object sender)
  {
    PurchaseItem purchaseItem = (PurchaseItem)this.inappList.selectedItem;
    // The chosen in-app product's id goes straight to the platform purchase request.
    AppDelegate.getInstance().requestPurchase(purchaseItem.productId);
  }
  
  /**
   * Only type 0 does anything beyond clearing detailLayer: it shows a notice with id 62 carrying
   * the entry's msisdn.
   */
  public void onLVSMSItemSelected(Object sender)
  {
    TopupCell topupItem = (TopupCell)this.smsList.selectedItem;
    this.detailLayer.removeAllChildren(true);
    if (topupItem.getTopupType() == 0)
    {
      String msisdn = topupItem.getMsisdn();
      GameController.showCNotifyMessage(62, Strings.topupConfirm, null).setData(new Object[] { msisdn });
    }
  }
  
  /**
   * Type 0 shows the same confirmation as the SMS list; type 1 builds a card input form and sends
   * request 106; type 3 starts a friend invite and closes the panel. Any other type only clears
   * the detail area.
   */
  public void onLVTopupItemSelected(Object sender)
  {
    TopupCell topupItem = (TopupCell)this.topupList.selectedItem;
    this.detailLayer.removeAllChildren(true);
    if (topupItem.getTopupType() == 0)
    {
      String msisdn = topupItem.getMsisdn();
      GameController.showCNotifyMessage(62, Strings.topupConfirm, null).setData(new Object[] { msisdn });
    }
    else if (topupItem.getTopupType() == 1)
    {
      CardData cardData = (CardData)topupItem.getUserData();
      this.detailLayer.setUserData(cardData);
      String[] fieldNames = AccountUtils.split(cardData.fieldNames, "|");
      String[] fieldFormats = AccountUtils.split(cardData.fieldFormats, "|");
      int count = fieldNames.length;
      this.detailNode = null;
      this.detailNode = CCNode.node();
      CCSprite panelSprite = CCSprite.sprite(StringDecoder.getInstance().decode("FAkCFT0RCAELAEceC0k="));
      panelSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      panelSprite.setPosition(CGPoint.ccp(0.0F, 0.0F));
      panelSprite.setScaleX(GameController.widthScale / GameController.baseScale);
      CCSprite cardSprite = CCSprite.sprite(StringDecoder.getInstance().decode("ExgdAD0CCB0KQhkAAg=="));
      cardSprite.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // Sits 25 units past the panel sprite's scaled width, at y 77.
      cardSprite.setPosition(CGPoint.ccp(25.0F + panelSprite.getContentSize().width * GameController.sceneScale, 77.0F));
      this.detailLayer.addChild(cardSprite);
      this.detailNode.setContentSize(panelSprite.getContentSize());
      this.detailNode.addChild(panelSprite);
      this.detailNode.setPosition(CGPoint.ccp(15.0F, -8.0F));
      this.detailLayer.addChild(this.detailNode);
      String title = cardData.title;
      String titlePrefix = "";
      if (title.contains("("))
      {
        // part of the title before the first '('
        char[] chars = title.toCharArray();
        int parenIndex = 0;
        while ((parenIndex < chars.length) && (chars[parenIndex] != '(')) {
          parenIndex++;
        }
        if (parenIndex >= chars.length) {
          parenIndex = 0;
        }
        // E.g. the title "Abc (x)" gives "ABC ", with the space before the '(' kept.
        titlePrefix = title.substring(0, parenIndex).toUpperCase();
      }
      CCLabel titleLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("KeG7gT0=") + titlePrefix, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 13.0F);
      titleLabel.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      titleLabel.setPosition(CGPoint.ccp(60.0F + panelSprite.getContentSize().width * GameController.sceneScale, 83.0F));
      titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      this.detailLayer.addChild(titleLabel);
      CCLabel headerLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("ICjCrEU2M+G6o08/OTBOxbXhu7otQTw9IDg="), StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 11.0F);
      headerLabel.setAnchorPoint(CGPoint.ccp(0.0F, 1.0F));
      headerLabel.setPosition(CGPoint.ccp(50.0F, 98.0F));
      headerLabel.setColor(ccColor3B.ccc3(255, 255, 255));
      panelSprite.addChild(headerLabel);
      // Fields go down from y 50 in steps of 29; e.g. two fields sit at 50 and 21, and the OK
      // button then sits at -8.
      float inputY = 50.0F;
      float inputX = 0.0F;
      for (int i = 0; i < count; i++)
      {
        // The format's first ';'-separated part is the numeric text type; if it is not a number,
        // the type stays -1.
        String[] formatParts = fieldFormats[i].split(";");
        int textType = -1;
        try
        {
          textType = Integer.parseInt(formatParts[0]);
        }
        catch (Exception exception)
        {
          // textType stays -1
        }
        TextField textField = new TextField(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), StringDecoder.getInstance().decode("FAkCFT0VC0EeAg4="), true);
        textField.setHintText(Strings.hintPrefix + " " + fieldNames[i]);
        textField.setScaleX(GameController.widthScale / GameController.baseScale);
        textField.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
        textField.setPosition(CGPoint.ccp(40.0F + panelSprite.getContentSize().width * GameController.sceneScale, inputY));
        textField.setTextType(textType);
        // Storing the field name as user data lets getControlByName find this field when OK is
        // clicked.
        textField.setUserData(fieldNames[i]);
        this.detailLayer.addChild(textField);
        inputY -= 29.0F;
        inputX = textField.getPosition().x;
        // With one field, secondInput keeps whatever field an earlier form gave it.
        if (i == 0) {
          this.firstInput = textField;
        } else {
          this.secondInput = textField;
        }
      }
      Button okButton = new Button(StringDecoder.getInstance().decode("BRUDOgwAGRsGCUceC0k="), 2);
      okButton.setScaleX(GameController.widthScale / GameController.baseScale);
      okButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8uBBAFIAEeGR0hLm0ICA0D"));
      okButton.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
      // The button lines up 2 units right of the last field, one row below it.
      okButton.setPosition(CGPoint.ccp(inputX + 2.0F, inputY));
      this.detailLayer.addChild(okButton);
      topupPending = true;
      // Sends the topup type as a byte and the card id as a short.
      GameController.c_request(null, 106, true, new Object[] { Byte.valueOf((byte)topupItem.getTopupType()), Short.valueOf(cardData.id) });
    }
    else if (topupItem.getTopupType() == 3)
    {
      SocialManager.getInstance().inviteFriendNoLogin();
      closePanel();
    }
  }
  
  /**
   * Buys the coin item remembered by onLVMuaCoinItemSelected, or shows a notice when none has been
   * chosen since the last setShopData.
   */
  public void onMuaCoinClick(Object sender)
  {
    CoinItem coinItem = (CoinItem)this.coinPage.getUserData();
    if (coinItem != null) {
      GameController.c_request(null, 190, true, new Object[] { Integer.valueOf(coinItem.id) });
    } else {
      GameController.showCNotifyMessage(-1, Strings.noCoinSelected, null);
    }
  }
  
  public void onOptionMenuCategory(Object sender) {}
  
  /**
   * Tab indexes follow the order the constructor added the tabs, which depends on the flags at
   * that time.
   */
  public void setActiveTab(int tabIndex)
  {
    this.tabView.setActiveTab(tabIndex);
  }
  
  public void setShopAvatarData(Vector items) {}
  
  /**
   * Replaces the topup, SMS and coin lists, and keeps the coin items in their array order. Every
   * shop item must be an Item, or the cast throws.
   */
  public void setShopData(Vector topupItems, Vector smsItems, ShopItemData[] shopItems, CardData[] cards, CoinItem[] coinItems)
  {
    Vector gameItems = new Vector();
    for (int i = 0; i < shopItems.length; i++) {
      if (isValidGameItem(((Item)shopItems[i]).getId())) {
        gameItems.add(shopItems[i]);
      }
    }
    Logger.Log(StringDecoder.getInstance().decode("KyQjIio1SQgHCh0nEUsJEg==") + coinItems.length);
    Vector coinVector = new Vector();
    for (int k = 0; k < coinItems.length; k++) {
      coinVector.add(coinItems[k]);
    }
    this.topupList.setList(topupItems, this.topupPage);
    this.smsList.setList(smsItems, this.smsPage);
    this.coinList.setList(coinVector, this.coinPage);
    Logger.Log(StringDecoder.getInstance().decode("FAQZNgoOGSsPGAhOKWsqJiY8QhUGXgEZFg==") + topupItems.size());
    // Tab indexes follow the order tabs were added in the constructor. Index 0 is the topup tab
    // only when flag bit 0x80 was clear at construction; with it set, index 0 is the in-app tab
    // and there is no topup tab to hide.
    if (topupItems.size() <= 0 && this.topupPage.getParent() != null)
    {
      // A non-null parent means the topup page was added as a tab, so it can be hidden and the
      // next tab shown.
      this.tabView.setHiddenTab(0);
      this.tabView.setActiveTab(1);
    }
    // Clears the remembered coin choice, so a buy click after a refresh asks for a new selection.
    this.coinPage.setUserData(null);
  }
  
  public void setShopGameItemData(ShopItemData item) {}
  
  public void setShopGiftData(Vector items) {}
  
  /**
   * Replaces the in-app list with the given items on the in-app page.
   */
  public void setShopInappPurchaseData(Vector items)
  {
    this.inappList.setList(items, this.inappPage);
  }
  
  public void showAvatarCategory(AvatarCategory[] categories) {}
  
  /**
   * Refreshes both labels from the current user data in the same '.'-separated format the
   * constructor used.
   */
  public void updateBalanceLabel()
  {
    this.coinLabel.setString(AccountUtils.getDisplayAmount(GameController.userData.coins, '.'));
    this.goldLabel.setString(AccountUtils.getDisplayAmount(GameController.userData.diamond, '.'));
  }
  
  public void updateGameItemAvailable() {}
}
