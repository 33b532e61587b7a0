package big.game.group;

import java.util.Iterator;
import java.util.Vector;
import big.net.handler.model.card.CardData;
import codec.StringDecoder;
import avatar.AvatarCategory;
import p.a.h.d_2;
import p.a.h.h_2;
import p.a.h.j_2;
import p.a.m.c_2;
import p.a.m.f_2;
import ui.Button;
import ui.ListView;
import ui.PopupContainer;
import ui.RichTextLabel;
import ui.ShopItemData;
import ui.TabView;
import ui.TextField;
import utils.Logger;
import utils.NodeUtils;
import utils.SocialManager;

public class ShopPanel extends h_2
{
  private static ShopPanel instance = null;
  public static boolean topupPending = false;
  d_2 coinLabel;
  ListView coinList;
  h_2 coinPage;
  h_2 detailLayer;
  h_2 detailNode;
  ListView extraList;
  h_2 extraPage;
  TextField firstInput;
  d_2 goldLabel;
  ListView inappList;
  h_2 inappPage;
  TextField secondInput;
  ListView smsList;
  h_2 smsPage;
  TabView tabView = new TabView(StringDecoder.getInstance().decode("Fw4dEBI+HQ4MMwsJS14KBg=="), StringDecoder.getInstance().decode("EwAPVEwRBwg="), 14.0F, 0.0F, StringDecoder.getInstance().decode("BQYyEQsVBQpdMx0PBwAUDwk="));
  ListView topupList;
  h_2 topupPage;
  
