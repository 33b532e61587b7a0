package big.game.group;

import ui.ListItem;
import util.StringDecoder;

public class ScoreRow extends ListItem {

    String label;
    long score, time;
    p.a.h.j_2 sprite;
    int index;

    public ScoreRow(int index, int sId, String aId, long score, long totalScore) {
        // index holds sId, while the first label shows the index argument.
        this.index = sId;
        label = aId;
        this.score = score;
        this.time = totalScore;
        sprite = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BRkFOgAGNgYaCQQxEU8NGQcdTBEHSQ=="));
        // Uses the right half of the texture at full height. For a 400-wide image the rect starts
        // at x 200 and is 200 wide.
        sprite.setTextureRect(p.a.m.d_2.make(sprite.getContentSize().a / 2, 0, sprite.getContentSize().a / 2, sprite.getContentSize().b));
        // Sets X scale to the ratio scaleY / scaleX, e.g. 1.5 / 2 gives 0.75.
        sprite.setScaleX(GameState.scaleY / GameState.scaleX);
        sprite.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
        sprite.setPosition(p.a.m.c_2.ccp(0, 0));
        addChild(sprite);

        p.a.h.d_2 indexLabel = p.a.h.d_2.makeLabel(index + "", 40.0F, 20.0F, p.a.h.f_2.LEFT,
                StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        indexLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
        // Labels are centred vertically, with anchor y 0.5 at half the sprite height. The first
        // label sits 25 units in, times viewScale.
        indexLabel.setPosition(p.a.m.c_2.ccp(25 * GameState.viewScale, sprite.getContentSize().b
                * GameState.viewScale / 2));
        indexLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        addChild(indexLabel);

        p.a.h.d_2 AIdLabel = p.a.h.d_2.makeLabel(aId, 40.0F, 20.0F, p.a.h.f_2.LEFT,
                StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        AIdLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
        // The name sits 40 scaled units right of the index label.
        AIdLabel.setPosition(p.a.m.c_2.ccp(indexLabel.getPosition().a + 40.0F * GameState.viewScale, sprite.getContentSize().b
                * GameState.viewScale / 2));
        AIdLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        addChild(AIdLabel);

        p.a.h.d_2 scoreAIdLabel =
                p.a.h.d_2.makeLabel("" + score, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        scoreAIdLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
        // The score starts at 2/5 of the sprite width and the total at 2/3. With width 600 and
        // viewScale 1 that is 240 and 400.
        scoreAIdLabel.setPosition(p.a.m.c_2.ccp(sprite.getContentSize().a * 2 / 5 * GameState.viewScale, sprite
                .getContentSize().b
                / 2 * GameState.viewScale));
        scoreAIdLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        addChild(scoreAIdLabel);

        p.a.h.d_2 totalScoreAIdLabel =
                p.a.h.d_2.makeLabel("" + time, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        totalScoreAIdLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
        totalScoreAIdLabel.setPosition(p.a.m.c_2.ccp(sprite.getContentSize().a * 2 / 3 * GameState.viewScale, sprite
                .getContentSize().b
                / 2 * GameState.viewScale));
        totalScoreAIdLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        addChild(totalScoreAIdLabel);
        // The row takes the sprite's unscaled size.
        setContentSize(sprite.getContentSize());
    }

    @Override
    public void cancelMove() {
        super.cancelMove();
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        // Light green while selected. The end of selection and resetState both return it to white.
        sprite.setColor(p.a.m.j_2.ccc3(190, 255, 190));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        sprite.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
        super.resetState();
        sprite.setColor(p.a.m.j_2.ccc3(255, 255, 255));
    }
}
