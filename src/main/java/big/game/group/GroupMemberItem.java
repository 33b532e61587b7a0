/*
 * Builds one group-member list row from the constructor arguments. Every child is centred
 * vertically on a frame sprite that sets the row size: a rank badge or rank number, an avatar
 * placeholder with a border, then name, kind icon, divider, title and gold laid out left to right.
 * The ListItem hooks only change the frame's tint. onAppear loads the member's photo from
 * PhotoCache once, over the placeholder.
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
import ui.ListItem;

public class GroupMemberItem extends ListItem{

    public GroupMemberItem(){
        ;
    }

    /**
     * level carries two values that are split below. gridIndex chooses the kind icon. photoId is
     * kept for onAppear, where -1 means no photo.
     */
    public GroupMemberItem(int rank,int slot,String name,int photoId,byte gridIndex,String title,long gold,byte level,byte status,byte kind){
        this.rank = rank;
        this.slot = slot;
        this.name = name;
        this.photoId = photoId;
        this.gridIndex = gridIndex;
        this.title = title;
        this.gold = gold;

        // low 7 bits hold the level, the top bit the locked flag
        this.level = (byte) (0x007f & level);
        // Example: a level byte of (byte)0x85 gives level 5 with locked true, and 0x05 gives level
        // 5 with locked false.
        this.locked = ((0x0080 & level) == 0x0080);
        this.status = status;
        this.kind = kind;
        //add item frame
        frame = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyEQ0RNg0PAAgABktKEQAP"));
        frame.setAnchorPoint(CGPoint.ccp(0,0));
        frame.setPosition(CGPoint.ccp(0,0));
        // Z-order -2 keeps the frame behind every other child, since those are added at the
        // default order.
        this.addChild(frame, -2);
        // The row takes the frame texture's unscaled size, while child positions below are
        // multiplied by sceneScale.
        this.setContentSize(CGSize.make(frame.getContentSize().width, frame.getContentSize().height));
        //add rank
        if(rank < 4){
            // For ranks 0 to 3, rank % 10 equals the rank, so rank 2 puts the digit 2 into the
            // badge path.
            String rankIconPath =  StringDecoder.getInstance().decode("Ew4dOg==") + (rank % 10) + StringDecoder.getInstance().decode("OAMVDUwRBwg=");
            Logger.Log(StringDecoder.getInstance().decode("KygjLkIoJC4pKQ==")+rankIconPath);
            CCSprite logoRank = CCSprite.sprite(rankIconPath);
            logoRank.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
            // This stretches the badge horizontally only. The same widthScale/baseScale ratio is
            // applied to the avatar, border, kind icon and photo.
            logoRank.setScaleX(GameController.widthScale / GameController.baseScale);
            logoRank.setPosition(CGPoint.ccp(55*GameController.sceneScale, frame.getContentSize().height/2*GameController.sceneScale));
            this.addChild(logoRank);
        }else{
            // Ranks of 4 and above show as plain text at the badge's centre, so both branches line
            // up.
            CCLabel labelRank = CCLabel.makeLabel("" + rank, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
            labelRank.setColor(ccColor3B.ccc3(255, 255, 255));
            labelRank.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
            labelRank.setPosition(CGPoint.ccp(55*GameController.sceneScale, frame.getContentSize().height/2*GameController.sceneScale));
            this.addChild(labelRank);
        }
        CCSprite avatar = CCSprite.sprite(StringDecoder.getInstance().decode("CBcIFz0AHw4aDUceC0k="));
        avatar.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
        // x = 80 is not scaled by sceneScale; the photo added in onAppear uses the same point so it
        // sits over this placeholder.
        avatar.setPosition(CGPoint.ccp(80,frame.getContentSize().height/2*GameController.sceneScale));
        // The placeholder is drawn at 0.52, the border at 0.85 and the photo at 0.66, all on one
        // centre.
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
        // The name is left-anchored 40 scaled units right of the avatar centre, so long names grow
        // to the right.
        labelName.setPosition(CGPoint.ccp(avatar.getPosition().x + 40*GameController.sceneScale, frame.getContentSize().height/2*GameController.sceneScale));
        this.addChild(labelName);
        //add kind icon
        int col = (gridIndex % 3) + 1;
        // Example: gridIndex 4 gives row 2, col 2, and gridIndex 5 gives row 2, col 3. Any index
        // from 9 up gives row 4 or more and is clamped to row 3, col 3.
        int row = (gridIndex / 3) + 1;
        if(row > 3){
        	row = 3; col = 3;
        }
        Logger.Log(StringDecoder.getInstance().decode("NSAjLkItKA==")+StringDecoder.getInstance().decode("FQADDg==")+row+"_"+col+StringDecoder.getInstance().decode("SREDAg=="));
        // The path is a prefix, then row, "_", col and a suffix, the same string logged just
        // above.
        CCSprite kindIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDg==")+row+"_"+col+StringDecoder.getInstance().decode("SREDAg=="));
        kindIcon.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        kindIcon.setScaleX(GameController.widthScale / GameController.baseScale);
        // The icon is centred 20 units right of the frame's midpoint, scaled.
        kindIcon.setPosition(CGPoint.ccp((frame.getContentSize().width/2 + 20) * GameController.sceneScale, frame.getContentSize().height/2 * GameController.sceneScale));
        addChild(kindIcon);
        // add dotted line
        CCSprite dottedLine = CCSprite.sprite(StringDecoder.getInstance().decode("DgICCz0GCAILMx0BFQAUDwk="));
        dottedLine.setAnchorPoint(CGPoint.ccp(0,0.5f));
        // The divider starts at the kind icon's centre x plus its unscaled width and 35, times
        // sceneScale.
        dottedLine.setPosition(CGPoint.ccp(kindIcon.getPosition().x + (kindIcon.getContentSize().width + 35)* GameController.sceneScale, frame.getContentSize().height/2 * GameController.sceneScale));
        // For any nonzero baseScale this is always 1.
        dottedLine.setScaleX(GameController.baseScale/GameController.baseScale);
        addChild(dottedLine);
        //adding title label
        CCLabel labelTitle = CCLabel.makeLabel("" + title, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
        labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
        labelTitle.setAnchorPoint(CGPoint.ccp(0,0.5f));
        // Labels are chained off the previous node's x and width, so changing one width moves
        // everything after it.
        labelTitle.setPosition(CGPoint.ccp( dottedLine.getPosition().x + (dottedLine.getContentSize().width + 5)* GameController.sceneScale, frame.getContentSize().height/2 * GameController.sceneScale));
        this.addChild(labelTitle);
        //adding gold label
        CCLabel labelGold = CCLabel.makeLabel(gold+" "+StringDecoder.getInstance().decode("xbcI4bquCA=="), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
        labelGold.setColor(ccColor3B.ccc3(255, 255, 255));
        labelGold.setAnchorPoint(CGPoint.ccp(0,0.5f));
        // The label is right-aligned by hand: frame width minus the label's measured width minus
        // 25, all scaled, keeps its right end 25 units inside the frame.
        labelGold.setPosition(CGPoint.ccp((frame.getContentSize().width - labelGold.getContentSize().width - 25)* GameController.sceneScale, frame.getContentSize().height/2 * GameController.sceneScale));
        this.addChild(labelGold);
    }
    /**
     * Restores the white tint that the selection hooks change.
     */
    @Override
    public void resetState() {
        frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // A yellow tint marks the pressed row. onEndSelect, cancelMove and resetState each set it
        // back to white.
        frame.setColor(ccColor3B.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onAppear() {
        // A photoId of -1 means there is nothing to load, so the placeholder avatar stays.
        if(photoId == -1)
            return;
        // The null check makes the load happen once. If the cache has no photo yet, photo stays
        // null and the next onAppear tries again.
        if(photo == null){
            photo = PhotoCache.getInstance().findCPhoto(photoId,(byte)1);
            if(photo != null){
                photo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                float factor = 0.66f;
                photo.setScaleX(GameController.widthScale / GameController.baseScale*factor);
                photo.setScaleY(factor);
                // The photo uses the same unscaled x of 80 as the placeholder, so it covers it.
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
    public String title;
    public byte level;
    public long gold;
    public byte status;
    public int photoId;
    public byte kind;
    public byte gridIndex;
    public boolean locked;
    public int rank;
    public int slot;
    /**
     * The selection hooks recolour frame, and onAppear reads its height to place the photo.
     */
    CCSprite frame;
    CCSprite photo ;

}
