package utils;

import big.game.group.GameController;
import big.game.group.LoginPanel;

/**
 * Stand-in of the social network sign-in and sharing service. It signs in nobody by itself: a
 * login with no signed-in user leaves the player on the login screen. Only a test's own call to
 * signIn may sign a user in; login then sends that user's sign-in (request 1, loginType 3).
 */
public class SocialManager {
	private static SocialManager instance;
	private String userId;
	private String token;
	public int invites;
	public String lastFeed;
	public byte[] lastImage;

	public static SocialManager getInstance() {
		if (instance == null) {
			instance = new SocialManager();
		}
		return instance;
	}

	public void signIn(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public void login() {
		if (userId == null) {
			if (!(GameController.currentScreen instanceof LoginPanel)) {
				GameController.setScreen(LoginPanel.getInstance(), 0);
			}
			return;
		}
		GameController.userData.accountName = userId;
		GameController.userData.password = token;
		GameController.userData.loginType = 3;
		GameController.userData.socialLogin = true;
		GameController.userData.useSystemAccount = false;
		GameController.c_request(GameController.currentScreen, 1, true, null);
	}

	public void logout() {
		userId = null;
		token = null;
	}

	public void inviteFriendNoLogin() {
		invites++;
	}

	public void publishFeed(String message, String caption, byte[] image) {
		lastFeed = message;
		lastImage = image;
	}
}
