/*
 * Lays out a group money row the same way as the member row up to the kind icon. After that it
 * adds an amount icon chosen by GameController.phuHoMode, the amount formatted by
 * AccountUtils.getDisplayAmount and a menu button at the right edge. The selection hooks only
 * change the frame tint, and onAppear pulls the photo from PhotoCache the first time the cache has
 * it. onDrawListTypeClicked passes its sender to the ContextMenu held in menu, and
 * onContextMenuClick reads a SideMenu's selectedId.
 */
package big.game.group;

import codec.StringDecoder;
import data.PhotoCache;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import utils.Logger;
import ui.Button;
import ui.ContextMenu;
import ui.ListItem;
import ui.SideMenu;

/**
 * List row for a group money entry: rank, avatar, name, kind icon, a tab-dependent amount icon,
 * amount and a menu button.
 */
public class GroupMoneyItem extends ListItem{

    public GroupMoneyItem(){
        ;
    }

    /**
     * A photoId of -1 means the row never loads a photo.
     */
    public GroupMoneyItem(int rank,int slot,String name,int photoId,byte gridIndex,long amount,byte level,byte status,byte kind){
        // All fields are stored before any sprite is built. onAppear later relies on photoId and
        // frame.
        this.rank = rank;
        this.slot = slot;
        this.name = name;
        this.photoId = photoId;
        this.gridIndex = gridIndex;
        this.amount = amount;


        // low 7 bits hold the level, the top bit the locked flag
        this.level = (byte) (0x007f & level);
        // Example: a level byte of (byte)0xA3 gives level 35 with locked true.
        this.locked = ((0x0080 & level) == 0x0080);
        this.status = status;
        this.kind = kind;
        //add item frame
        frame = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyEQ0RNg0PAAgABktKEQAP"));
        frame.setAnchorPoint(CGPoint.ccp(0,0));
        frame.setPosition(CGPoint.ccp(0,0));
        // At z -2 the frame stays beneath all later children, including the photo added in
        // onAppear.
        this.addChild(frame, -2);
        // The row size comes from the frame texture, unscaled.
        this.setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
        //add rank
        if(rank < 4){
            // For ranks 0 to 3, rank % 10 is the rank itself, so rank 3 puts the digit 3 into the
            // badge path.
            String rankIconPath =  StringDecoder.getInstance().decode("Ew4dOg==") + (rank % 10) + StringDecoder.getInstance().decode("OAMVDUwRBwg=");
            Logger.Log(StringDecoder.getInstance().decode("KygjLkIoJC4pKQ==")+rankIconPath);
            CCSprite logoRank = CCSprite.sprite(rankIconPath);
            logoRank.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
            logoRank.setScaleX(GameController.widthScale / GameController.baseScale);
            logoRank.setPosition(CGPoint.ccp(55*GameController.sceneScale, frame.getContentSize().height/2*GameController.sceneScale));
            this.addChild(logoRank);
        }else{
            // Ranks of 4 and up show the number as text at the same centre as the badge.
            CCLabel labelRank = CCLabel.makeLabel("" + rank, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
            labelRank.setColor(ccColor3B.ccc3(255, 255, 255));
            labelRank.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
            labelRank.setPosition(CGPoint.ccp(55*GameController.sceneScale, frame.getContentSize().height/2*GameController.sceneScale));
            this.addChild(labelRank);
        }
        CCSprite avatar = CCSprite.sprite(StringDecoder.getInstance().decode("CBcIFz0AHw4aDUceC0k="));
        avatar.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
        // x stays at an unscaled 80. The border and the lazily loaded photo use the same point, so
        // the three stack.
        avatar.setPosition(CGPoint.ccp(80,frame.getContentSize().height/2*GameController.sceneScale));
        avatar.setScaleX(GameController.widthScale / GameController.baseScale*0.52f);
        avatar.setScaleY(0.52f);
        this.addChild(avatar);
        CCSprite border = CCSprite.sprite(StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
        border.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
        border.setPosition(CGPoint.ccp(80,frame.getContentSize().height/2*GameController.sceneScale));
        border.setScaleX(GameController.widthScale / GameController.baseScale*0.85f);
        border.setScaleY(0.85f);
        this.addChild(border);
        //add name
        CCLabel labelName = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
        labelName.setColor(ccColor3B.ccc3(255, 255, 255));
        labelName.setAnchorPoint(CGPoint.ccp(0,0.5f));
        // The name is left-anchored 40 scaled units past the avatar centre.
        labelName.setPosition(CGPoint.ccp(avatar.getPosition().x + 40*GameController.sceneScale, frame.getContentSize().height/2*GameController.sceneScale));
        this.addChild(labelName);
        //add kind icon
        int col = (gridIndex % 3) + 1;
        // Example: gridIndex 7 gives row 3, col 2. Any gridIndex from 9 up is clamped to row 3,
        // col 3.
        int row = (gridIndex / 3) + 1;
        if(row > 3){
        	row = 3; col = 3;
        }
        // Logs the same icon path that the next line loads.
        Logger.Log(StringDecoder.getInstance().decode("NSAjLkItKA==")+StringDecoder.getInstance().decode("FQADDg==")+row+"_"+col+StringDecoder.getInstance().decode("SREDAg=="));
        CCSprite kindIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDg==")+row+"_"+col+StringDecoder.getInstance().decode("SREDAg=="));
        kindIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        kindIcon.setScaleX(GameController.widthScale / GameController.baseScale);
        kindIcon.setPosition(CGPoint.ccp((frame.getContentSize().width/2 + 20) * GameController.sceneScale, frame.getContentSize().height/2 * GameController.sceneScale));
        addChild(kindIcon);
        // A phuHoMode of 1 picks one amount texture and every other value picks the other. Both
        // branches replace the field's initial path.
        if(GameController.phuHoMode == 1)
        	this.iconPath = StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg==");
        else
        	this.iconPath = StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k=");
        CCSprite amountIcon = CCSprite.sprite(iconPath);
        amountIcon.setAnchorPoint(CGPoint.ccp(0,0.5f));
        // The icon starts at the kind icon's centre x plus its width and 25, all scaled.
        amountIcon.setPosition(CGPoint.ccp(kindIcon.getPosition().x + (kindIcon.getContentSize().width + 25)* GameController.sceneScale, frame.getContentSize().height/2 * GameController.sceneScale));
        amountIcon.setScaleX(GameController.widthScale/GameController.baseScale);
        addChild(amountIcon);
        //adding amount label
        CCLabel labelAmount = CCLabel.makeLabel(AccountUtils.getDisplayAmount(amount, '.'), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
        labelAmount.setColor(ccColor3B.ccc3(255, 255, 255));
        labelAmount.setAnchorPoint(CGPoint.ccp(0,0.5f));
        labelAmount.setPosition(CGPoint.ccp( amountIcon.getPosition().x + (amountIcon.getContentSize().width + 5)* GameController.sceneScale, frame.getContentSize().height/2 * GameController.sceneScale));
        this.addChild(labelAmount);
        Button gameMenuBtn = new Button(StringDecoder.getInstance().decode("BRUDOhoEBBsGCQRAFUAD"),0, 1);
        gameMenuBtn.setScaleX(GameController.widthScale/GameController.baseScale);
        gameMenuBtn.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        // The button is right-aligned: frame width minus button width minus 10, then scaled, so it
        // ends 10 units in from the edge.
        gameMenuBtn.setPosition(CGPoint.ccp((frame.getContentSize().width-gameMenuBtn.getContentSize().width-10)*GameController.sceneScale,frame.getContentSize().height/2*GameController.sceneScale));
        addChild(gameMenuBtn);
    }
    public void onDrawListTypeClicked(Object sender){
        // Toggles the ContextMenu stored in menu and passes the sender through.
        menu.onToggleMenu(sender);
    }
    public void onContextMenuClick(Object item) {
        // The cast means the item must be a SideMenu, or a ClassCastException is thrown.
        // selectedId is read into a local.
        SideMenu menu = (SideMenu)item;
        int drawListType = menu.selectedId;
    }
    @Override
    public void resetState() {
        frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // A yellow tint marks the pressed row. onEndSelect, cancelMove and resetState restore
        // white.
        frame.setColor(ccColor3B.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onAppear() {
        // A photoId of -1 means there is nothing to load, so the placeholder avatar remains.
        if(photoId == -1)
            return;
        // The photo loads at most once. While the cache returns null, photo stays null and each
        // later onAppear retries.
        if(photo == null){
            photo = PhotoCache.getInstance().findCPhoto(photoId,(byte)1);
            if(photo != null){
                photo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                // The photo is drawn at 0.66, between the placeholder's 0.52 and the border's
                // 0.85.
                float factor = 0.66f;
                photo.setScaleX(GameController.widthScale / GameController.baseScale*factor);
                photo.setScaleY(factor);
                photo.setPosition(CGPoint.ccp(80,frame.getContentSize().height/2*GameController.sceneScale));
                this.addChild(photo );
            }
        }
    }
    @Override
    public void cancelMove() {
        frame.setColor(ccColor3B.ccc3(255,255,255));
    }

    public String name;
    /**
     * Only the no-argument constructor leaves this initial path in place, because the full
     * constructor overwrites it in both branches.
     */
    String iconPath = StringDecoder.getInstance().decode("ChIyDAwHBjAWGQ==");
    public byte level;
    public long amount;
    public byte status;
    public int photoId;
    public byte kind;
    public byte gridIndex;
    public boolean locked;
    public int rank;
    public int slot;
    CCSprite frame;
    CCSprite photo ;
    /**
     * The ContextMenu that onDrawListTypeClicked toggles.
     */
    ContextMenu menu;
}