  public ShopPanel()
  {
    this.tabView.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    this.tabView.setPosition(c_2.ccp(1.5F, 15.0F));
    this.topupPage = h_2.node();
    this.topupPage.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    this.topupPage.setPosition(c_2.ccp(0.0F, 0.0F));
    h_2 frontPanel = this.tabView.getFrontPanel();
    this.topupPage.setContentSize(frontPanel.getContentSize().a - 5.0F, frontPanel.getContentSize().b);
    this.topupList = new ListView(this.topupPage, 7.0F, 105.0F, 0.0F, 7.0F);
    this.topupList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMzYOGRoeJR0LCH0BDQsLFgQN"));
    this.detailLayer = h_2.node();
    this.detailLayer.setContentSize(f_2.make(this.tabView.getContentSize().a, GameState.uiScale * 88));
    this.detailLayer.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    this.topupPage.addChild(this.topupList);
    this.topupPage.addChild(this.detailLayer);
    this.smsPage = h_2.node();
    this.smsPage.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    this.smsPage.setPosition(c_2.ccp(0.0F, 0.0F));
    this.smsPage.setContentSize(frontPanel.getContentSize());
    this.smsList = new ListView(this.topupPage, 15.0F, 105.0F, 0.0F, 15.0F);
    this.smsList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMzEsOiYaCQQ9AEIBAhoNBg=="));
    this.smsPage.addChild(this.smsList);
    this.extraPage = h_2.node();
    this.extraPage.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    this.extraPage.setContentSize(frontPanel.getContentSize());
    this.extraList = new ListView(this.extraPage, 15.0F, 28.0F, 0.0F, 15.0F);
    this.extraPage.addChild(this.extraList);
    this.coinPage = h_2.node();
    this.coinPage.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    this.coinPage.setContentSize(frontPanel.getContentSize().a - 15.0F, frontPanel.getContentSize().b);
    this.coinList = new ListView(this.coinPage, 7.0F, 55.0F, 0.0F, 2.0F);
    this.coinList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMy8UCCwBBQcnEUsJMgsEBwIdSxA="));
    this.coinPage.addChild(this.coinList);
    j_2 coinBackground = j_2.sprite(StringDecoder.getInstance().decode("BQABBAwCDDADGQgNCkcKTx4GBQ=="));
    coinBackground.setAnchorPoint(c_2.ccp(0.0F, 0.5F));
    coinBackground.setPosition(c_2.ccp(265.0F * GameState.viewScale, (this.coinPage.getContentSize().b - 10.0F) * GameState.viewScale));
    this.coinPage.addChild(coinBackground);
    j_2 coinIcon = j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
    coinIcon.setAnchorPoint(c_2.ccp(0.0F, 0.5F));
    // The horizontal scale is the ratio scaleY / scaleX; e.g. scaleX 1.5 and scaleY 1.2 give 0.8.
    coinIcon.setScaleX(GameState.scaleY / GameState.scaleX);
    coinIcon.setPosition(c_2.ccp(275.0F * GameState.viewScale, (this.coinPage.getContentSize().b - 10.0F) * GameState.viewScale));
    this.coinPage.addChild(coinIcon);
    this.coinLabel = d_2.makeLabel(StringUtils.getDisplayAmount(GameState.userData.coins, '.'), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 11.0F);
    this.coinLabel.setAnchorPoint(c_2.ccp(0.0F, 0.5F));
    // The label starts 5 units past the icon's unscaled width, with the gap scaled by viewScale.
    float coinLabelX = coinIcon.getPosition().a + (coinIcon.getContentSize().a + 5.0F) * GameState.viewScale;
    float coinLabelY = coinIcon.getPosition().b;
    this.coinLabel.setPosition(c_2.ccp(coinLabelX, coinLabelY));
    this.coinLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    this.coinPage.addChild(this.coinLabel);
    j_2 goldBackground = j_2.sprite(StringDecoder.getInstance().decode("BQABBAwCDDADGQgNCkcKTx4GBQ=="));
    goldBackground.setAnchorPoint(c_2.ccp(0.0F, 0.5F));
    // The gold background sits 10 units to the right of the coin background, scaled the same way.
    goldBackground.setPosition(c_2.ccp(coinBackground.getPosition().a + (coinBackground.getContentSize().a + 10.0F) * GameState.viewScale, coinBackground.getPosition().b));
    this.coinPage.addChild(goldBackground);
    j_2 goldIcon = j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="));
    goldIcon.setScaleX(GameState.scaleY / GameState.scaleX);
    goldIcon.setAnchorPoint(c_2.ccp(0.0F, 0.5F));
    goldIcon.setPosition(c_2.ccp(goldBackground.getPosition().a + 10.0F * GameState.viewScale, (this.coinPage.getContentSize().b - 10.0F) * GameState.viewScale));
    this.coinPage.addChild(goldIcon);
    this.goldLabel = d_2.makeLabel(StringUtils.getDisplayAmount(GameState.userData.gold, '.'), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 11.0F);
    this.goldLabel.setAnchorPoint(c_2.ccp(0.0F, 0.5F));
    float goldLabelX = goldIcon.getPosition().a + (goldIcon.getContentSize().a + 5.0F) * GameState.viewScale;
    float goldLabelY = goldIcon.getPosition().b;
    this.goldLabel.setPosition(c_2.ccp(goldLabelX, goldLabelY));
    this.goldLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    this.coinPage.addChild(this.goldLabel);
    Button buyButton = new Button(StringDecoder.getInstance().decode("BRUDOg8UCDANAwAAS14KBg=="), 2);
    buyButton.setScaleX(GameState.scaleY / GameState.scaleX);
    buyButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8gEAMiBgYALwUHBkU="));
    buyButton.setAnchorPoint(c_2.ccp(0.5F, 0.0F));
    buyButton.setPosition(c_2.ccp((this.coinPage.getContentSize().a - buyButton.getContentSize().a + 40.0F) / 2.0F * GameState.viewScale, 18.0F * GameState.viewScale));
    this.coinPage.addChild(buyButton);
    this.inappPage = h_2.node();
    this.inappPage.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    this.inappPage.setContentSize(frontPanel.getContentSize());
    this.inappList = new ListView(this.inappPage, 8.0F, 50.0F, 0.0F, 10.0F);
    this.inappList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8hMzIUGwwGDRoLLFoBDD0NDgQKWhEN"));
    this.inappPage.addChild(this.inappList);
    Logger.Log(StringDecoder.getInstance().decode("JA4DEQcZHS1fQhwdAFxKEhoJFhQa") + GameState.userData.flags);
    // The tab set is fixed when the panel is built. Flag bit 0x80 clear gives topup and in-app
    // tabs, plus a coin tab when rewardCount is exactly 1. Bit set gives only the in-app tab.
    // Changing the flag later has no effect until clearInstance forces a rebuild.
    if ((GameState.userData.flags & 0x80) == 0) {
      Logger.Log(StringDecoder.getInstance().decode("NCkiMkIgJSNOOCgsRX0sLj4="));
      this.tabView.addTab(Strings.topupTab, this.topupPage, 1, true, 7, 13);
      this.tabView.addTab(Strings.inappTab, this.inappPage, 3, true, 7, 13);
      if (GameState.rewardCount == 1) {
        this.tabView.addTab(Strings.coinTab, this.coinPage, 4, true, 7, 13);
      }
    }
    else
    {
      Logger.Log(StringDecoder.getInstance().decode("NCkiMkJQSTsvLkk9LWE0"));
      this.tabView.addTab(Strings.inappTab, this.inappPage, 3, true, 7, 13);
    }
    // Called after all tabs are added so the tab view activates with its final tab set.
    this.tabView.onActivate();
    j_2 titleSprite = j_2.sprite(StringDecoder.getInstance().decode("DgICCz0VBh8xHwEBFQAUDwk="));
    titleSprite.setAnchorPoint(c_2.ccp(0.5F, 0.0F));
    titleSprite.setPosition(c_2.ccp((titleSprite.getContentSize().a / 2.0F + 25.0F) * GameState.viewScale, (this.tabView.getContentSize().b + titleSprite.getContentSize().b / 2.0F - 40.0F) * GameState.viewScale));
    titleSprite.setScaleX(GameState.scaleY / GameState.scaleX);
    addChild(titleSprite);
    // The panel takes the tab view's size, and the title sprite above is positioned relative to
    // that height.
    setContentSize(this.tabView.getContentSize());
    addChild(this.tabView);
  }
  
