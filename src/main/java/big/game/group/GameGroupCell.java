/*
 * Builds one list row for a game: a frame sprite, and for supported games an icon, title, position
 * badge, percentage, played count with a suffix label and a hidden, tilted notice. Layout is
 * worked out once in the constructor from the frame's size times GameController.sceneScale, so
 * those scale values must be set before a row is built. Pressing tints the frame green and
 * releasing restores it, and each release also toggles the notice with a short pop-in. cancelMove
 * hides the notice again, resetState only clears the tint, and callers can read or force the
 * notice through getNoticeVisible and setNoticeVisible.
 */
package big.game.group;

import games.GameCatalog;
import codec.StringDecoder;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.ListItem;
import org.cocos2d.types.ccColor3B;

public class GameGroupCell extends ListItem {

    /**
     * Kept exactly as passed, even for unsupported games, and returned by getGameId.
     */
    int gameId;
    CCSprite frame;
    CCSprite noticeSprite;

    public GameGroupCell(int gameId, int position, int gamesPlayed, byte percent) {
        this.gameId = gameId;
        // The frame is added first, so later children at the same depth are drawn over it. Its
        // size drives every position below and the cell's content size.
        frame = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDj0DDkEeAg4="));
        frame.setAnchorPoint(CGPoint.ccp(0, 0));
        frame.setPosition(CGPoint.ccp(0, 0));

        addChild(frame);
        
        // Everything after the frame, noticeSprite included, is created only for supported games.
        // Otherwise the cell holds just the frame and noticeSprite stays null, and the methods
        // that use it leave it alone.
        if(GameCatalog.isGameSupported(gameId)) {
            CCSprite icon = CCSprite.sprite("ig" + gameId + StringDecoder.getInstance().decode("SREDAg=="));
            icon.setAnchorPoint(CGPoint.ccp(0, 0.5f));
            icon.setScale(0.5f);
            // The left-middle anchor centres the icon vertically on the frame whatever its height,
            // and the 0.5 scale does not move that centre.
            icon.setPosition(CGPoint.ccp(5, (frame.getContentSize().height * GameController.sceneScale) / 2));

            addChild(icon);

            CCLabel gameTitle = CCLabel.makeLabel(GameCatalog.getGameTitleAgg(gameId), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            gameTitle.setAnchorPoint(CGPoint.ccp(0, 0.5f));
            // getContentSize is the unscaled size, so with the icon drawn at half scale the 0.7
            // factor leaves a gap. For an icon 80 wide at sceneScale 1, the title starts at 80 *
            // 0.7 + 8 = 64, while the icon's drawn right edge is at 5 + 40 = 45.
            gameTitle.setPosition(CGPoint.ccp((icon.getContentSize().width * 0.7f) * GameController.sceneScale + 8, (frame.getContentSize().height * GameController.sceneScale) / 2 + 3));
            gameTitle.setColor(ccColor3B.ccc3(255, 255, 255));

            addChild(gameTitle);

            CCSprite badgeSheet = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDlM+WEEeAg4="));
            float cellWidth = badgeSheet.getContentSize().width / 3f;

            // Row and column of the position badge are 1-based and capped at 3.
            int imageColumn = (position % 3) + 1;
            // Position 4 gives row 2 and column 2, and position 8 gives 3_3. From position 9 on,
            // the row would be 4, so the cap below pins every higher position to 3_3. A negative
            // position is not capped: -1 gives column 0 and row 1.
            int imageRow = (position / 3) + 1;

            if (imageRow > 3) {
                imageRow = 3;
                imageColumn = 3;
            }
            CCNode badgeHolder = CCNode.node();
            // The holder takes one cell of the badge sheet, which is only measured and never added.
            // Its right-middle anchor ends the badge at the frame's horizontal centre.
            badgeHolder.setContentSize(cellWidth, badgeSheet.getContentSize().height);
            badgeSheet.setScaleX((GameController.widthScale / GameController.baseScale));
            // The name is a decoded prefix, then the row, an underscore, the column and the same
            // decoded suffix as the icon name, so each row and column pair loads its own image.
            CCSprite badge = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDg==") + imageRow + "_" + imageColumn + StringDecoder.getInstance().decode("SREDAg=="));
            badge.setAnchorPoint(CGPoint.ccp(0f, 0f));
            badge.setPosition(CGPoint.ccp(0, 0));
            // Only X is stretched by widthScale/baseScale, so the badge widens with the width
            // ratio and keeps its height.
            badge.setScaleX((GameController.widthScale / GameController.baseScale));
            badgeHolder.addChild(badge);
            badgeHolder.setAnchorPoint(CGPoint.ccp(1f, 0.5f));
            badgeHolder.setPosition(CGPoint.ccp((frame.getContentSize().width * GameController.sceneScale) / 2, (frame.getContentSize().height * GameController.sceneScale) / 2 + 3));
            addChild(badgeHolder);

            // percent is a byte, so the label shows its signed value from -128 to 127. A value of
            // 45 reads "(45%)".
            CCLabel percentLabel = CCLabel.makeLabel("(" + percent + "%)", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
            percentLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
            percentLabel.setPosition(CGPoint.ccp(5 + (frame.getContentSize().width * GameController.sceneScale) / 2, (frame.getContentSize().height * GameController.sceneScale) / 2 + 3));
            percentLabel.setColor(ccColor3B.ccc3(255, 255, 255));
            addChild(percentLabel);

            CCLabel playedLabel = CCLabel.makeLabel("" + gamesPlayed, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            playedLabel.setAnchorPoint(CGPoint.ccp(1, 0.5f));
            // Right-anchored 55 units in from the frame's right edge, so the count grows leftward
            // and ends 40 units before the suffix label's right edge.
            playedLabel.setPosition(CGPoint.ccp((frame.getContentSize().width * GameController.sceneScale) - 55, (frame.getContentSize().height * GameController.sceneScale) / 2 + 3));
            playedLabel.setColor(ccColor3B.ccc3(255, 255, 255));
            addChild(playedLabel);

            CCLabel suffixLabel = CCLabel.makeLabel(Strings.countSuffix, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            suffixLabel.setAnchorPoint(CGPoint.ccp(1, 0.5f));
            suffixLabel.setPosition(CGPoint.ccp((frame.getContentSize().width * GameController.sceneScale) - 15, (frame.getContentSize().height * GameController.sceneScale) / 2 + 3));
            suffixLabel.setColor(ccColor3B.ccc3(255, 255, 255));

            addChild(suffixLabel);

            noticeSprite = CCSprite.sprite(StringDecoder.getInstance().decode("CQ4ZDAEENgYaCQRAFUAD"));
            noticeSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            // Centred 100 units right of the frame's centre and 4 units above its middle.
            noticeSprite.setPosition(CGPoint.ccp((frame.getContentSize().width * GameController.sceneScale) / 2 + 100, (frame.getContentSize().height * GameController.sceneScale) / 2 + 4));

            CCLabel noticeText = CCLabel.makeLabel(Strings.noticeText, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
            noticeText.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            // Placed in the notice's own space, so the text stays centred on it and rotates and
            // scales with it.
            noticeText.setPosition(CGPoint.ccp((noticeSprite.getContentSize().width * GameController.sceneScale) / 2, (noticeSprite.getContentSize().height * GameController.sceneScale) / 2));
            noticeText.setColor(ccColor3B.ccc3(255, 255, 255));

            noticeSprite.addChild(noticeText);
            noticeSprite.setRotation(-30);
            noticeSprite.setVisible(false);

            addChild(noticeSprite);
        }

        setContentSize(frame.getContentSize());
    }

    @Override
    public void cancelMove() {
        super.cancelMove();

        // Cocos2d's cleanup stops running actions, so a pop-in still in progress halts at its
        // current scale. The next show sets the scale back to 2 in any case.
        if (noticeSprite != null) {
            noticeSprite.cleanup();
            noticeSprite.setVisible(false);
        }
    }

    public int getGameId() {
        return gameId;
    }

    public boolean getNoticeVisible() {
        // False for an unsupported game, because there is no notice.
        return noticeSprite != null && noticeSprite.getVisible();
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();

        // Light green tint for as long as the press lasts. onEndSelect and resetState set it back
        // to white.
        frame.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();

        frame.setColor(ccColor3B.ccc3(255, 255, 255));
        // Each completed selection flips the notice. A visible notice is stopped and hidden; a
        // hidden one is shown with the pop-in. A cell of an unsupported game has none.
        if (noticeSprite == null) {
            return;
        }
        if (noticeSprite.getVisible()) {
            noticeSprite.cleanup();
            noticeSprite.setVisible(false);
        } else {
            // Pop the notice in: start enlarged and scale back to normal size.
            noticeSprite.setScale(2);
            // Over 0.3 seconds the scale goes from 2 down to 1.0.
            CCScaleTo scaleBack = CCScaleTo.action(0.3f, 1.0f);

            noticeSprite.setVisible(true);
            noticeSprite.runAction(scaleBack);
        }
    }

    @Override
    public void resetState() {
        super.resetState();

        // Only the tint is reset here, and the notice keeps its visibility.
        frame.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    public void setNoticeVisible(boolean visible) {
        if (noticeSprite != null)
            noticeSprite.setVisible(visible);
    }

}
