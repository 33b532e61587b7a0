/*
 * Runs GameController's start-up path and session bookkeeping against a local GameServer, plus the
 * web lookups fed from canned replies in web. Start-up tests save a user record with storeAccount
 * and then step LoadingScene, which reads that record and picks a sign-in request; a failure must
 * land on LoginPanel with the server's message. sessionUpkeep drives onTick, the last-request
 * record, repeated error alerts, logout and closeConnection within one session, so each of its
 * request counts builds on the one before.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import big.net.handler.AccountSession;
import standin.GameServer;

/**
 * Signing in, session upkeep and the web lookups, against the stand-in servers.
 */
public class NetworkTest extends AppTest {
	private void runLoadingSteps() {
		LoadingScene loading = LoadingScene.getInstance();
		// Six steps of 0.2 s each; the loop variable only counts them.
		for (int step = 0; step <= 50; step += 10) {
			loading.timeHandle(0.2f);
		}
	}

	private void storeAccount(String name, String password, boolean device, boolean social) {
		GameController.userData.accountName = name;
		GameController.userData.password = password;
		// Each save carries a device id and remembers the password, so the record loads back as
		// stored.
		GameController.userData.sysId = "device-id";
		GameController.userData.rememberPassword = true;
		GameController.userData.useSystemAccount = device;
		GameController.userData.socialLogin = social;
		GameController.saveUserDataStore();
	}

	@Test
	public void storedAccountSignsInAtStartAndOpensTheHub() {
		String name = uniqueName("start");
		GameServer.Account account = server.register(name, "pass1");
		account.nickname = "Nick " + name;
		account.coins = 1234;
		account.diamond = 56;
		storeAccount(name, "pass1", false, false);
		int before = server.received.size();
		runLoadingSteps();
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		// A typed account signs in with request 1 and is then saved at the top of the account
		// list.
		assertEquals(1, (int) server.received.get(before));
		assertEquals(account.id, GameController.userData.id);
		assertEquals(1234, GameController.userData.coins);
		assertEquals(56, GameController.userData.diamond);
		assertTrue(AccountSession.sessionId > 0);
		assertEquals(name, GameController.loadAccounts()[0].account);
	}

	@Test
	public void wrongPasswordAndUnknownAccountShowTheServersMessage() {
		String name = uniqueName("wrong");
		server.register(name, "right");
		storeAccount(name, "bad", false, false);
		runLoadingSteps();
		waitFor(() -> GameController.currentScreen instanceof LoginPanel && !GameController.currentScreen.closing);
		// The server's wrong-password text is shown unchanged.
		assertEquals("Sai mật khẩu", waitForNotice());

		GameController.userData.accountName = uniqueName("nobody");
		// With a name the server does not know, request 1 fails with its message and the hub never
		// opens.
		GameController.c_request(GameController.currentScreen, 1, true, null);
		assertTrue(waitForNotice().contains("không tồn tại"));
		assertFalse(GameController.currentScreen instanceof HubScreen);

		GameController.closeConnection();
		// Nothing listens on this port: the request fails with a notice, the socket is cleared and
		// the waiting box removed.
		GameController.serverPort = (short) (PORT + 1000);
		GameController.c_request(GameController.currentScreen, 1, true, null);
		assertTrue(waitForNotice() != null);
		assertNull(GameController.socketConnection);
		assertNull(WaitingBox.getInstance().getParent());

		// unreachable at start: the login screen, with the error
		GameController.setScreen(LoadingScene.getInstance(), 0);
		waitFor(() -> GameController.currentScreen instanceof LoadingScene && !GameController.currentScreen.closing);
		// The same failure at start leads to the login screen.
		LoadingScene.getInstance().processScene();
		waitFor(() -> GameController.currentScreen instanceof LoginPanel && !GameController.currentScreen.closing);
		assertTrue(waitForNotice() != null);
	}

	@Test
	public void deviceAccountFlagSends2048AndSocialSignInFollowsItsStandIn() {
		String name = uniqueName("device");
		server.register(name, "sys-pass");
		storeAccount(name, "sys-pass", true, false);
		int before = server.received.size();
		runLoadingSteps();
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		// useSystemAccount makes start-up send 2048 instead of 1.
		assertEquals(2048, (int) server.received.get(before));

		// A record with socialLogin set and no name ends on the login screen.
		storeAccount("", "", false, true);
		LoadingScene.getInstance().processScene();
		waitFor(() -> GameController.currentScreen instanceof LoginPanel && !GameController.currentScreen.closing);
	}

