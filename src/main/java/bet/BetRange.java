package bet;

/**
 * A bet level and the amount it stands for.
 */
public class BetRange {
	public int level;
	public int amount;
}
