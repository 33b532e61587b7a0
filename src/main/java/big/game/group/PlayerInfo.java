package big.game.group;

import android.graphics.Bitmap;

/**
 * Plain public data holder. -1 means "unset" for level, gameType, role, team, opponentId and
 * tableId. rank and stage start at 1.
 */
public class PlayerInfo {
	public int id;
	public int seat;
	public String nickname = "";
	public String statusText = "";
	public String titleText = "";
	public boolean ready = false;
	public byte level = -1;
	public byte gameType = -1;
	public byte role = -1;
	public byte team = -1;
	public String tag = "";
	public String address = "";
	public String note = "";
	public String detail = "";
	public String code = "";
	public int opponentId = -1;
	/**
	 * Null until a bitmap is assigned.
	 */
	public Bitmap avatar;
	public int score = 0;
	public int wins;
	public long lastSeen = 0;
	public int rank=1;
	public int tableId=-1;
	public int coins=0;
	public int losses=0;
	public int xCount = 0;
	public int yCount = 0;
	public int zCount = 0;
	public int stage = 1;
	public int extra = 0;
	public boolean flagC = false;
	public int countD = 0;
	public boolean flagE = false;
	public boolean flagF = false;
	public boolean flagG = false;
	public boolean flagH = false;
	public boolean flagI = false;
	public String label="";
	public int flags=0;
}
