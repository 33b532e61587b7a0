package big.net.handler;

/**
 * The session the server gave the signed-in account; 0 while signed out.
 */
public class AccountSession {
	public static int sessionId;
}
