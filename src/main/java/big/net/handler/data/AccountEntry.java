package big.net.handler.data;

/**
 * A saved sign-in: its slot, account name, password and loginType (0 typed, 1 device account, 2
 * social sign-in).
 */
public class AccountEntry {
	public int id;
	public String account = "";
	public String password = "";
	public int loginType;
}