  /**
   * Dropping the instance makes the next getInstance rebuild every page and re-evaluate which tabs
   * appear.
   */
  public static void clearInstance()
  {
    instance = null;
  }
  
  /**
   * Lazily creates the single shared panel. It is built once with the flags and rewardCount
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
   * Allow-list of item ids: 76, 78 and 80 through 88. Ids 77 and 79 are excluded.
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
   * firstInput and secondInput are only assigned after a card-type topup item was selected. Before
   * that, both are null.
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
   * Shows only the text between the first '{' and the first '}'; e.g. "ab{xyz}c" shows "xyz". If
   * '}' is missing, or comes before '{', substring throws and an empty string is shown instead.
   * Draws into detailNode, so a card-type topup item must have been selected first.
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
    float detailHeight = this.detailNode.getContentSize().b + GameState.uiScale * 10;
    float labelWidth = this.detailNode.getContentSize().a + 10.0F * 5.0F * GameState.uiScale;
    p.a.m.j_2 textColor = p.a.m.j_2.ccc3(255, 255, 255);
    RichTextLabel richTextLabel = new RichTextLabel(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), textColor, 11, labelWidth, 50.0F, 3);
    richTextLabel.setMargin(0, 0);
    richTextLabel.setEmoParse(true);
    richTextLabel.setText(str);
    p.a.f.b_2 container = p.a.f.b_2.node_2();
    container.setContentSize(f_2.make(this.detailNode.getContentSize().a - 2.0F * 5.0F * GameState.uiScale, richTextLabel.getContentSize().b));
    richTextLabel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    f_2 viewSize = f_2.make(this.detailNode.getContentSize().a - 2.0F * 5.0F * GameState.uiScale, this.detailNode.getContentSize().b - GameState.uiScale * 25);
    richTextLabel.setPosition(c_2.ccp((container.getContentSize().a * GameState.viewScale - richTextLabel.getContentSize().a * GameState.viewScale - 20.0F) / 2.0F, container.getContentSize().b * GameState.viewScale - richTextLabel.getContentSize().b * GameState.viewScale));
    container.addChild(richTextLabel);
    p.a.d.a.b_2 scrollView = p.a.d.a.b_2.view(viewSize);
    container.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    container.setPosition(c_2.ccp(0.0F, 0.0F));
    scrollView.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
    scrollView.setPosition(c_2.ccp(0.0F, 2.0F));
    scrollView.l = 2;
    // A negative offset when the content is taller than the view scrolls it to show its top. E.g.
    // a view height of 60 with content of 100 gives (60 - 100) * viewScale.
    scrollView.setContentOffset(c_2.ccp(0.0F, (viewSize.b - container.getContentSize().b) * GameState.viewScale));
    scrollView.setViewSize(viewSize);
    scrollView.setContentSize(container.getContentSize());
    scrollView.addChild(container);
    this.detailNode.addChild(scrollView);
  }
  
  public void closePanel()
  {
    Logger.Log(StringDecoder.getInstance().decode("BA0CFgcxCAELAA=="));
    ((PopupContainer)getParent()).hidePopup();
  }
  
  /**
   * Searches direct children only, returning the first child whose class is assignable to type and
   * whose String userData equals name. Children without userData are skipped. Returns null when
   * nothing matches.
   */
  public h_2 getControlByName(h_2 parent, Class type, String name)
  {
    Iterator iterator = parent.getChildren().iterator();
    while (iterator.hasNext())
    {
      h_2 child = (h_2)iterator.next();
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
  
  /**
   * Request 91 with argument 2; the gift handler sends 1.
   */
  public void onAvatarSeeMoreBtnClick(Object sender)
  {
    GameState.sendRequest(null, 91, true, new Object[] { Integer.valueOf(2) });
  }
  
  /**
   * Reads the CardData stored on detailLayer when a card item was selected. Names and formats are
   * split on "|" and paired by index. When validationMode is 0, there must be at least as many
   * formats as names. Stops at the first empty or invalid field, showing one message, and sends
   * only if every field passed.
   */
  public void onCardInputOKClick(Object sender)
  {
    CardData cardData = (CardData)this.detailLayer.getUserData();
    String[] fieldNames = StringUtils.split(cardData.fieldNames, "|");
    String[] fieldFormats = StringUtils.split(cardData.fieldFormats, "|");
    int count = fieldNames.length;
    String[] values = new String[count];
    boolean valid = true;
    for (int k = 0; k < count; k++)
    {
      // Fields are found by the field name stored as each TextField's userData when the form was
      // built. With duplicate names, the first matching child wins.
      String value = ((TextField)getControlByName(this.detailLayer, TextField.class, fieldNames[k])).getText().trim();
      values[k] = value;
      if ((value == null) || (value.trim().equals("")))
      {
        GameState.showCNotifyMessage(-1, Strings.errorEmpty + " " + fieldNames[k], null);
        valid = false;
        break;
      }
      if ((cardData.validationMode == 0) && (!StringUtils.isValidCardTextInput(fieldFormats[k], values[k])))
      {
        GameState.showCNotifyMessage(-1, Strings.errorInvalid + " " + fieldNames[k], null);
        valid = false;
        break;
      }
    }
    if (valid)
    {
      GameState.socketConnection.sendCardInput(cardData.id, values);
      GameState.showCNotifyMessage(-1, Strings.cardSent, null);
    }
  }
  
  @Override
  public void onEnter()
  {
    super.onEnter();
    this.tabView.onActivate();
    this.topupList.onActivate();
  }
  
  @Override
  public void onExit()
  {
    // Sends the free-player request and removes tagged nodes before the base class exits.
    GameState.socketConnection.setPlayerFreeReq();
    NodeUtils.removeAllChildByTag(bW, 3189791, true);
    removeChildByTag(16773123, true);
    super.onExit();
  }
  
  public void onGiftSeeMoreBtnClick(Object sender)
  {
    GameState.sendRequest(null, 91, true, new Object[] { Integer.valueOf(1) });
  }
  
  /**
   * The chosen coin item is kept as coinPage userData for onMuaCoinClick to read.
   */
  public void onLVMuaCoinItemSelected(Object sender)
  {
    CoinItem coinItem = (CoinItem)this.coinList.selectedItem;
    Logger.Log(StringDecoder.getInstance().decode("NSxNCgwtPyIbDSoBDEAtFQsFMQQFSxcdAAo=") + coinItem.name);
    if (coinItem != null)
    {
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
    AppDelegate.getInstance().requestPurchase(purchaseItem.productId);
  }
  
  /**
   * Same handling as topup type 0. Other types just leave the detail area cleared.
   */
  public void onLVSMSItemSelected(Object sender)
  {
    TopupItem topupItem = (TopupItem)this.smsList.selectedItem;
    this.detailLayer.removeAllChildren(true);
    if (topupItem.getTopupType() == 0)
    {
      String msisdn = topupItem.getMsisdn();
      GameState.showCNotifyMessage(62, Strings.topupConfirm, null).setData(new Object[] { msisdn });
    }
  }
  
  /**
   * Topup type 0 asks for confirmation with the msisdn, type 1 builds a card input form and
   * notifies the server, and type 3 starts a friend invite and closes the panel. Any other type
   * only clears the detail area.
   */
  public void onLVTopupItemSelected(Object sender)
  {
    TopupItem topupItem = (TopupItem)this.topupList.selectedItem;
    this.detailLayer.removeAllChildren(true);
    if (topupItem.getTopupType() == 0)
    {
      String msisdn = topupItem.getMsisdn();
      GameState.showCNotifyMessage(62, Strings.topupConfirm, null).setData(new Object[] { msisdn });
    }
    else if (topupItem.getTopupType() == 1)
    {
      CardData cardData = (CardData)topupItem.getUserData();
      this.detailLayer.setUserData(cardData);
      String[] fieldNames = StringUtils.split(cardData.fieldNames, "|");
      String[] fieldFormats = StringUtils.split(cardData.fieldFormats, "|");
      int count = fieldNames.length;
      // A fresh detailNode is made per selection, so later addDescriptCard calls draw into the
      // most recent card form.
      this.detailNode = null;
      this.detailNode = h_2.node();
      j_2 panelSprite = j_2.sprite(StringDecoder.getInstance().decode("FAkCFT0RCAELAEceC0k="));
      panelSprite.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      panelSprite.setPosition(c_2.ccp(0.0F, 0.0F));
      panelSprite.setScaleX(GameState.scaleY / GameState.scaleX);
      j_2 cardSprite = j_2.sprite(StringDecoder.getInstance().decode("ExgdAD0CCB0KQhkAAg=="));
      cardSprite.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      cardSprite.setPosition(c_2.ccp(25.0F + panelSprite.getContentSize().a * GameState.viewScale, 77.0F));
      this.detailLayer.addChild(cardSprite);
      this.detailNode.setContentSize(panelSprite.getContentSize());
      this.detailNode.addChild(panelSprite);
      this.detailNode.setPosition(c_2.ccp(15.0F, -8.0F));
      this.detailLayer.addChild(this.detailNode);
      String title = cardData.title;
      String titlePrefix = "";
      // E.g. "Mobi (10k)" becomes "MOBI ", keeping the space before the parenthesis.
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
        titlePrefix = title.substring(0, parenIndex).toUpperCase();
      }
      d_2 titleLabel = d_2.makeLabel(StringDecoder.getInstance().decode("KeG7gT0=") + titlePrefix, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 13.0F);
      titleLabel.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      titleLabel.setPosition(c_2.ccp(60.0F + panelSprite.getContentSize().a * GameState.viewScale, 83.0F));
      titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
      this.detailLayer.addChild(titleLabel);
      d_2 headerLabel = d_2.makeLabel(StringDecoder.getInstance().decode("ICjCrEU2M+G6o08/OTBOxbXhu7otQTw9IDg="), StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 11.0F);
      headerLabel.setAnchorPoint(c_2.ccp(0.0F, 1.0F));
      headerLabel.setPosition(c_2.ccp(50.0F, 98.0F));
      headerLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
      panelSprite.addChild(headerLabel);
      float inputY = 50.0F;
      float inputX = 0.0F;
      // Fields stack downward 29 units apart from y = 50. With two fields they sit at 50 and 21,
      // and the OK button lands at -8, two units right of the last field.
      for (int i = 0; i < count; i++)
      {
        // The first ";"-separated part of a field format is parsed as the TextField text type.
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
        textField.setScaleX(GameState.scaleY / GameState.scaleX);
        textField.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
        textField.setPosition(c_2.ccp(40.0F + panelSprite.getContentSize().a * GameState.viewScale, inputY));
        textField.setTextType(textType);
        textField.setUserData(fieldNames[i]);
        this.detailLayer.addChild(textField);
        inputY -= 29.0F;
        inputX = textField.getPosition().a;
        // Field 0 becomes firstInput, and every later field overwrites secondInput, so with three
        // fields secondInput is the third.
        if (i == 0) {
          this.firstInput = textField;
        } else {
          this.secondInput = textField;
        }
      }
      Button okButton = new Button(StringDecoder.getInstance().decode("BRUDOgwAGRsGCUceC0k="), 2);
      okButton.setScaleX(GameState.scaleY / GameState.scaleX);
      okButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8uBBAFIAEeGR0hLm0ICA0D"));
      okButton.setAnchorPoint(c_2.ccp(0.0F, 0.0F));
      okButton.setPosition(c_2.ccp(inputX + 2.0F, inputY));
      this.detailLayer.addChild(okButton);
      // Set before request 106, which carries the topup type as a byte and the card id as a short.
      topupPending = true;
      GameState.sendRequest(null, 106, true, new Object[] { Byte.valueOf((byte)topupItem.getTopupType()), Short.valueOf(cardData.id) });
    }
    else if (topupItem.getTopupType() == 3)
    {
      SocialManager.getInstance().inviteFriendNoLogin();
      closePanel();
    }
  }
  
  public void onMuaCoinClick(Object sender)
  {
    // Without a prior selection, the player is told to choose instead of a request being sent.
    CoinItem coinItem = (CoinItem)this.coinPage.getUserData();
    if (coinItem != null) {
      GameState.sendRequest(null, 190, true, new Object[] { Integer.valueOf(coinItem.id) });
    } else {
      GameState.showCNotifyMessage(-1, Strings.noCoinSelected, null);
    }
  }
  
  public void onOptionMenuCategory(Object sender) {}
  
  public void setActiveTab(int tabIndex)
  {
    this.tabView.setActiveTab(tabIndex);
  }
  
  public void setShopAvatarData(Vector items) {}
  
  /**
   * Replaces the topup, SMS and coin lists wholesale. coinItems and shopItems must be non-null;
   * their lengths are read directly.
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
    // only when flag bit 0x80 was clear at construction; with it set, index 0 is the in-app tab.
    if (topupItems.size() <= 0)
    {
      this.tabView.setHiddenTab(0);
      this.tabView.setActiveTab(1);
    }
    // Clearing the stored coin item means buying needs a fresh selection after every data refresh.
    this.coinPage.setUserData(null);
  }
  
  public void setShopGameItemData(ShopItemData item) {}
  
  public void setShopGiftData(Vector items) {}
  
  public void setShopInappPurchaseData(Vector items)
  {
    this.inappList.setList(items, this.inappPage);
  }
  
  public void showAvatarCategory(AvatarCategory[] categories) {}
  
  public void updateBalanceLabel()
  {
    this.coinLabel.setString(StringUtils.getDisplayAmount(GameState.userData.coins, '.'));
    this.goldLabel.setString(StringUtils.getDisplayAmount(GameState.userData.gold, '.'));
  }
  
  public void updateGameItemAvailable() {}
}
