package big.game.group;

import org.cocos2d.layers.CCLayer;

/**
 * The layer that holds the current screen, the title bar and the popups. Its frames drive
 * GameController.onTick.
 */
public class MainLayer extends CCLayer {
	public MainLayer() {
		schedule("tick");
	}

	public void tick(float dt) {
		GameController.onTick((long) (dt * 1000));
	}
}
