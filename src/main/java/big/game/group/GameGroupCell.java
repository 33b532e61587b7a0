package big.game.group;

import catalog.GameCatalog;
import codec.StringDecoder;
import p.a.a.d.k_2;
import p.a.h.d_2;
import p.a.h.h_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.ListItem;

/**
 * A game row with icon, title, position badge, percentage and total, plus a rotated notice that
 * each completed selection toggles.
 */
public class GameGroupCell extends ListItem {

    int gameId;
    j_2 frame;
    j_2 noticeSprite;

    public GameGroupCell(int gameId, int amount, int totalAmount, byte branded) {
        this.gameId = gameId;
        frame = j_2.sprite(StringDecoder.getInstance().decode("FQADDj0DDkEeAg4="));
        frame.setAnchorPoint(c_2.ccp(0, 0));
        frame.setPosition(c_2.ccp(0, 0));

        addChild(frame);
        
        // Everything after the frame, noticeSprite included, is created only for supported games.
        // Otherwise the cell holds just the frame and noticeSprite stays null, and the methods
        // that use it expect a supported game.
        if(GameCatalog.isGameSupported(gameId)) {
            j_2 icon = j_2.sprite("ig" + gameId + StringDecoder.getInstance().decode("SREDAg=="));
            icon.setAnchorPoint(c_2.ccp(0, 0.5f));
            icon.setScale(0.5f);
            icon.setPosition(c_2.ccp(5, (frame.getContentSize().b * GameController.viewScale) / 2));

            addChild(icon);

            d_2 gameTitle = d_2.makeLabel(GameCatalog.getGameTitleAgg(gameId), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            gameTitle.setAnchorPoint(c_2.ccp(0, 0.5f));
            gameTitle.setPosition(c_2.ccp((icon.getContentSize().a * 0.7f) * GameController.viewScale + 8, (frame.getContentSize().b * GameController.viewScale) / 2 + 3));
            gameTitle.setColor(p.a.m.j_2.ccc3(255, 255, 255));

            addChild(gameTitle);

            j_2 sts = j_2.sprite(StringDecoder.getInstance().decode("FQADDlM+WEEeAg4="));
            float cellWidth = sts.getContentSize().a / 3f;

            // Row and column of the position badge are 1-based and capped at 3.
            int imageColumn = (amount % 3) + 1;
            int imageRow = (amount / 3) + 1;

            if (imageRow > 3) {
                imageRow = 3;
                imageColumn = 3;
            }
            h_2 pn = h_2.node();
            // The holder takes the size of the sts sheet, which is only measured and never added.
            // Its right-middle anchor ends the badge at the frame's horizontal centre.
            pn.setContentSize(sts.getContentSize());
            sts.setScaleX((GameController.scaleY / GameController.scaleX));
            j_2 st = j_2.sprite(StringDecoder.getInstance().decode("FQADDg==") + imageRow + "_" + imageColumn + StringDecoder.getInstance().decode("SREDAg=="));
            st.setAnchorPoint(c_2.ccp(0f, 0f));
            st.setPosition(c_2.ccp(0, 0));
            st.setScaleX((GameController.scaleY / GameController.scaleX));
            pn.addChild(st);
            pn.setAnchorPoint(c_2.ccp(1f, 0.5f));
            pn.setPosition(c_2.ccp((frame.getContentSize().a * GameController.viewScale) / 2, (frame.getContentSize().b * GameController.viewScale) / 2 + 3));
            addChild(pn);

            // The byte is printed as a signed integer: for example, 45 shows as "(45%)".
            d_2 branchLabel = d_2.makeLabel("(" + (int) branded + "%)", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
            branchLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
            branchLabel.setPosition(c_2.ccp(5 + (frame.getContentSize().a * GameController.viewScale) / 2, (frame.getContentSize().b * GameController.viewScale) / 2 + 3));
            branchLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
            addChild(branchLabel);

            d_2 count = d_2.makeLabel("" + totalAmount, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            count.setAnchorPoint(c_2.ccp(1, 0.5f));
            // The total and the suffix are right-anchored 55 and 15 from the right edge, so the
            // total ends just left of the suffix.
            count.setPosition(c_2.ccp((frame.getContentSize().a * GameController.viewScale) - 55, (frame.getContentSize().b * GameController.viewScale) / 2 + 3));
            count.setColor(p.a.m.j_2.ccc3(255, 255, 255));
            addChild(count);

            d_2 codeN = d_2.makeLabel(LocalizedText.countSuffix, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            codeN.setAnchorPoint(c_2.ccp(1, 0.5f));
            codeN.setPosition(c_2.ccp((frame.getContentSize().a * GameController.viewScale) - 15, (frame.getContentSize().b * GameController.viewScale) / 2 + 3));
            codeN.setColor(p.a.m.j_2.ccc3(255, 255, 255));

            addChild(codeN);

            noticeSprite = j_2.sprite(StringDecoder.getInstance().decode("CQ4ZDAEENgYaCQRAFUAD"));
            noticeSprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
            noticeSprite.setPosition(c_2.ccp((frame.getContentSize().a * GameController.viewScale) / 2 + 100, (frame.getContentSize().b * GameController.viewScale) / 2 + 4));

            d_2 noticeText = d_2.makeLabel(LocalizedText.noticeText, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            noticeText.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
            noticeText.setPosition(c_2.ccp((noticeSprite.getContentSize().a * GameController.viewScale) / 2, (noticeSprite.getContentSize().b * GameController.viewScale) / 2));
            noticeText.setColor(p.a.m.j_2.ccc3(255, 255, 255));

            noticeSprite.addChild(noticeText);
            // The notice stays tilted and hidden until the first completed selection shows it.
            noticeSprite.setRotation(-30);
            noticeSprite.setVisible(false);

            addChild(noticeSprite);
        }

        // This is set after the branch, so every cell reports the frame's size whether or not the
        // game is supported.
        setContentSize(frame.getContentSize());
    }

    @Override
    public void cancelMove() {
        super.cancelMove();

        // Cleanup stops running actions before hiding, so an unfinished pop-in cannot go on
        // playing on a hidden sprite.
        noticeSprite.cleanup();
        noticeSprite.setVisible(false);
    }

    public int getGame() {
        return gameId;
    }

    public boolean getNoticeVisible() {
        return noticeSprite.getVisible();
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();

        // The light green tint shows while pressed. End select and reset restore white.
        frame.setColor(p.a.m.j_2.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();

        frame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        // Each completed selection flips the notice. A visible notice is stopped and hidden; a
        // hidden one is shown with the pop-in.
        if (noticeSprite.getVisible()) {
            noticeSprite.cleanup();
            noticeSprite.setVisible(false);
        } else {
            // Pop the notice in: start enlarged and scale back to normal size.
            noticeSprite.setScale(2);
            k_2 action2 = k_2.action(0.3f, 1.0f);

            noticeSprite.setVisible(true);
            noticeSprite.runAction(action2);
        }
    }

    @Override
    public void resetState() {
        super.resetState();

        frame.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }

    public void setNoticeVisible(boolean visible) {
        noticeSprite.setVisible(visible);
    }

}
