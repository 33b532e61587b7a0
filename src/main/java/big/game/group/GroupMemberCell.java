/*
 * Builds one row for a group member. The constructor keeps the member's data in public fields,
 * splits the game byte into an id and a lock bit, and formats the amount. It then lays out a
 * background, ring, halo, name, position badge, arrow, amount, state icon and a button, all placed
 * from the background's size times GameController.sceneScale. The member's photo is fetched from
 * PhotoCache only when the row appears and is added once it is found. Pressing tints the
 * background yellow, and releasing, cancelling or resetting sets it back to white.
 */
package big.game.group;

import codec.StringDecoder;
import data.PhotoCache;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.Button;
import ui.ListItem;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GroupMemberCell extends ListItem {
    public int id;
    public String name;
    public byte state;
    public byte gameId;
    public boolean locked;
    public int position;
    public String amountText;
    public int photoId;
    public String emotionText;
    public byte mood;
    public byte flags;
    private boolean compact;
    
    CCSprite background;
    CCSprite photo;

    public GroupMemberCell() {
    }

    public GroupMemberCell(int id, String name, byte state, byte gameByte, int position, int amount, int photoId, String emotionText, byte mood, byte flags, boolean compact) {
        this.id = id;
        this.name = name;
        this.state = state;
        // The low seven bits hold the game id, the top bit marks the member's table as locked.
        this.gameId = (byte) (gameByte & 0x7F);
        // For example, 0x83 gives game id 3 with locked set to true, and 0x05 gives id 5,
        // unlocked. gameId therefore always falls between 0 and 127.
        this.locked = (gameByte & 0x80) == 0x80;
        this.position = position;
        if (compact) {
            // In compact mode, bit 0x40 of the user's flags swaps the number for a fixed decoded
            // text. The same bit hides the amount label further down, so that text is kept in
            // amountText but not shown in this row.
            if ((GameController.userData.flags & (byte) 0x40) == 0) {
                amountText = AccountUtils.getDisplayAmount(amount, '.') + "";
            } else {
                amountText = StringDecoder.getInstance().decode("V0EJDAcM");
            }
        } else {
            amountText = AccountUtils.getDisplayAmount(amount, '.');
            // When the last request was of type 750, the amount gets a unit. 999 shows as 999 plus
            // " m". 2500 shows as 2 plus "km", because the integer division truncates.
            if (GameController.lastRequestState.type == 750) {
                if (amount < 1000) {
                    amountText += " m";
                } else {
                    amountText = AccountUtils.getDisplayAmount(amount / 1000, '.');
                    amountText += "km";
                }
            }
        }
        this.photoId = photoId;
        this.emotionText = AccountUtils.adaptEmotionText(emotionText);
        this.mood = mood;
        this.flags = flags;
        this.compact = compact;

        background = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyEQ0RNg0PAAgABktKEQAP"));
        background.setAnchorPoint(CGPoint.ccp(0, 0));
        background.setPosition(CGPoint.ccp(0, 0));
        // Depth -2 keeps the background under all other children, which are added at the default
        // depth 0.
        addChild(background, -2);
        setContentSize(CGSize.make(background.getContentSize().width, background.getContentSize().height));

        CCSprite ring = CCSprite.sprite(StringDecoder.getInstance().decode("CBcIFz0AHw4aDUceC0k="));
        ring.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        // The ring, the halo and the later photo share this centre 160 units in, so they stack.
        // Children at the same depth are drawn in the order they are added, so the halo covers the
        // ring and the photo covers both.
        ring.setPosition(CGPoint.ccp(160 * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
        // The X scale carries the widthScale/baseScale ratio, as on the other sprites here. When the two
        // scales are equal, this is a plain 0.52.
        ring.setScaleX((GameController.widthScale / GameController.baseScale) * 0.52f);
        ring.setScaleY(0.52f);

        addChild(ring);

        CCSprite halo = CCSprite.sprite(StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
        halo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        halo.setPosition(CGPoint.ccp(160 * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
        halo.setScaleX((GameController.widthScale / GameController.baseScale) * 0.85f);
        halo.setScaleY(0.85f);

        addChild(halo);

        if ((this.gameId > 0) && ((this.flags & 8) > 0)) {
        }

        CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13);
        nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        nameLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        // Starts 40 units right of the ring's centre.
        nameLabel.setPosition(CGPoint.ccp(ring.getPosition().x + 40 * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));


        CCSprite levelIcon = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDj0SHQ4cH0ceC0k="));
        levelIcon.setScaleX((GameController.widthScale / GameController.baseScale));
        float cellWidth = levelIcon.getContentSize().width / 3f;
        
        // Row and column of the position badge are 1-based and capped at 3.
        int imageColumn = (position % 3) + 1;
        int imageRow = (position / 3) + 1;

        // For example, position 5 gives row 2 and column 3, and any position from 9 up shows 3_3.
        if (imageRow > 3) {
            imageRow = 3;
            imageColumn = 3;
        }

        CCSprite gridSprite = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDg==") + imageRow + "_" + imageColumn + StringDecoder.getInstance().decode("SREDAg=="));
        gridSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        gridSprite.setScaleX((GameController.widthScale / GameController.baseScale));
        // Centred 20 units right of the background's middle.
        gridSprite.setPosition(CGPoint.ccp((background.getContentSize().width / 2 + 20) * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
        addChild(gridSprite);

        // Added after the badge, so where the two overlap the name is drawn on top.
        addChild(nameLabel);

        CCSprite arrow = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
        arrow.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
        // Starts to the right of the badge's centre by the badge's unscaled width plus 25.
        arrow.setPosition(CGPoint.ccp(gridSprite.getPosition().x + (gridSprite.getContentSize().width+25) * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
        // The ratio is 1 for any nonzero baseScale, so unlike the sprites around it the arrow
        // keeps its natural width.
        arrow.setScaleX((GameController.baseScale / GameController.baseScale));
        addChild(arrow);

        // Follows the same rules as amountText above, and the result goes into the label.
        String amountToShow = "";

        if (compact) {
            if ((GameController.userData.flags & (byte) 0x40) == 0) {
                amountToShow = AccountUtils.getDisplayAmount(amount, '.') + "";
            } else {
                amountToShow = StringDecoder.getInstance().decode("V0EJDAcM");
            }
        } else {
            amountToShow = AccountUtils.getDisplayAmount(amount, '.');
            if (GameController.lastRequestState.type == 750) {
                if (amount < 1000) {
                    amountToShow += " m";
                } else {
                    amountToShow = AccountUtils.getDisplayAmount(amount / 1000, '.');
                    amountToShow += "km";
                }
            }
        }

        // The label exists only when bit 0x40 is clear, so in compact mode it always shows the
        // number and never the fixed text.
        if ((GameController.userData.flags & (byte) 0x40) == 0) {
            CCLabel amountLabel = CCLabel.makeLabel(amountToShow, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            amountLabel.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
            amountLabel.setPosition(CGPoint.ccp(arrow.getPosition().x + (arrow.getContentSize().width + 5) * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
            amountLabel.setColor(ccColor3B.ccc3(255, 255, 255));
            addChild(amountLabel);
        }

        CCSprite stateIcon;
        // The masked game id, so the lock bit does not change the icon.
        if ((this.gameId > 0) && (this.gameId < 4)) {
            stateIcon = CCSprite.sprite(StringDecoder.getInstance().decode("DgICCz0OBwMHAgxAFUAD"));
        } else {
            stateIcon = CCSprite.sprite(StringDecoder.getInstance().decode("DgICCz0ODwkCBQcLS14KBg=="));
        }
        stateIcon.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
        stateIcon.setScaleX((GameController.widthScale / GameController.baseScale));
        stateIcon.setPosition(CGPoint.ccp(20 * GameController.sceneScale, background.getContentSize().height * GameController.sceneScale / 2f));

        addChild(stateIcon);

        Button goButton = new Button(StringDecoder.getInstance().decode("BRUyERcYCgcBAkceC0k="), 0, 1);
        goButton.setScaleX((GameController.widthScale / GameController.baseScale));
        goButton.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
        // With a left anchor, subtracting the button's unscaled width puts its right edge about 10
        // units from the background's right edge.
        goButton.setPosition(CGPoint.ccp((background.getContentSize().width - goButton.getContentSize().width - 10) * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
        addChild(goButton);


    }

    @Override
    public void cancelMove() {
        // Only restores the background tint.
        background.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void onAppear() {
        // A photoId of -1 means there is no photo. If the cache returns null, photo stays null and
        // the next onAppear tries again. Once a photo is found, it is added only that one time.
        if ((photoId != -1) && (photo == null)) {
            photo = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
            if (photo != null) {
                photo.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
                // Stretched in X like the other sprites, shown at 0.66 height and centred on the
                // ring.
                photo.setScaleX((GameController.widthScale / GameController.baseScale) * 0.66f);
                photo.setScaleY(0.66f);
                photo.setPosition(CGPoint.ccp(160 * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
                addChild(photo);
            }
        }
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();

        // Yellow tint while pressed.
        background.setColor(ccColor3B.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();

        background.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
        // Like cancelMove, this only restores the tint.
        background.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
