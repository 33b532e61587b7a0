package big.game.group;

import codec.StringDecoder;
import p.a.h.d_2;
import p.a.h.f_2;
import p.a.h.j_2;
import p.a.m.c_2;
import ui.ListItem;

/**
 * One ranking row: a title and four value columns on a background whose shade alternates with the
 * row number.
 */
public class RankRowCell extends ListItem {

    String title;
    String firstValue;
    String secondValue;
    int thirdValue;
    int fourthValue;
    int fifthValue;
    j_2 background;

    /**
     * number only picks the shade and is not stored.
     */
    public RankRowCell(int number, String title, String firstValue, String secondValue, int thirdValue, int fourthValue, int fifthValue) {
        this.title = title;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;

        background = j_2.sprite(StringDecoder.getInstance().decode("BQYyDQsSNh0bAwcJFFsdTx4GBQ=="));
        background.setAnchorPoint(c_2.ccp(0, 0));
        background.setPosition(c_2.ccp(0, 0));
        addChild(background);

        d_2 titleLabel = d_2.makeLabel(this.title, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        titleLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
        titleLabel.setPosition(c_2.ccp(5, (background.getContentSize().b * GameController.viewScale) / 2 + 2));
        titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));

        addChild(titleLabel);

        // Only this label gets a fixed 60 by 20 box, left aligned.
        d_2 firstColumnLabel = d_2.makeLabel("" + firstValue, 60, 20, f_2.LEFT, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        
        firstColumnLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
        // The columns start at fixed fractions of the background width (a third, a half, two
        // thirds and five sixths), each with a small pixel nudge.
        firstColumnLabel.setPosition(c_2.ccp((background.getContentSize().a / 3) * GameController.viewScale - 5, (background.getContentSize().b * GameController.viewScale) / 2 + 2));
        firstColumnLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));

        addChild(firstColumnLabel);

        d_2 secondColumnLabel = d_2.makeLabel("" + secondValue, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        secondColumnLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
        secondColumnLabel.setPosition(c_2.ccp((background.getContentSize().a / 2) * GameController.viewScale + 10, (background.getContentSize().b * GameController.viewScale) / 2 + 2));
        // Only the second column is tinted; the others are white.
        secondColumnLabel.setColor(p.a.m.j_2.ccc3(255, 228, 181));

        addChild(secondColumnLabel);

        d_2 thirdColumnLabel = d_2.makeLabel("" + thirdValue, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        thirdColumnLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
        thirdColumnLabel.setPosition(c_2.ccp((background.getContentSize().a * 2 / 3) * GameController.viewScale + 10, (background.getContentSize().b * GameController.viewScale) / 2 + 2));
        thirdColumnLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));

        addChild(thirdColumnLabel);

        d_2 fourthColumnLabel = d_2.makeLabel("" + fourthValue, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        fourthColumnLabel.setAnchorPoint(c_2.ccp(0, 0.5f));
        fourthColumnLabel.setPosition(c_2.ccp((background.getContentSize().a * 5 / 6) * GameController.viewScale, (background.getContentSize().b * GameController.viewScale) / 2 + 2));
        fourthColumnLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));

        addChild(fourthColumnLabel);
        
        // Alternate the row shade.
        if (number % 2 == 0) {
            background.setColor(p.a.m.j_2.ccc3(30, 27, 66));
        } else {
            background.setColor(p.a.m.j_2.ccc3(51, 45, 98));
        }

        // The content size follows the background sprite.
        setContentSize(background.getContentSize());
    }

    /**
     * These overrides only delegate, so this row adds no selection tint of its own.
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
