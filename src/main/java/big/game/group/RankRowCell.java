/*
 * Builds one row of a ranking table: a tinted background, a title at the left, and four value
 * columns starting at one third, one half, two thirds and five sixths of the background's width.
 * The row number only picks one of two shades, so neighbouring rows alternate. Selection and
 * movement are left to ListItem, so the row keeps its shade when pressed.
 */
package big.game.group;

import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import ui.ListItem;
import org.cocos2d.types.ccColor3B;

public class RankRowCell extends ListItem {

    String title;
    String firstValue;
    String secondValue;
    int thirdValue;
    int fourthValue;
    int fifthValue;
    CCSprite background;

    /**
     * number is used only to choose the shade and is not stored.
     */
    public RankRowCell(int number, String title, String firstValue, String secondValue, int thirdValue, int fourthValue, int fifthValue) {
        this.title = title;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;

        background = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyDQsSNh0bAwcJFFsdTx4GBQ=="));
        background.setAnchorPoint(CGPoint.ccp(0, 0));
        background.setPosition(CGPoint.ccp(0, 0));
        addChild(background);

        CCLabel titleLabel = CCLabel.makeLabel(this.title, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        titleLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        // Every label sits 2 units above the middle, so all the columns share one line.
        titleLabel.setPosition(CGPoint.ccp(5, (background.getContentSize().height * GameController.sceneScale) / 2 + 2));
        titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));

        addChild(titleLabel);

        // Unlike the other columns, this label gets fixed 60 by 20 dimensions with left alignment.
        CCLabel firstColumnLabel = CCLabel.makeLabel("" + firstValue, 60, 20, TextAlignment.LEFT, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        
        firstColumnLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        // For a background 300 wide at sceneScale 1, this gives 300 / 3 - 5 = 95. The later
        // columns land at 160, 210 and 250.
        firstColumnLabel.setPosition(CGPoint.ccp((background.getContentSize().width / 3) * GameController.sceneScale - 5, (background.getContentSize().height * GameController.sceneScale) / 2 + 2));
        firstColumnLabel.setColor(ccColor3B.ccc3(255, 255, 255));

        addChild(firstColumnLabel);

        CCLabel secondColumnLabel = CCLabel.makeLabel("" + secondValue, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        secondColumnLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        secondColumnLabel.setPosition(CGPoint.ccp((background.getContentSize().width / 2) * GameController.sceneScale + 10, (background.getContentSize().height * GameController.sceneScale) / 2 + 2));
        // A warmer tint than the white used for the other columns.
        secondColumnLabel.setColor(ccColor3B.ccc3(255, 228, 181));

        addChild(secondColumnLabel);

        CCLabel thirdColumnLabel = CCLabel.makeLabel("" + thirdValue, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        thirdColumnLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        thirdColumnLabel.setPosition(CGPoint.ccp((background.getContentSize().width * 2 / 3) * GameController.sceneScale + 10, (background.getContentSize().height * GameController.sceneScale) / 2 + 2));
        thirdColumnLabel.setColor(ccColor3B.ccc3(255, 255, 255));

        addChild(thirdColumnLabel);

        CCLabel fourthColumnLabel = CCLabel.makeLabel("" + fourthValue, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        fourthColumnLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        fourthColumnLabel.setPosition(CGPoint.ccp((background.getContentSize().width * 5 / 6) * GameController.sceneScale, (background.getContentSize().height * GameController.sceneScale) / 2 + 2));
        fourthColumnLabel.setColor(ccColor3B.ccc3(255, 255, 255));

        addChild(fourthColumnLabel);
        
        // Alternate the row shade.
        if (number % 2 == 0) {
            background.setColor(ccColor3B.ccc3(30, 27, 66));
        } else {
            background.setColor(ccColor3B.ccc3(51, 45, 98));
        }

        // Set from the background's unscaled size once all the labels are in place.
        setContentSize(background.getContentSize());
    }

    /**
     * These four overrides only pass the call to ListItem and add no tint change.
     */
    @Override
    public void cancelMove() {
        super.cancelMove(); 
    }
    
    @Override
    public void onBeginSelect() {
        super.onBeginSelect(); 
    }
    
     @Override
    public void onEndSelect() {
        super.onEndSelect(); 
    }
    
    @Override
    public void resetState() {
        super.resetState(); 
    }
    
}
