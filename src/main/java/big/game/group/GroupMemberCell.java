package big.game.group;

import codec.StringDecoder;
import media.PhotoCache;
import p.a.h.d_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.Button;
import ui.ListItem;

/**
 * A member row. Background, ring and halo share one centre, and a photo joins them later. Name,
 * position badge, arrow and amount run across the row, with a state icon on the left and a button
 * on the right. Every child sits at the mid-height of the background.
 */
public class GroupMemberCell extends ListItem {
    public int number;
    public String name;
    public byte state;
    public byte level;
    public boolean locked;
    public int position;
    public String amountText;
    public int photoId;
    public String emotionText;
    public byte mood;
    public byte flags;
    private boolean compact;
    
    j_2 background;
    j_2 photo;

    public GroupMemberCell() {
    }

    public GroupMemberCell(int number, String name, byte state, byte level, int position, int amount, int photoId, String emotionText, byte mood, byte flags, boolean compact) {
        this.number = number;
        this.name = name;
        this.state = state;
        // The low seven bits hold the level, the top bit marks the member as locked.
        this.level = (byte) (level & 0x7F);
        this.locked = (level & 0x80) == 0x80;
        this.position = position;
        // Bit 0x40 of the user flags hides the amount. Compact rows then show the decoded
        // placeholder, and no amount label is added further down.
        if (compact) {
            if ((GameController.userData.flags & (byte) 0x40) == 0) {
                amountText = AccountUtils.getDisplayAmount(amount, '.') + "";
            } else {
                amountText = StringDecoder.getInstance().decode("V0EJDAcM");
            }
        } else {
            amountText = AccountUtils.getDisplayAmount(amount, '.');
            // At design width 750 the amount gets a unit. 999 shows as 999 plus " m". 2500 shows
            // as 2 plus "km", because the integer division truncates.
            if (GameController.gameState.designWidth == 750) {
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

        background = j_2.sprite(StringDecoder.getInstance().decode("BQYyEQ0RNg0PAAgABktKEQAP"));
        background.setAnchorPoint(c_2.ccp(0, 0));
        background.setPosition(c_2.ccp(0, 0));
        // Z order -2 keeps the background behind every other child, whatever order they are added
        // in.
        addChild(background, -2);
        // The cell size comes from the background sprite, so every position below is relative to
        // it.
        setContentSize(p.a.m.f_2.make(background.getContentSize().a, background.getContentSize().b));

        j_2 ring = j_2.sprite(StringDecoder.getInstance().decode("CBcIFz0AHw4aDUceC0k="));
        ring.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        ring.setPosition(c_2.ccp(160 * GameController.viewScale, background.getContentSize().b / 2 * GameController.viewScale));
        // The X scale carries the scaleY/scaleX ratio, as on the other sprites here. When the two
        // scales are equal, this is a plain 0.52.
        ring.setScaleX((GameController.scaleY / GameController.scaleX) * 0.52f);
        ring.setScaleY(0.52f);

        addChild(ring);

        j_2 halo = j_2.sprite(StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
        halo.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        halo.setPosition(c_2.ccp(160 * GameController.viewScale, background.getContentSize().b / 2 * GameController.viewScale));
        halo.setScaleX((GameController.scaleY / GameController.scaleX) * 0.85f);
        halo.setScaleY(0.85f);

        addChild(halo);

        if ((this.level > 0) && ((this.flags & 8) > 0)) {
        }

        d_2 nameLabel = d_2.makeLabel(name, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13);
        nameLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        nameLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
        nameLabel.setPosition(c_2.ccp(ring.getPosition().a + 40 * GameController.viewScale, background.getContentSize().b / 2 * GameController.viewScale));


        j_2 levelIcon = j_2.sprite(StringDecoder.getInstance().decode("FQADDj0SHQ4cH0ceC0k="));
        levelIcon.setScaleX((GameController.scaleY / GameController.scaleX));
        float cellWidth = levelIcon.getContentSize().a / 3f;
        
        // Row and column of the position badge are 1-based and capped at 3.
        int imageColumn = (position % 3) + 1;
        int imageRow = (position / 3) + 1;

        if (imageRow > 3) {
            imageRow = 3;
            imageColumn = 3;
        }

        j_2 gridSprite = j_2.sprite(StringDecoder.getInstance().decode("FQADDg==") + imageRow + "_" + imageColumn + StringDecoder.getInstance().decode("SREDAg=="));
        gridSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        gridSprite.setScaleX((GameController.scaleY / GameController.scaleX));
        gridSprite.setPosition(c_2.ccp((background.getContentSize().a / 2 + 20) * GameController.viewScale, background.getContentSize().b / 2 * GameController.viewScale));
        addChild(gridSprite);

        // The name label is added after the badge, so it draws above it where they overlap.
        addChild(nameLabel);

        j_2 arrow = j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
        arrow.setAnchorPoint(c_2.ccp(0f, 0.5f));
        arrow.setPosition(c_2.ccp(gridSprite.getPosition().a + (gridSprite.getContentSize().a+25) * GameController.viewScale, background.getContentSize().b / 2 * GameController.viewScale));
        arrow.setScaleX((GameController.scaleX / GameController.scaleX));
        addChild(arrow);

        String amountToShow = "";

        if (compact) {
            if ((GameController.userData.flags & (byte) 0x40) == 0) {
                amountToShow = AccountUtils.getDisplayAmount(amount, '.') + "";
            } else {
                amountToShow = StringDecoder.getInstance().decode("V0EJDAcM");
            }
        } else {
            amountToShow = AccountUtils.getDisplayAmount(amount, '.');
            if (GameController.gameState.designWidth == 750) {
                if (amount < 1000) {
                    amountToShow += " m";
                } else {
                    amountToShow = AccountUtils.getDisplayAmount(amount / 1000, '.');
                    amountToShow += "km";
                }
            }
        }

        if ((GameController.userData.flags & (byte) 0x40) == 0) {
            d_2 amountLabel = d_2.makeLabel(amountToShow, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            amountLabel.setAnchorPoint(c_2.ccp(0f, 0.5f));
            amountLabel.setPosition(c_2.ccp(arrow.getPosition().a + (arrow.getContentSize().a + 5) * GameController.viewScale, background.getContentSize().b / 2 * GameController.viewScale));
            amountLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
            addChild(amountLabel);
        }

        j_2 stateIcon;
        // This tests the raw parameter, not the masked field. With the top bit set the byte is
        // negative, so the second sprite is chosen even for levels 1 to 3.
        if ((level > 0) && (level < 4)) {
            stateIcon = j_2.sprite(StringDecoder.getInstance().decode("DgICCz0OBwMHAgxAFUAD"));
        } else {
            stateIcon = j_2.sprite(StringDecoder.getInstance().decode("DgICCz0ODwkCBQcLS14KBg=="));
        }
        stateIcon.setAnchorPoint(c_2.ccp(0f, 0.5f));
        stateIcon.setScaleX((GameController.scaleY / GameController.scaleX));
        stateIcon.setPosition(c_2.ccp(20 * GameController.viewScale, background.getContentSize().b * GameController.viewScale / 2f));

        addChild(stateIcon);

        Button goButton = new Button(StringDecoder.getInstance().decode("BRUyERcYCgcBAkceC0k="), 0, 1);
        goButton.setScaleX((GameController.scaleY / GameController.scaleX));
        goButton.setAnchorPoint(c_2.ccp(0f, 0.5f));
        goButton.setPosition(c_2.ccp((background.getContentSize().a - goButton.getContentSize().a - 10) * GameController.viewScale, (background.getContentSize().b / 2 - goButton.getContentSize().b / 2) * GameController.viewScale));
        addChild(goButton);


    }

    @Override
    public void cancelMove() {
        background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void onAppear() {
        // A photoId of -1 means no photo. The null check stops repeated appearances from adding
        // the photo twice. If the cache returns nothing, the next appearance asks again.
        if ((photoId != -1) && (photo == null)) {
            photo = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
            if (photo != null) {
                photo.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
                photo.setScaleX((GameController.scaleY / GameController.scaleX) * 0.66f);
                photo.setScaleY(0.66f);
                // The photo shares the centre of the ring and halo. Its 0.66 scale falls between
                // theirs (0.52 and 0.85), and being added last it draws above both.
                photo.setPosition(c_2.ccp(160 * GameController.viewScale, background.getContentSize().b / 2 * GameController.viewScale));
                addChild(photo);
            }
        }
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();

        // The yellow tint marks the pressed row. End select, cancel and reset all restore white.
        background.setColor(p.a.m.j_2.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();

        background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
        background.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }
}
