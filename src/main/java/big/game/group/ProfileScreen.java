package big.game.group;

/**
 * The profile screen of the hub's button grid. Going back returns to the hub.
 */
public class ProfileScreen extends BaseLayer {
	private static ProfileScreen instance;

	public static ProfileScreen getInstance() {
		if (instance == null) {
			instance = new ProfileScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	private ProfileScreen() {
		title = Strings.profileTitle;
	}

	@Override
	public void backToPreviousScreen() {
		GameController.setScreen(HubScreen.getInstance(), 1);
	}
}
