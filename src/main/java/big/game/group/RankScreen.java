package big.game.group;

/**
 * The rankings screen. While it is the current screen the title bar shows the two ranking tabs
 * instead of its buttons, and a tab click picks the ranking type shown (0 or 1).
 */
public class RankScreen extends BaseLayer {
	public static int rankType;
	private static RankScreen instance;

	public static RankScreen getInstance() {
		if (instance == null) {
			instance = new RankScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	private RankScreen() {
		title = Strings.rankingLabel;
	}

	public static void setRankType(int type) {
		rankType = type;
	}
}
