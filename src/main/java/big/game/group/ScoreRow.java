/*
 * Draws one score-list row: the right half of a background texture with four white labels for the
 * row number, an id text, the score and the total. Label positions scale with
 * GameController.sceneScale, and the sprite is stretched horizontally by widthScale / baseScale.
 * Starting a selection tints the sprite light green, and ending a selection or resetting turns it
 * white again.
 */
package big.game.group;

import ui.ListItem;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class ScoreRow extends ListItem {

    /**
     * The labels are built once from the constructor arguments; these fields only keep copies of
     * them.
     */
    String label;
    long score, totalScore;
    CCSprite sprite;
    int sId;

    public ScoreRow(int index, int sId, String aId, long score, long totalScore) {
        // The index argument is shown by the first label but not stored.
        this.sId = sId;
        label = aId;
        this.score = score;
        this.totalScore = totalScore;
        sprite = CCSprite.sprite(StringDecoder.getInstance().decode("BRkFOgAGNgYaCQQxEU8NGQcdTBEHSQ=="));
        // The texture rect starts at half the width, is half as wide, and uses the full height.
        // For a texture 600 wide, that is x 300 to 600.
        sprite.setTextureRect(CGRect.make(sprite.getContentSize().width / 2, 0, sprite.getContentSize().width / 2, sprite.getContentSize().height));
        // Sets X scale to the ratio widthScale / baseScale, e.g. 1.5 / 2 gives 0.75.
        sprite.setScaleX(GameController.widthScale / GameController.baseScale);
        sprite.setAnchorPoint(CGPoint.ccp(0, 0));
        sprite.setPosition(CGPoint.ccp(0, 0));
        addChild(sprite);

        // The first two labels use fixed 40 by 20 left-aligned boxes; the score and total labels
        // are sized to their text.
        CCLabel indexLabel = CCLabel.makeLabel(index + "", 40.0F, 20.0F, TextAlignment.LEFT,
                StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        indexLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        // Labels are centred vertically, with anchor y 0.5 at half the sprite height. The first
        // label sits 25 units in, times sceneScale.
        indexLabel.setPosition(CGPoint.ccp(25 * GameController.sceneScale, sprite.getContentSize().height
                * GameController.sceneScale / 2));
        indexLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(indexLabel);

        CCLabel aIdLabel = CCLabel.makeLabel(aId, 40.0F, 20.0F, TextAlignment.LEFT,
                StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        aIdLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        // The id label starts 40 units times sceneScale after the index label, one box width. With
        // sceneScale 2, the index is at 50 and the id at 130.
        aIdLabel.setPosition(CGPoint.ccp(indexLabel.getPosition().x + 40.0F * GameController.sceneScale, sprite.getContentSize().height
                * GameController.sceneScale / 2));
        aIdLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(aIdLabel);

        CCLabel scoreLabel =
                CCLabel.makeLabel("" + score, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        scoreLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        // The score starts at 2/5 of the sprite width and the total at 2/3. With width 600 and
        // sceneScale 1 that is 240 and 400.
        scoreLabel.setPosition(CGPoint.ccp(sprite.getContentSize().width * 2 / 5 * GameController.sceneScale, sprite
                .getContentSize().height
                / 2 * GameController.sceneScale));
        scoreLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(scoreLabel);

        CCLabel totalScoreLabel =
                CCLabel.makeLabel("" + totalScore, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        totalScoreLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        totalScoreLabel.setPosition(CGPoint.ccp(sprite.getContentSize().width * 2 / 3 * GameController.sceneScale, sprite
                .getContentSize().height
                / 2 * GameController.sceneScale));
        totalScoreLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        addChild(totalScoreLabel);
        // The row's size is the sprite's content size, without sceneScale or the X stretch
        // applied.
        setContentSize(sprite.getContentSize());
    }

    @Override
    public void cancelMove() {
        super.cancelMove();
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // The sprite is tinted (190, 255, 190) during selection.
        sprite.setColor(ccColor3B.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        sprite.setColor(ccColor3B.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
        super.resetState();
        sprite.setColor(ccColor3B.ccc3(255, 255, 255));
    }
}
