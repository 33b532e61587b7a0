package big.game.group;

/**
 * Remembers the screen a request about a player came from, and the mode it was asked in (1 from
 * a player's menu), for the reply that comes back to it.
 */
public class ParentHolder {
	private static ParentHolder instance;
	public int mode;
	BaseLayer parent;

	public static ParentHolder getInstance() {
		if (instance == null) {
			instance = new ParentHolder();
		}
		return instance;
	}

	public void setParent(BaseLayer parent) {
		this.parent = parent;
	}
}