	@Test
	public void sessionUpkeep() {
		signIn(uniqueName("keep"), "pw");
		int before = server.received.size();
		GameController.pingInterval = 20;
		// With pingInterval 20, the ping goes out on the third tick of 16, not the second.
		GameController.onTick(16);
		GameController.onTick(16);
		assertEquals(before, server.received.size());
		GameController.onTick(16);
		waitForRequests(before, 1);
		assertEquals(ConnectionPool.PING, (int) server.received.get(before));

		// Each request records its type, the session id and its request id in lastRequestState.
		GameController.c_request(GameController.currentScreen, 181, true, null);
		assertEquals(181, GameController.lastRequestState.type);
		assertEquals(AccountSession.sessionId, GameController.lastRequestState.stateId);
		assertEquals(GameController.lastRequestId, GameController.lastRequestState.requestId);
		waitForRequests(before + 1, 1);

		GameController.currentScreen.closing = true;
		// A request made while the current screen is closing is dropped: the total stays at the
		// ping plus one 181.
		GameController.c_request(GameController.currentScreen, 181, true, null);
		GameController.currentScreen.closing = false;
		frames(0.5f);
		assertEquals(before + 2, server.received.size());

		// A second error alert while one is showing is not stacked, and the first text stays.
		GameController.errorAlert("first");
		GameController.errorAlert("second");
		int errors = 0;
		for (org.cocos2d.nodes.CCNode child : GameController.mainLayer.getChildren()) {
			errors += child instanceof NotifyPopup ? 1 : 0;
		}
		assertEquals(1, errors);
		assertEquals("first", notice());

		HubScreen hub = HubScreen.getInstance();
		// Logout sends 182 and replaces the hub instance.
		GameController.logout();
		waitForRequests(before + 2, 1);
		assertEquals(182, (int) server.received.get(before + 2));
		assertTrue(hub != HubScreen.getInstance());

		// closeConnection empties the queue, clears the socket and restores pingInterval 200000
		// and connectTimeout 20000.
		GameController.messageQueue.addElement(new PendingRequest(181, null, null));
		GameController.closeConnection();
		assertTrue(GameController.messageQueue.isEmpty());
		assertNull(GameController.socketConnection);
		assertEquals(200000, GameController.pingInterval);
		assertEquals(20000, GameController.connectTimeout);
	}

	@Test
	public void webLookups() throws Exception {
		// A host;port reply sets the server host and port and shows the host; a longer plain
		// message is shown, and the five-letter one is not.
		web.put("message", "127.0.0.1;" + PORT);
		new FetchTask(LoadingScene.getInstance()).run();
		frames(0.2f);
		assertEquals("127.0.0.1", ServerFetcher.serverHost);
		assertEquals(String.valueOf(PORT), ServerFetcher.serverPort);
		assertEquals("127.0.0.1", notice());
		web.put("message", "A long message to show");
		new FetchTask(LoadingScene.getInstance()).run();
		frames(0.2f);
		assertEquals("A long message to show", notice());
		web.put("message", "short");
		new FetchTask(LoadingScene.getInstance()).run();
		frames(0.2f);
		assertNull(notice());

		// Newline-separated lines fill the server list; an empty reply keeps the previous two.
		web.put("servers", "10.0.0.1\n10.0.0.2\n");
		new ServerListLoader(app).run();
		assertArrayEquals(new String[] { "10.0.0.1", "10.0.0.2" }, ServerFetcher.servers);
		web.put("servers", "");
		new ServerListLoader(app).run();
		assertEquals(2, ServerFetcher.servers.length);

		// A show reply with a text part sets the index to 3; without one the index goes back to 0.
		web.put("show", "3;text");
		new ServerInfoLoader(app).run();
		assertEquals(3, GameController.serverIndex);
		web.put("show", "3");
		new ServerInfoLoader(app).run();
		assertEquals(0, GameController.serverIndex);

		web.put("image", "http://img/1.png");
		new ServerImageFetcher(app).run();
		assertEquals("http://img/1.png", ServerFetcher.image);
		// Leaves a single local server in the list for later tests.
		ServerFetcher.servers = new String[] { "127.0.0.1" };
	}
}
