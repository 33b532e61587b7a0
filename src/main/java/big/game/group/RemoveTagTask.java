/*
 * A Runnable that, when run, removes every child tagged 3189788 from GameController.mainLayer.
 */
package big.game.group;

import utils.NodeUtils;

class RemoveTagTask implements Runnable
{

	final PlayerListScreen owner;

	RemoveTagTask(PlayerListScreen screen)
	{
		super();
		owner = screen;
	}

	public void run()
	{
		NodeUtils.removeAllChildByTag(GameController.mainLayer, 3189788, true);
	}
}
