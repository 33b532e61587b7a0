/*
 * Holds one player's data as public mutable fields with initial values and no methods, so other
 * code reads and writes the fields directly and does any checking on the values itself.
 */
package big.game.group;

import android.graphics.Bitmap;

public class PlayerInfo {
	public int id;
	public int seat;
	public String nickname = "";
	public String statusText = "";
	public String titleText = "";
	public boolean ready = false;
	/**
	 * These four bytes, along with opponentId and tableId, start at -1 instead of the default 0,
	 * so an unassigned field can be told apart from a stored 0.
	 */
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
	 * Has no initializer, so it is null until a bitmap is assigned; drawing code must allow for
	 * that.
	 */
	public Bitmap avatar;
	public int score = 0;
	/**
	 * Has no initializer, so it starts at 0 like the counters that are zeroed explicitly.
	 */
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
	public int permissions = 0;
	public String accountName = "";
	public String password = "";
	public String sysId = "";
	public boolean rememberPassword = false;
	public boolean socialLogin = false;
	public boolean useSystemAccount = false;
	public boolean lastPacketType = true;
	public int lastRequestId = -1;
	public int loginType = 0;
	/**
	 * A long, unlike coins, so it can hold values above the int limit of 2147483647.
	 */
	public long diamond = 0;
	public int avatarId = 0;
	public int channelId = 0;
	public int roomId = 0;
	public int seatId = 0;
	public int loginState = 0;
	public int optionFlags = 0;
	public int gameMask = 0;
	public int betLevel = 0;
	public boolean socialLinked = false;
	public boolean guestAccount = false;
	public boolean externalAccount = false;
	public boolean tutorialDone = false;
	public boolean inviteEnabled = false;
}
