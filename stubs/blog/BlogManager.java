package blog;

/**
 * Stand-in of the community pages the hub's community button leads to. They are not part of this
 * client, so going to their main menu opens nothing.
 */
public class BlogManager {
	private static BlogManager instance;

	public static BlogManager getInstance() {
		if (instance == null) {
			instance = new BlogManager();
		}
		return instance;
	}

	public void goToBlogMainMenu(int menu) {
	}
}
