package big.net.handler.data;

/**
 * A player as the server lists one (friends, rankings, players free to invite): id, name,
 * state (0 offline, 1 free, 2 has invited you, 3 at a table), position badge, game byte (its top
 * bit marks a table with a password), balance, photo id (-1 none), status text, mood and flags.
 */
public class FriendEntry {
	public int id;
	public String name;
	public byte state;
	public int position;
	public byte gameByte;
	public int balance;
	public int photoId = -1;
	public String emotionText = "";
	public byte mood;
	public byte flags;
}
