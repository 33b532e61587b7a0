/*
 * Holds the shared static state of a cocos2d Android game client, and runs screen switches, the
 * waiting box, the top title bar and the local file storage. setScreen marks both the old and new
 * screen as closing and then runs a fade, slide or zoom transition. c_request opens the waiting
 * box and, when a connection exists, records the request in lastRequestState. onTick passes each
 * tick to the current screen and counts pingInterval down until it sends a ping. Saved accounts,
 * news and user settings go into private app files through DataOutputStream, and the matching load
 * methods read them back in the same field order. init must run first, because it creates
 * userData, the locks, messageQueue and lastRequestState; createTitlePanel must run before any
 * method that looks up title-panel children by tag.
 */
package big.game.group;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import bet.BetRange;
import big.net.handler.AccountSession;
import big.net.handler.PacketState;
import big.net.handler.data.AccountEntry;
import big.net.handler.data.NewsEntry;
import big.net.handler.data.SystemIcon;
import chat.ChatCache;
import codec.StringDecoder;
import content.AvatarCache;
import content.ChatPanel;
import data.PhotoCache;
import event.EventCache;
import hall.HallCache;
import app.AppSettings;
import games.GameCatalog;
import mail.MailCache;
import news.NewsCache;
import player.PlayerCache;
import rank.RankCache;
import reward.RewardPopup;
import room.RoomCache;
import session.SessionCache;
import shop.ShopCache;
import table.TableCache;
import task.TaskCache;
import transition.FadeScreen;
import transition.SlideScreen;
import transition.ZoomScreen;
import ui.Button;
import ui.ColorLayer;
import ui.EditTextField;
import ui.PopupContainer;
import ui.SideMenu;
import ui.TabButton;
import utils.Logger;
import utils.NodeUtils;
import utils.PushIdProvider;
import utils.SocialManager;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * A single instance, created by getInstance, is the click and callback target for the title-bar
 * buttons and delayed actions; all other state and helpers are static.
 */
public class GameController {

	/**
	 * Set by both c_request overloads and cleared by setScreen and init; while it is true, onTick
	 * neither counts pingInterval down nor sends a ping.
	 */
	public static boolean requestPending;

	public static int roomId;

	public static int selectedGameId;

	public static int retryCount;

	public static int roomCurrency;

	public static int zoneId;

	public static int roomMode;

	public static boolean pauseFlag;

	public static int lastPacketType;

	public static int pendingRequestId;

	public static String versionHolder;

	/**
	 * getBetRange searches these for the entry whose level equals userData.betLevel, so they must
	 * be assigned before that call.
	 */
	public static BetRange[] betLevels;

	/**
	 * loadUserDataStore sets bit 0x01 once the stored fields up to avatarId have been read, and
	 * clears it when reading fails; init zeroes every bit.
	 */
	public static int accountFlags;

	/**
	 * Saved and restored by the user data store as one byte, 1 for true; init and a failed load
	 * set it to false.
	 */
	public static boolean autoLoginEnabled;

	/**
	 * Stored with writeByte and read back with a signed readByte, so only values from -128 to 127
	 * survive a round trip; for example, 200 is saved as its low byte and reloads as -56. init and
	 * a failed load both use 13.
	 */
	public static int avatarId;

	/**
	 * init creates it with all four values at -1; c_request overwrites it with the request type,
	 * session id and lastRequestId, but only while socketConnection is non-null.
	 */
	public static PacketState lastRequestState;

	public static int currentGameId;

	/**
	 * init, logout and closeConnection set it back to -1; c_request copies it into
	 * lastRequestState.
	 */
	public static int lastRequestId;

	public static short nextScreenMode;

	/**
	 * closeConnection empties the queue in place, whereas init replaces it with a new Vector.
	 */
	public static Vector messageQueue;

	/**
	 * The method last passed to setScreen for a switch to a different screen: 0 fades, 1 slides
	 * and 2 zooms, each over 0.5 seconds.
	 */
	public static int screenTransition;

	public static int connectTimeout;

	public static int readTimeout;

	/**
	 * onTick subtracts each tick value from it while it is zero or more; once it goes negative,
	 * every eligible tick sends a ping instead. closeConnection sets it back to 200000, and init
	 * does not touch it.
	 */
	public static int pingInterval;

	/**
	 * While it is true, onTick skips the ping countdown; init and logout clear it.
	 */
	public static boolean inPopupFlag;

	/**
	 * Controls the four title-bar buttons in updateTitlePanelButtonVisible; init, logout and
	 * closeConnection all set it to false.
	 */
	public static boolean titleButtonsVisible;

	public static String lastNoticeText;

	/** An alert that the login screen shows once it is active (a refused sign-in at start). */
	public static String lastAlertText;

	public static boolean chatOpen;

	public static GameModule gameModule;

	public static int roundCount;

	public static int betX2Flag;

	public static String installCode;

	public static int maxRetries;

	public static short protocolVersion;

	public static short inboxCount;

	public static int tableSeat;

	public static int tableSeatCount;

	public static String lastMessage;

	public static Vector chatHistory;

	/**
	 * The one editor that showChatTextEdit and showTextEdit both reconfigure; none of those
	 * methods creates it, so it must be assigned before they are called.
	 */
	public static TextInputField chatTextEditor;

	/**
	 * The WaitingBox singleton most recently fetched by a c_request overload.
	 */
	public static WaitingBox waitingBox;

	/**
	 * Rebuilt by createTitlePanel. Its children are found by tag: 16773129 is the background
	 * sprite, 16773126 the title label from addTitleText, 12578819 to 12578824 the six buttons,
	 * and 12578838 and 12578839 the two rank tabs.
	 */
	public static ColorLayer titlePanel;

	public static String pushIdHolder;

	public static String loginRmsKey;

	public static BaseLayer previousScreen;

	public static CGPoint startPoint;

	public static CGPoint endPoint;

	/**
	 * Built by createTitlePanel; their user data, 0 and 1, is the rank type that onClickRanking
	 * passes to RankScreen.
	 */
	public static TabButton firstTab;

	public static TabButton secondTab;

	/**
	 * Created on demand by getInstance.
	 */
	private static GameController instance;

	public static GameBoard gameBoard;

	public static ChatBox chatBox;

	public static NoticeBoard noticeBoard;

	public static String inviteLink;

	public static String inviteMessage;

	public static SystemIcon[] systemIcons;

	/**
	 * The parent node that holds the title panel, popups and side menu; most methods here find or
	 * remove its children by tag.
	 */
	public static MainLayer mainLayer;

	public static Dialog activeDialog;

	public static String serverAddress;

	/**
	 * init sets it to 23456, which is below the short maximum of 32767, so the cast keeps the
	 * value unchanged.
	 */
	public static short serverPort;

	public static int playerId;

	public static int gameId;

	public static String supportPhone;

	/**
	 * Recreated by init on every start.
	 */
	public static Object connectLock;
	/**
	 * Like connectLock, these two are created fresh by init. threadLock is handed to each new
	 * NetworkThread.
	 */
	public static Object sendLock;
	public static Object threadLock;

	/**
	 * The screen shown now. setScreen sets its closing flag at the start of a switch, and while
	 * that flag is set, onTick skips the screen's tick and the full c_request overload does
	 * nothing.
	 */
	public static BaseLayer currentScreen;

	/**
	 * Created by init. Bit 0x40 of flags hides the title background, the info and daily-reward
	 * buttons, the account and password popups, every notify popup except type 3, and the
	 * daily-reward and share panels.
	 */
	public static PlayerInfo userData;

	/**
	 * init and stop both end the previous thread and join it before anything else happens; init
	 * then starts a replacement.
	 */
	public static NetworkThread networkThread;

	/**
	 * Set to null by init and closeConnection. onTick and c_request check it before use.
	 */
	public static ConnectionPool socketConnection;

	public static Vector screenStack;

	public static int loadCounter;

	/**
	 * createTitlePanel stretches each title sprite horizontally by widthScale / baseScale; for
	 * example, 1.5 over 1.0 makes each one half again as wide.
	 */
	public static float baseScale = 1.0f;
	public static float widthScale = 1.0f;

	/**
	 * These constants are decoded once by StringDecoder when the class loads. deviceModel goes
	 * into getDeviceDescription, and defaultSupportPhone is the value that init and a failed
	 * loadUserDataStore assign to supportPhone.
	 */
	public static final String releaseTag = StringDecoder.getInstance()
			.decode("VE9cS1Y=");
	public static final String deviceModel = StringDecoder.getInstance()
			.decode("Bg8JFw0IDTANDRoHC0E=");
	public static final String defaultInstallCode = StringDecoder.getInstance()
			.decode("CA8IFg0HHQ==");
	public static final String appCode = StringDecoder.getInstance()
			.decode("UVdVUldRXlZXVFo=");
	public static final String defaultSupportPhone = StringDecoder.getInstance()
			.decode("V1BfXVBVX1laVF8=");

	public static byte pingCounter = 0;
	public static int maxSpamCount = 205;
	public static int loadCounterValue = 0;
	public static Object lockObject = new Object();
	public static float fadeStart = 0.0f;
	public static boolean shareOpenFlag = false;
	/**
	 * Multiplies both dimensions of the title panel in createTitlePanel; at 1, the panel is 480 by
	 * 45.
	 */
	public static int uiScale = 1;
	/**
	 * Multiplies coordinates in convertToSDCoor and the positions of the title label and rank
	 * tabs.
	 */
	public static float sceneScale = 1.0f;
	public static float zoomMax = 5.0f;
	public static float zoomMin = 3.5f;
	public static float dragToleranceDefault = 2.0f;
	/**
	 * getDeviceDescription refreshes it from PushIdProvider each time it runs, and appends it only
	 * when it is non-empty.
	 */
	public static String pushId = "";
	/**
	 * showSharePanel stores its content here, and onShowShare passes it to ShareDialog together
	 * with the screen capture.
	 */
	public static String shareImageText = "";
	public static String shareTitle = "";
	public static String shareBody = "";
	public static String shareTag = "";
	public static String shareUrl = "";
	public static int giftButtonFlag = 0;
	public static long keepAliveDefault = 15L;
	public static int hotEventFlag = 0;
	public static int coinTabFlag = 0;
	public static int rankButtonFlag = 0;
	public static int newsCount = 0;
	public static int miniGameFlag = 0;
	public static int agentTabFlag = 0;
	public static int giftCodeTabFlag = 0;
	public static int loginStep = 0;
	public static boolean connectRequested = false;
	public static boolean soundDefault = true;
	public static int serverIndex = -1;
	public static boolean kmAlertDefault = false;
	public static String lastError = "";
	public static String lastWarning = "";
	public static int stakeDefault = 1;
	public static boolean chatOpenDefault = false;
	public static String textNormal = Texts.textNormal;
	public static String textHighlight = Texts.textHighlight;
	public static String shareHashtag = Texts.textResult;
	public static String textFailure = Texts.textResult;
	public static String lastUserText = "";
	public static String configValue = StringDecoder.getInstance()
			.decode("EQ9DBg0MRwAACRoBA1pKAwcPBBQHQBsMCUANBhofGA4VFA==");
	public static String configValueAlt = StringDecoder.getInstance()
			.decode("EQgIEQwABApACwgDAAAJDgwBTAYIXBAMCw==");
	public static int defaultAvatarId = 0;
	/**
	 * Most entries are literal text, and a few are decoded by StringDecoder as the array is built;
	 * an entry's position is the only key into this array.
	 */
	public static final String[] emoticons = { ":D", "8->", ";))", ":)", ":\"", ":(",
			StringDecoder.getInstance().decode("Vz5d"), "X(", ":P", ":S", "B)",
			StringDecoder.getInstance().decode("P0wR"), ":>",
			StringDecoder.getInstance().decode("NE8+"),
			StringDecoder.getInstance().decode("Sk9A"), "(*)", "~D|", "<3", "@--", "O-",
			"UFO", "@.@", "O>", "-@-", "(#)" };
	public static String noticeTitle = "";
	public static String noticeBody = "";
	public static String noticeLink = "";
	public static Socket spamSocket = null;
	public static boolean spamConnected = false;
	public static boolean splashShowing = false;
	public static boolean shareDone = false;
	public static int rankPage = 0;
	/**
	 * onRankButtonClicked sends these two values as the data of request 189.
	 */
	public static int phuHoMode = 2;
	public static int tabIndexB = 1;
	public static int rankTypeA = 1;
	public static int bestTabDefault = 5;
	public static int zeroCounterDefault = 0;
	public static int transferLimit = 50000;
	public static int transferStep = 1;
	public static int giftCodeRateDefault = 130;
	public static int giftCodeTypeDefault = 2;
	public static int historyPageDefault = 1;
	public static int eventDefault = 1;
	public static int waitDefault = 1;
	public static int rankDefault = 1;
	public static int rankAltDefault = 1;
	public static int[] tableSeatsDefault = new int[] {};
	/**
	 * Java runs static initializers in textual order, so each default field above already holds
	 * its value when it is copied here.
	 */
	public static int historyPage = historyPageDefault;
	public static boolean kmAlertVisible = kmAlertDefault;
	public static int stakeMultiplier = stakeDefault;
	public static int zeroCounter = zeroCounterDefault;
	public static int giftCodeType = giftCodeTypeDefault;
	public static int giftCodeRate = giftCodeRateDefault;
	public static int rankMode = rankDefault;
	public static int rankOption = rankAltDefault;
	public static float dragTolerance = dragToleranceDefault;
	public static int giftCodeDenom;
	public static int giftCodeQuantity = 1;
	public static int rankGameId;
	public static int[] gameIds = new int[] {};
	/** The agent, top player, rich player and friend whose menu was opened last: a transfer goes to each. */
	public static GiftcodeItem transferAgent;
	public static GroupMemberCell transferCaoThu;
	public static GroupMemberCell transferPhuHo;
	public static GroupMemberCell transferFriend;
	/**
	 * c_request copies AccountSession.sessionId into it, and closeConnection zeroes both values
	 * together.
	 */
	public static int requestSessionId;
	public static int lastNewsId;
	public static boolean giftPanelOpen;
	public static CGPoint miniGameButtonCenter;
	public static String smsBody;
	public static String smsAddress;
	public static BaseLayer pendingScreen;
	public static String titleTextCache;
	public static String titleSubText;
	public static boolean shareReady;

	/**
	 * Creates or refreshes the label in the title panel for screen.title, and chooses between that
	 * label and the background sprite; createTitlePanel must have run first.
	 */
	public static void addTitleText(BaseLayer screen) {
		CCNode bg = titlePanel.getChildByTag(16773129);
		// When the title is null or empty, the background is shown and any earlier label is left
		// in place. Otherwise the earlier label is removed and a new 17-point white label is
		// centred at y 10; with a 480-wide panel and sceneScale 1, its x is 240.
		if (screen.title == null || (screen.title != null && screen.title.length() <= 0)) {
			bg.setVisible(true);
		} else {
			titlePanel.removeChildByTag(16773126, true);
			CCLabel text = CCLabel.makeLabel(screen.title, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 17f);
			text.setAnchorPoint(CGPoint.ccp(0.5f, 0));
			text.setPosition(CGPoint.ccp(titlePanel
					.getContentSize().width * sceneScale / 2,
					10));
			text.setColor(ccColor3B.ccc3(255, 255, 255));
			text.setTag(16773126);
			titlePanel.addChild(text);
			if (bg != null) {
				// In GroupRoomLayer the background stays and the new label is hidden. Elsewhere the
				// label hides the background.
				if (currentScreen instanceof GroupRoomLayer) {
					text.setVisible(false);
				} else {
					bg.setVisible(false);
				}
			}
		}
		// These two checks come last so that they override the earlier choice and hide the
		// background even when it was just shown.
		if ((userData.flags & 0x40) > 0) {
			bg.setVisible(false);
		}

		if (currentScreen instanceof RankScreen) {
			bg.setVisible(false);
		}
	}

	/**
	 * Shows the waiting box with type 0 and no timer. Unlike the other overload, it skips the
	 * closing check and records nothing in lastRequestState.
	 */
	public static void c_request() {
		requestPending = true;
		waitingBox = WaitingBox.getInstance();
		waitingBox.setInfo(0, false);
		waitingBox.onActivate();
	}

	/**
	 * Opens the waiting box for screen with the given request type and optional timer, then
	 * records the request when a connection exists. The whole call is ignored while the current
	 * screen is closing during a setScreen switch.
	 */
	public static void c_request(BaseLayer screen, int type, boolean showTimer,
			Object... data) {
		if (currentScreen == null
				|| !currentScreen.closing) {
			requestPending = true;
			waitingBox = WaitingBox
					.getInstance();
			waitingBox.setInfo(type, showTimer);
			waitingBox.setOwner(screen);
			System.out.println(StringDecoder.getInstance()
					.decode("IyA5JA==")
					+ data);
			// data is the varargs array. Callers that pass a literal null, such as logout, give a
			// null array here, so the waiting box keeps no data.
			if (data != null) {
				System.out.println(StringDecoder.getInstance()
						.decode("IyA5JEJQWF4="));
				waitingBox.setData(data);
			}
			waitingBox.onActivate();
			// The request is recorded in lastRequestState only when a connection exists, together with
			// the current session id and lastRequestId.
			if (socketConnection != null) {
				System.out.println(StringDecoder.getInstance()
						.decode("JA4DEQcZHS1fQg4PCEsnDAo="));
				requestSessionId = AccountSession.sessionId;
				lastRequestState.set(type, requestSessionId, lastRequestId, 0);
			}
		}
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of its measured size. It returns null when view
	 * is null or when creating or drawing fails; for example, a zero measured width makes
	 * createBitmap throw, and the catch swallows that.
	 */
	public static Bitmap captureScreen(View view) {
		Bitmap bitmap = null;
		if (view != null) {
			try {
				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
			} catch (Exception ex) {
			}
		}
		return bitmap;
	}

	/**
	 * Reads the stored account list and returns true as soon as it finds an entry with loginType
	 * 1. A missing or unreadable file, or a list without such an entry, gives false.
	 */
	public static boolean checkAccountGmail() {
		FileInputStream fis = null;
		DataInputStream dis = null;
		boolean r = false;

		try {
			fis = AppDelegate.getContext().openFileInput(
					StringDecoder.getInstance().decode("JSgqKiwkNi4tLyY7K3o3"));
			// The file holds one signed byte with the entry count, followed by each entry's short
			// id, UTF account, UTF password and short loginType, in the same layout that
			// saveAccount and removeAccount write.
			dis = new DataInputStream(fis);
			// read data
			byte size = dis.readByte();
			final AccountEntry[] accountEntry = new AccountEntry[size];
			Logger.Log(StringDecoder.getInstance().decode("BAkIBgkgCgwBGQcaIkMFCAJIDAQeXTcGEAAY") + size);
			for (byte i = 0; i < size; i++) {
				accountEntry[i] = new AccountEntry();
				accountEntry[i].id = dis.readShort();
				accountEntry[i].account = dis.readUTF();
				accountEntry[i].password = dis.readUTF();
				accountEntry[i].loginType = dis.readShort();
				Logger.Log(StringDecoder.getInstance().decode("BAkIBgkgCgwBGQcaIkMFCAJIEAQaWxgdPgcxSxoPHgI=") + i + StringDecoder.getInstance().decode("CQAAAA==")
						+ accountEntry[i].account + StringDecoder.getInstance().decode("CwAL") + accountEntry[i].loginType);
				if (accountEntry[i].loginType == 1) {
					Logger.Log(StringDecoder.getInstance().decode("BAkIBgkgCgwBGQcaIkMFCAJINjg5a1RUVA=="));
					r = true;
					break;
				}
			}

		} catch (Exception ex) {
			r = false;
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (dis != null)
					dis.close();
			} catch (Exception ex) {
			}

		}
		return r;
	}

	/**
	 * Deletes the same file that loadAccounts, saveAccount and removeAccount use.
	 */
	public static void clearAccounts() {
		deleteRMSData(StringDecoder.getInstance().decode("JSgqKiwkNi4tLyY7K3o3"));
	}

	/**
	 * Empties the photo cache in memory first, then deletes the file it is stored in.
	 */
	public static void clearCache() {
		PhotoCache.getInstance().deleteAllItems();
		deleteRMSData(PhotoCache.storeName);
	}

	public static void clearGameInstances() {
		RoomCache.clearInstance();
		HallCache.clearInstance();
		TableCache.clearInstance();
		PlayerCache.clearInstance();
		ShopCache.clearInstance();
		ChatCache.clearInstance();
		NewsCache.clearInstance();
		RankCache.clearInstance();
		EventCache.clearInstance();
		MailCache.clearInstance();
		TaskCache.clearInstance();
		SessionCache.clearInstance();
	}

	public static void clearInfoData() {
		deleteRMSData(StringDecoder.getInstance().decode("JSgqKiwk"));
	}

	/**
	 * Deletes the file that loadNews, saveNews and getLastNewsId share.
	 */
	public static void clearNews() {
		deleteRMSData(StringDecoder.getInstance().decode("JSgqKiwkNiErOzo="));
	}

	/**
	 * Drops queued messages and sets connectTimeout, readTimeout and pingInterval back to 20000,
	 * 10000 and 200000. lastRequestId returns to -1, as in init.
	 */
	public static void closeConnection() {
		messageQueue.removeAllElements();
		requestSessionId = 0;
		AccountSession.sessionId = 0;
		lastRequestId = -1;
		connectTimeout = 20000;
		readTimeout = 10000;
		pingInterval = 200000;
		titleButtonsVisible = false;
		// Setting the field to null after closing keeps onTick and c_request from using the closed
		// connection.
		if (socketConnection != null) {
			socketConnection.closeConnection(-1);
			socketConnection = null;
		}
		ConnectionPool.closeAllPendingConnection();

		// The node tagged 16773125 sits directly under mainLayer and is hidden only if it exists.
		CCNode loading = mainLayer
				.getChildByTag(16773125);
		if (loading != null) {

			loading.setVisible(false);
		}
	}

	/**
	 * Starts the zoom transition (method 2) to LoginPanel first, which marks the current screen
	 * closing, and only then tears down the connection state.
	 */
	public static void closeConnectionAndReturn() {
		setScreen(LoginPanel
						.getInstance(),
				2);
		closeConnection();
	}

	/**
	 * Scales both coordinates by sceneScale; for example, (10, 20) with sceneScale 1.5 becomes
	 * (15, 30).
	 */
	public static CGPoint convertToSDCoor(CGPoint point) {
		return CGPoint.ccp(point.x * sceneScale,
				point.y * sceneScale);
	}

	/**
	 * Deletes a private app file and ignores any failure.
	 */
	public static void deleteRMSData(String fileName) {
		try {
			AppDelegate.getContext().deleteFile(fileName);
		} catch (Exception ex1) {
		}
	}

	/**
	 * The file name is fileName with id appended as text; for example, "store" and 1 name the file
	 * "store1", the same naming that saveRMSData and loadRMSData use.
	 */
	public static void deleteRMSData(String fileName, int id) {
		try {
			AppDelegate.getContext().deleteFile(fileName + id);
		} catch (Exception ex1) {
		}
	}

	/**
	 * Closes the waiting box and then shows a type 2 notify popup, unless a type 2 popup with tag
	 * 12779951 is already open and not closing; this keeps a second error popup from stacking on
	 * the first.
	 */
	public static void errorAlert(String errorCode) {
		WaitingBox.getInstance().closeWaitingBox();
		NotifyPopup errorInfo = (NotifyPopup) mainLayer
				.getChildByTag(12779951);
		if (errorInfo == null
				|| errorInfo.getType() != 2
				|| errorInfo.isClosing()) {
			GameController.showCNotifyMessage(2, errorCode, null);
		}
	}

	/**
	 * Returns the systemIcons entries of the given type in their array order; systemIcons must
	 * already be assigned.
	 */
	public static Vector findSystemIcons(int type) {
		Vector iconVec = new Vector();

		for (int iconIndex = 0; iconIndex < systemIcons.length; iconIndex++) {
			if (systemIcons[iconIndex].type == type) {
				iconVec.addElement(systemIcons[iconIndex]);
			}
		}
		return iconVec;
	}

	// returns the amount of the player's bet level and of the next level; the top level is its own
	// next level
	public static int[] getBetRange(int type) {
		// The first entry whose level matches decides the result. For example, with levels 1, 2
		// and 3 at amounts 100, 500 and 2000, betLevel 2 gives {500, 2000} and betLevel 3 gives
		// {2000, 2000}.
		int length = betLevels.length;
		int index = 0;
		while (true) {
			int maxBet;
			int minBet;
			// When no level matches, the loop runs past the end and returns {0, 0}.
			if (index >= length) {
				maxBet = 0;
				minBet = 0;
			} else {
				if (betLevels[index].level != userData.betLevel) {
					index++;
					continue;
				}
				minBet = betLevels[index].amount;
				index++;
				maxBet = index < length ? betLevels[index].amount : minBet;
			}
			return new int[] { minBet, maxBet };
		}
	}

	/**
	 * Joins decoded separators with the runtime's total and free memory, the install code, the
	 * system id, deviceModel and the fixed numbers 7, 0 and 215. It then adds the push id when
	 * there is one, and the inviter when it has at least 3 characters. As side effects, it updates
	 * the pushId and installCode fields.
	 */
	public static String getDeviceDescription() {
		String clientTag = StringDecoder.getInstance().decode("JSgqKiwkJyo5");
		String ref = AccountUtils.getSysId(AppDelegate.getInstance());
		Runtime runtime = Runtime.getRuntime();
		pushId = PushIdProvider.getInstance().getPushId();
		installCode = IKInstallReferrerReceiver.getCp();
		String stringInfo = ";" + ";" + clientTag
				+ StringDecoder.getInstance().decode("XBUAXw==") + runtime.totalMemory()
				+ StringDecoder.getInstance().decode("XAcAXw==") + runtime.freeMemory()
				+ StringDecoder.getInstance().decode("XCA9NSslUw==") + installCode
				+ StringDecoder.getInstance().decode("XAgAAAtb") + ref
				+ StringDecoder.getInstance().decode("XAQDE1g=") + deviceModel
				+ StringDecoder.getInstance().decode("XAcYC1g=") + 7
				+ StringDecoder.getInstance().decode("XAseDFg=") + 0
				+ StringDecoder.getInstance().decode("XBMIE1g=") + 215
				+ StringDecoder.getInstance().decode("XBUCDlg=");
		if (pushId != null && pushId.length() > 0) {
			stringInfo += pushId;
		}
		String invite = IKInstallReferrerReceiver.getInviter();
		if (invite != null && invite.length() >= 3) {
			stringInfo += StringDecoder.getInstance().decode("XAgbXw==") + invite;
		}
		return stringInfo;
	}

	public static String getDevicePlatform() {
		return StringDecoder.getInstance().decode("Jg8JFw0IDQ==");
	}

	/**
	 * A fixed logical height; createTitlePanel places the panel at 320 - 45 = 275 whatever the
	 * device size.
	 */
	public static float getHeight() {
		return 320;
	}

	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static GameController getInstance() {
		if (instance == null) {
			instance = new GameController();
		}
		return instance;
	}

	/**
	 * Reads the count byte of the news file and, when the count is positive, returns the id of the
	 * first entry. saveNews writes the newest news first. A missing file or an empty list gives 0.
	 */
	public static int getLastNewsId() {
		FileInputStream fis = null;
		DataInputStream dis = null;
		short id = 0;
		try {
			fis = AppDelegate.getContext().openFileInput(
					StringDecoder.getInstance().decode("JSgqKiwkNiErOzo="));
			dis = new DataInputStream(fis);
			int len = dis.readByte();
			if (len > 0) {
				id = dis.readShort();
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
			}
		}

		return id;
	}

	/**
	 * Reads the whole GL framebuffer into a bitmap the size of the window, pausing the director
	 * while glReadPixels runs.
	 */
	public static Bitmap getScreen() {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		int[] argb = new int[(int) winSize.height
				* (int) (winSize.width)];
		int[] ret = new int[(int) winSize.width
				* (int) (winSize.height)];
		IntBuffer ib = IntBuffer.wrap(argb);
		ib.position(0);

		CCDirector.sharedDirector().pause();
		CCDirector.sharedDirector();
		CCDirector.gl.glReadPixels(0, 0, (int) winSize.width, (int) winSize.height,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
		CCDirector.sharedDirector().resume();
		// GL rows are bottom-up and RGBA; flip vertically and swap red/blue
		for (int y = 0; y < (int) winSize.height; y++) {
			for (int x = 0; x < (int) winSize.width; x++) {
				// Swapping bits 16-23 with bits 0-7 turns the read value into ARGB order; for
				// example, 0xFF3366CC becomes 0xFFCC6633. Source row 0 is written to row height -
				// 1, for example row 319 when the height is 320.
				int pix = argb[y * (int) winSize.width + x];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				ret[((int) winSize.height - y - 1) * (int) winSize.width + x] = pix1;
			}
		}
		return Bitmap.createBitmap(ret,
				(int) winSize.width,
				(int) winSize.height,
				Bitmap.Config.ARGB_8888);
	}

	public static float getWidth() {
		return 480;
	}

	/**
	 * Resets the shared state for a fresh start: it creates new user data and locks, replaces the
	 * network thread, drops the old connection and restores the default field values.
	 */
	public static void init() {
		userData = new PlayerInfo();
		connectLock = new Object();
		sendLock = new Object();
		threadLock = new Object();
		if (networkThread != null) {
			networkThread.setRunning(false);

			// join is retried after each interrupt until the old thread has ended, so it cannot
			// keep running next to the new one.
			boolean retry = true;
			while (retry) {
				try {
					networkThread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}
		if (socketConnection != null) {
			socketConnection.stop();
		}
		networkThread = new NetworkThread(threadLock);
		// If the new thread already reports that it is running, it is resumed instead of started.
		if (!networkThread.isRuning()) {
			networkThread.setRunning(true);
			networkThread.start();
		} else {
			networkThread.onResume();
		}
		serverAddress = ServerFetcher.defaultAddress;
		serverPort = (short) 23456;
		System.out.println(StringDecoder.getInstance().decode(
				"Li8kIDZBK15OPyw8M2s2QSc4")
				+ serverAddress);
		socketConnection = null;
		supportPhone = defaultSupportPhone;
		screenStack = new Vector();
		roomCurrency = 1;
		roomMode = 1;
		selectedGameId = -1;
		retryCount = 0;
		lastPacketType = 0;
		pendingRequestId = -1;
		requestPending = false;
		loadCounter = 0;
		accountFlags = 0;
		AppSettings.getInstance().soundEnabled = true;
		autoLoginEnabled = false;
		avatarId = 13;
		lastRequestState = new PacketState(-1, -1, -1, -1);
		messageQueue = new Vector();
		lastRequestId = -1;
		nextScreenMode = 0;
		inPopupFlag = false;
		titleButtonsVisible = false;
		ConnectionPool.activeCount = 0;
		betX2Flag = 0;
		tableSeatCount = 0;
		tableSeat = 0;
		lastMessage = "";
		chatHistory = new Vector();
		installCode = StringDecoder.getInstance().decode("CA8IFg0HHQ==");
		inboxCount = 0;
		splashShowing = false;
	}

	/**
	 * Reads the stored account list in the layout that saveAccount writes, and returns null when
	 * the file cannot be opened.
	 */
	public static AccountEntry[] loadAccounts() {
		AccountEntry[] accountEntry = null;
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			fis = AppDelegate.getContext().openFileInput(
					StringDecoder.getInstance().decode("JSgqKiwkNi4tLyY7K3o3"));
			dis = new DataInputStream(fis);
			byte size = dis.readByte();
			accountEntry = new AccountEntry[size];
			for (int i = 0; i < size; i++) {
				accountEntry[i] = new AccountEntry();
				accountEntry[i].id = dis.readShort();
				accountEntry[i].account = dis.readUTF();
				accountEntry[i].password = dis.readUTF();
				accountEntry[i].loginType = dis.readShort();
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
			}
		}
		return accountEntry;
	}

	/**
	 * Reads the stored news list: one count byte, then a short id, a UTF title and a UTF content
	 * for each entry. It returns null when the file cannot be opened.
	 */
	public static NewsEntry[] loadNews() {
		NewsEntry[] news = null;
		FileInputStream fis = null;
		DataInputStream dis = null;
		try {
			fis = AppDelegate.getContext().openFileInput(
					StringDecoder.getInstance().decode("JSgqKiwkNiErOzo="));
			dis = new DataInputStream(fis);
			byte size = dis.readByte();
			news = new NewsEntry[size];
			for (int i = 0; i < size; i++) {
				news[i] = new NewsEntry();
				news[i].id = dis.readShort();
				news[i].title = dis.readUTF();
				news[i].content = dis.readUTF();
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (dis != null) {
					dis.close();
				}
			} catch (Exception e) {
			}
		}
		return news;
	}

	/**
	 * Opens the file named fileName plus id, reads a 4-byte length prefix through
	 * AccountUtils.byteToInt, and then reads that many bytes, in the layout saveRMSData writes. A
	 * missing file gives null.
	 */
	public static byte[] loadRMSData(String fileName, int id) {
		final String readPath = fileName + id;
		byte[] data = null;
		FileInputStream is = null;
		try {
			is = AppDelegate.getContext().openFileInput(readPath);
			int totalLength = AccountUtils.byteToInt(new byte[] {
					(byte) is.read(), (byte) is.read(),
					(byte) is.read(), (byte) is.read() });
			data = new byte[totalLength];
			is.read(data);
		} catch (Exception ex) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * Restores userData and the related settings from the user data store, reading the fields in
	 * exactly the order saveUserDataStore writes them.
	 */
	public static void loadUserDataStore() {
		byte[] data;
		short dataVersion = 0;
		try {
			data = loadRMSData(StringDecoder.getInstance().decode("ICMiVA=="), 1);

			// With no stored file, data is null and the ByteArrayInputStream constructor throws,
			// so the catch below fills in every default value and dataVersion stays 0.
			ByteArrayInputStream bi = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bi);
			userData.id = dis.readInt();
			userData.accountName = dis.readUTF();
			userData.password = dis.readUTF();
			// saveUserDataStore writes empty strings when the password is not remembered, so a
			// non-empty account name on load means it was remembered.
			userData.rememberPassword = userData.accountName.length() > 0;
			userData.socialLogin = dis.readByte() == 1;
			AppSettings.getInstance().soundEnabled = dis.readByte() == 1;
			autoLoginEnabled = dis.readByte() == 1;
			short clientVersion = dis.readShort();
			userData.lastRequestId = dis.readInt();
			playerId = dis.readInt();
			supportPhone = dis.readUTF();
			avatarId = dis.readByte();
			// The stored client version is 47 whenever saveUserDataStore wrote the file; any other
			// value clears the news and the photo cache.
			if (clientVersion != 47) {
				clearNews();
				clearCache();
			}

			accountFlags |= 0x01;
			dataVersion = dis.readShort();

			userData.useSystemAccount = dis.readByte() == 1;
			userData.flagF = dis.readByte() == 1;
			userData.flagG = dis.readByte() == 1;
			userData.flagH = dis.readByte() == 1;
			userData.flagI = dis.readByte() == 1;
			userData.sysId = dis.readUTF();
		} catch (Exception ex) {
			userData.id = -1;
			userData.accountName = "";
			userData.password = "";
			userData.socialLogin = false;
			accountFlags &= ~0x01;
			AppSettings.getInstance().soundEnabled = true;
			autoLoginEnabled = false;
			userData.lastRequestId = -1;
			playerId = 0;
			supportPhone = defaultSupportPhone;
			// 13 is the same avatar default that init sets.
			avatarId = 13;
			userData.useSystemAccount = false;
			userData.flagF = false;
			userData.flagG = false;
			userData.flagH = false;
			userData.flagI = false;
			userData.sysId = "";
		}
		// 215 is the data version that saveUserDataStore writes. A failed read leaves dataVersion
		// at 0, so news and photo cache are cleared in that case as well.
		if (dataVersion != 215) {
			clearNews();
			clearCache();
		}
	}

	/**
	 * Opens the type 182 waiting box with a timer, then resets the per-game fields and clears the
	 * cached data and screen singletons. The connection itself is left open.
	 */
	public static void logout() {
		// show wait
		c_request(null, 182, true, null);
		// release game data
		selectedGameId = -1;
		pendingRequestId = -1;
		lastRequestId = -1;
		nextScreenMode = 0;
		inPopupFlag = false;
		titleButtonsVisible = false;
		betX2Flag = 0;
		GameController.defaultAvatarId = 0;
		GameController.clearGameInstances();
		LoginPanel.clearInstance();
		HubScreen.clearInstance();
		GroupRoomLayer.clearInstance();
		LoginPanel.clearInstance();
		PlayerListScreen.clearInstance();
		RankScreen.clearInstance();
		ShopPanel.clearInstance();
		FilePicker.clearInstance();
		ProfileScreen.clearInstance();
		PhotoCache.clearInstance();
		AvatarCache.clearInstance();
		UserInfoPanel.clearInstance();
		ShopPanel.clearInstance();
		SettingsPanel.clearInstance();
		InviteTable.clearInstance();
		SettingsPanel.clearInstance();
		GroupRoomLayer.clearInstance();
		ChatPanel.clearInstance();
		BuyGiftPanel.getInstance();
		BuyGiftPanel.clearInstance();
	}

	public static void onLogin() {}

	/**
	 * Ticks the current screen unless it is closing, then drives the ping countdown. Any exception
	 * is swallowed so that the caller's tick loop continues.
	 */
	public static void onTick(long tickValue) {
		try {
			if (currentScreen != null && !currentScreen.closing) {
				currentScreen.onTick(tickValue);
			}
			// The field is copied into a local so that the null check and the later use see the
			// same object, even if another thread replaces socketConnection in between.
			final ConnectionPool connect = socketConnection;
			if (connect != null && connect.connected && !requestPending
					&& !inPopupFlag) {
				// For example, with pingInterval at 50 and a tick of 60, it drops to -10, and the
				// next eligible tick sends a ping.
				if (pingInterval >= 0) {
					pingInterval -= tickValue;
				} else {
					connect.sendPingReq();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Rewrites the stored account list without any entry named account. An empty name or an empty
	 * stored list returns without writing anything.
	 */
	public static void removeAccount(String account) {
		Logger.Log(StringDecoder.getInstance().decode(
				"MjIoNywgJCpONCYv")
				+ account);
		if (account.length() == 0) {
			return;
		}
		AccountEntry accountEntry[] = loadAccounts();
		if (accountEntry == null || accountEntry.length == 0) {
			return;
		}
		// The rewritten list keeps every stored entry that does not carry this account name.
		AccountEntry newEntries[] = new AccountEntry[accountEntry.length];
		int insertIndex = 0;
		for (int i = 0; i < accountEntry.length; i++) {
			if (!accountEntry[i].account.equals(account)) {
				newEntries[insertIndex] = accountEntry[i];
				insertIndex++;
			}
			else if (accountEntry[i].loginType == 2) {
				SocialManager.getInstance().logout();
			}
		}
		newEntries = java.util.Arrays.copyOf(newEntries, insertIndex);

		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			fos = AppDelegate
					.getContext()
					.openFileOutput(
							StringDecoder
									.getInstance()
									.decode(
											"JSgqKiwkNi4tLyY7K3o3"),
							Context.MODE_PRIVATE);
			dos = new DataOutputStream(fos);
			// write emits only the low byte of the count, which matches the readByte in
			// loadAccounts.
			dos.write(newEntries.length);
			for (int i = 0; i < newEntries.length; i++) {
				dos.writeShort(newEntries[i].id);
				dos.writeUTF(newEntries[i].account);
				dos.writeUTF(newEntries[i].password);
				dos.writeShort(newEntries[i].loginType);
			}
		} catch (Exception ex) {

		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (dos != null) {
					dos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Merges new entries into the stored account list, keeping at most 5. An empty argument
	 * returns without writing anything.
	 */
	public static void saveAccount(AccountEntry accountEntry[]) {
		if (accountEntry.length == 0) {
			return;
		}
		AccountEntry[] oldEntries = loadAccounts();

		// merge the 2 AccountEntry lists, keeping at most 5 entries
		int size = accountEntry.length;
		if (size > 5) {
			size = 5;
		}

		if (oldEntries != null) {
			size += oldEntries.length;
			if (size > 5) {
				size = 5;
			}
		}
		AccountEntry[] newEntries = new AccountEntry[size];
		boolean needToSaveNewEntry = false;

		if (oldEntries != null) {
			for (int i = 0; i < oldEntries.length; i++) {
				oldEntries[i].id = i;
				// Only accountEntry[0] is compared with the stored entries. A match is a stored
				// entry with the same account name, or a stored entry where both have loginType 2;
				// the matching slot takes accountEntry[0], and the stored list is written back at
				// its old length with ids renumbered by position.
				if ((accountEntry[0].loginType == 2 && oldEntries[i].loginType == 2)
						|| oldEntries[i].account.equals(accountEntry[0].account)) {
					accountEntry[0].id = i;
					oldEntries[i] = accountEntry[0];
					needToSaveNewEntry = true;
				}
			}
		}

		// With no match, the new entries go first and the stored entries fill the remaining slots.
		// For example, 5 stored entries plus 1 new entry give a size of 5, so the last stored
		// entry is dropped and the stored ones are renumbered 1 to 4.
		if (!needToSaveNewEntry) {
			for (int i = 0; i < accountEntry.length; i++) {
				newEntries[i] = accountEntry[i];
			}
			if (oldEntries != null) {
				for (int i = accountEntry.length; i < size; i++) {
					newEntries[i] = oldEntries[i - accountEntry.length];
					newEntries[i].id = i;
				}
			}
		} else {
			newEntries = oldEntries;
		}
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			fos = AppDelegate
					.getContext()
					.openFileOutput(
							StringDecoder
									.getInstance()
									.decode(
											"JSgqKiwkNi4tLyY7K3o3"),
							Context.MODE_PRIVATE);
			dos = new DataOutputStream(fos);
			dos.write(newEntries.length);
			for (int i = 0; i < newEntries.length; i++) {
				dos.writeShort(newEntries[i].id);
				dos.writeUTF(newEntries[i].account);
				dos.writeUTF(newEntries[i].password);
				dos.writeShort(newEntries[i].loginType);
			}
		} catch (Exception ex) {

		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (dos != null) {
					dos.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Writes the given news first, followed by the older stored news, keeping at most 5 entries.
	 * An empty argument returns without writing anything.
	 */
	public static void saveNews(NewsEntry news[]) {
		DataOutputStream dos = null;
		FileOutputStream fos = null;
		if (news.length == 0) {
			return;
		}
		NewsEntry[] oldEntries = loadNews();

		// merge the 2 news lists, keeping at most 5 entries
		int size = news.length;
		if (size > 5) {
			size = 5;
		}

		if (oldEntries != null) {
			size += oldEntries.length;
			if (size > 5) {
				size = 5;
			}
		}
		NewsEntry[] newEntries = new NewsEntry[size];
		// For example, 4 stored items and 2 new ones give a size of 5: n0, n1, o0, o1, o2. When
		// there are 5 or more new items, the second loop never runs.
		for (int i = 0; i < news.length && i < size; i++) {
			newEntries[i] = news[i];
		}
		if (oldEntries != null) {
			for (int i = news.length; i < size; i++) {
				newEntries[i] = oldEntries[i - news.length];
			}
		}
		try {
			fos = AppDelegate
					.getContext()
					.openFileOutput(
							StringDecoder
									.getInstance()
									.decode(
											"JSgqKiwkNiErOzo="),
							Context.MODE_PRIVATE);
			dos = new DataOutputStream(fos);
			dos.write(newEntries.length);
			for (int i = 0; i < newEntries.length; i++) {
				dos.writeShort(newEntries[i].id);
				dos.writeUTF(newEntries[i].title);
				dos.writeUTF(newEntries[i].content);
			}
		} catch (Exception ex) {

		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (dos != null) {
					dos.close();
				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * Writes a 4-byte length from AccountUtils.toByte and then the data itself, into the file
	 * savepath plus id, so that loadRMSData can read the same number of bytes back. Failures are
	 * ignored.
	 */
	public static void saveRMSData(byte[] data, String savepath, int id) {
		FileOutputStream fostream = null;
		try {
			fostream = AppDelegate.getContext().openFileOutput(
					savepath + id, Context.MODE_PRIVATE);
			fostream.write(AccountUtils.toByte(data.length), 0, 4);
			fostream.write(data);
		} catch (Exception ex) {
		} finally {
			if (fostream != null) {
				try {
					fostream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Serialises userData and the related settings into the user data store. The field order must
	 * match loadUserDataStore exactly, and the fixed values 47 and 215 are the ones that loading
	 * checks before it keeps the news and the photo cache.
	 */
	public static void saveUserDataStore() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(userData.id);
			// Without rememberPassword, empty strings fill the account name and password slots, so
			// the field order still matches loadUserDataStore.
			if (userData.rememberPassword) {
				dos.writeUTF(userData.accountName);
				dos.writeUTF(userData.password);
			} else {
				dos.writeUTF("");
				dos.writeUTF("");
			}

			dos.writeByte(userData.socialLogin ? 1 : 0);
			dos.writeByte(AppSettings.getInstance().soundEnabled ? 1 : 0);
			dos.writeByte(autoLoginEnabled ? 1 : 0);
			dos.writeShort(47);
			dos.writeInt(userData.lastRequestId);
			dos.writeInt(playerId);
			dos.writeUTF(supportPhone);
			dos.writeByte(avatarId);
			dos.writeShort(215);
			dos.writeByte(userData.useSystemAccount ? 1 : 0);
			dos.writeByte(userData.flagF ? 1 : 0);
			dos.writeByte(userData.flagG ? 1 : 0);
			dos.writeByte(userData.flagH ? 1 : 0);
			dos.writeByte(userData.flagI ? 1 : 0);
			dos.writeUTF(userData.sysId);
			byte[] data = bos.toByteArray();
			saveRMSData(data, StringDecoder.getInstance().decode("ICMiVA=="), 1);
		} catch (Exception ex) {
		}
	}

	public static void setScreen(BaseLayer newScreen, int screenChangeMethod) {
		GameController.setScreen(newScreen, screenChangeMethod, false);
	}

	/**
	 * Both screens are marked closing before anything else, so c_request and onTick leave the
	 * current screen alone during the switch.
	 */
	public static void setScreen(BaseLayer newScreen, int screenChangeMethod, boolean force) {
		currentScreen.closing = true;
		newScreen.closing = true;
		// Switching to the screen that is already current only calls onActivate again, and not
		// even that when force is true.
		if (currentScreen == newScreen) {
			if (!force) {
				currentScreen.onActivate();
			}
		} else {
			screenTransition = screenChangeMethod;
			GameController.requestPending = false;
			WaitingBox.getInstance().closeWaitingBox();
			// Transition methods other than 0, 1 and 2 record screenTransition and close the
			// waiting box but start no transition.
			if (screenTransition == 0) {
				FadeScreen action = new FadeScreen(0.5f, newScreen, force);
				action.execute();
			} else if (screenTransition == 1) {
				SlideScreen action = new SlideScreen(0.5f, newScreen, force);
				action.execute();
			} else if (screenTransition == 2) {
				ZoomScreen action = new ZoomScreen(0.5f, newScreen, force);
				action.execute();
			}
		}
	}

	/**
	 * Only updates a label that addTitleText has already created, and hides the background when
	 * the new title is not empty. Flag 0x40 hides the background in every case.
	 */
	public static void setTitleText(String title) {
		CCLabel text = (CCLabel) titlePanel.getChildByTag(16773126);
		CCNode bg = titlePanel.getChildByTag(16773129);
		if (text != null) {
			text.setString(title);
			if (title.length() > 0 && bg != null) {
				bg.setVisible(false);
			}
		}
		if ((userData.flags & 0x40) > 0) {
			bg.setVisible(false);
		}
	}

	/**
	 * Returns null under flag 0x40, so callers have to check the result.
	 */
	public static ActiveAccountPopup showActiveAccount(boolean isLook,
			String titleBox, BaseLayer screen) {
		if ((userData.flags & 0x40) > 0) {
			return null;
		}
		ActiveAccountPopup a = new ActiveAccountPopup(isLook, titleBox, screen);
		a.openActiveAccount();
		return a;
	}

	public static PlayerInfoPopup showCInfoPlayer(String name, int id, int seat,
			String title, int vip, int locale, int level, String imageUrl,
			int sex, long distance, BaseLayer scr) {
		PlayerInfoPopup screen = new PlayerInfoPopup(name, id, seat, title,
				vip, locale, level, imageUrl, sex, distance, scr);
		screen.onActivate();
		screen.openNotifyBox();
		return screen;
	}

	/**
	 * Under flag 0x40, only type 3 messages are shown; every other type returns null.
	 */
	public static NotifyPopup showCNotifyMessage(int type, String msg,
			BaseLayer scr) {
		if ((userData.flags & 0x40) > 0 && type != 3) {
			return null;
		}
		NotifyPopup c = new NotifyPopup(type, msg, scr);
		c.onActivate();
		c.openNotifyBox();
		return c;
	}

	public static ChangePassPopup showChangePass(boolean isLook, String titleBox,
			BaseLayer scr) {
		if ((userData.flags & 0x40) > 0) {
			return null;
		}
		ChangePassPopup c = new ChangePassPopup(isLook, titleBox, scr);
		c.openActiveAccount();
		return c;
	}

	/**
	 * Sets up the shared editor as a single-line chat input with the emoticon bar, and marks the
	 * current screen as having input open.
	 */
	public static void showChatTextEdit(BaseLayer scn,
			int maxLength, TextEditable editSource) {
		chatTextEditor.setData(scn, maxLength,
				editSource);
		chatTextEditor.setIsMutiline(false);
		chatTextEditor.getTVLabel().setText(Texts.chatLabel + ":");
		chatTextEditor.showEmotionBar(true);
		chatTextEditor.onActive();
		currentScreen.inputOpen = true;

	}

	/**
	 * Same as the other overload, but the editor starts with the given text.
	 */
	public static void showChatTextEdit(BaseLayer scn,
			int maxLength, String text, TextEditable editSource) {
		chatTextEditor.setData(scn, maxLength, text,
				editSource);
		chatTextEditor.setIsMutiline(false);
		chatTextEditor.getTVLabel().setText(Texts.chatLabel + ":");
		chatTextEditor.showEmotionBar(true);
		chatTextEditor.onActive();
		currentScreen.inputOpen = true;

	}

	public static void showHintPopup(String title, String description,
			CGPoint worldPoint) {
		HintPopup t = new HintPopup(title, description);
		t.showHintPopup(worldPoint);
	}

	/**
	 * The editor is multiline only for an EditTextField source, and it shows the emoticon bar only
	 * when the source parses emoticons. inputOpen is set in either case.
	 */
	public static void showTextEdit(BaseLayer scn, TextEditable editSource,
			int maxLength) {
		chatTextEditor.setData(scn, editSource, maxLength);
		if (editSource instanceof EditTextField) {
			chatTextEditor.setIsMutiline(true);
		} else {
			chatTextEditor.setIsMutiline(false);
		}

		chatTextEditor.getTVLabel().setText(Texts.chatLabel + ":");
		if (editSource != null && editSource.isEmoParse()) {
			chatTextEditor.showEmotionBar(true);
			currentScreen.inputOpen = true;
		}
		currentScreen.inputOpen = true;
		chatTextEditor.onActive();
	}

	public static void showTutorial(int step) {
		TutorialPopup popup = new TutorialPopup(step);
		popup.showPopup(mainLayer);
	}

	/**
	 * Logs out, ends the network thread and the connections, and then exits the process;
	 * System.exit means no caller code runs after this.
	 */
	public static void stop() {
		GameController.logout();
		if (networkThread != null) {
			networkThread.setRunning(false);
			boolean retry = true;
			while (retry) {
				try {
					networkThread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}
		if (socketConnection != null) {
			socketConnection.stop();
		}
		ConnectionPool.closeAllPendingConnection();
		System.exit(0);
	}

	/**
	 * update visible button on title
	 */
	public static void updateTitlePanelButtonVisible() {
		// Each of these lookups expects createTitlePanel to have added the tagged child to the
		// current titlePanel.
		CCNode btnInfoPlayer = titlePanel
				.getChildByTag(12578820);
		CCNode btnCreatePlayer = titlePanel
				.getChildByTag(12578821);
		CCNode btnButtonPlaySound = titlePanel
				.getChildByTag(12578822);
		CCNode btnDailyReward = titlePanel
				.getChildByTag(12578823);
		CCNode firstRankTab = titlePanel.getChildByTag(12578838);
		CCNode secondRankTab = titlePanel
				.getChildByTag(12578839);

		// The bar shows on every screen but the loading and login screens.
		titlePanel.setVisible(!(currentScreen instanceof LoadingScene || currentScreen instanceof LoginPanel));
		btnInfoPlayer.setVisible(titleButtonsVisible);
		btnCreatePlayer.setVisible(titleButtonsVisible);
		btnButtonPlaySound.setVisible(titleButtonsVisible);
		btnDailyReward.setVisible(titleButtonsVisible);

		// Tags 12578821 and 12578822 are not hidden under this flag. Instead, createTitlePanel
		// moves those buttons into the hidden buttons' slots.
		if ((userData.flags & 0x40) > 0) {
			btnInfoPlayer.setVisible(false);
			btnDailyReward.setVisible(false);
			btnButtonPlaySound.setVisible(titleButtonsVisible);
		}

		// This looks for tag 12578824 directly under mainLayer, not in titlePanel, and shows that
		// node only on GameCatalog.
		CCNode plantAction = mainLayer
				.getChildByTag(12578824);
		if (plantAction != null) {
			if (currentScreen instanceof GameCatalog) {
				plantAction.setVisible(true);
			} else {
				plantAction.setVisible(false);
			}
		}

		// Any screen other than HubScreen removes the mainLayer children tagged 3189792 and
		// 3189793.
		if (!(currentScreen instanceof HubScreen)) {
			mainLayer.removeChildByTag(3189792, true);
			mainLayer.removeChildByTag(3189793, true);
		}
		if (currentScreen instanceof ChatPanel) {
			btnInfoPlayer.setVisible(false);
			btnCreatePlayer.setVisible(false);
			btnDailyReward.setVisible(false);
			btnButtonPlaySound.setVisible(false);
		}

		// the rank screen shows its two tabs instead of the title buttons
		if (currentScreen instanceof RankScreen) {
			firstRankTab.setVisible(true);
			secondRankTab.setVisible(true);

			btnInfoPlayer.setVisible(false);
			btnCreatePlayer.setVisible(false);
			btnDailyReward.setVisible(false);
			btnButtonPlaySound.setVisible(false);
		} else {
			firstRankTab.setVisible(false);
			secondRankTab.setVisible(false);
		}
	}

	/**
	 * Runs an AutoServerCallBack on a new thread with this controller, the address, the port and
	 * the account, so the caller is not blocked.
	 */
	public void ConnectToServer(String serverIp, int port, String account) {
		AutoServerCallBack callBack = new AutoServerCallBack(this, serverIp,
				port, account);
		(new Thread(callBack)).start();
	}

	/**
	 * Runs a CloseSpamServerCallBack on a new thread with this controller.
	 */
	public void closeSpamSocket() {
		CloseSpamServerCallBack callBack = new CloseSpamServerCallBack(this);
		(new Thread(callBack)).start();
	}

	/**
	 * Replaces any earlier title panel with a new 480 by 45 bar at y 275. It holds six buttons at
	 * x 0, 48, 96, 334, 382 and 440, whose click handlers are decoded method names called on this
	 * instance, and two rank tabs.
	 */
	public void createTitlePanel(BaseLayer screen) {
		mainLayer.removeChildByTag(12578818, false);
		titlePanel = new ColorLayer(ccColor4B.ccc4(0, 0, 0, 0), getWidth() * uiScale, uiScale * 45);
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("CwYyBwU+HQAeQhkAAg=="));
		background.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		background.setPosition(CGPoint.ccp(0.0f, 0.0f));
		titlePanel.addChild(background);
		titlePanel.setTag(12578818);
		titlePanel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		float height = getHeight();
		float width = getWidth();
		titlePanel.setPosition(CGPoint.ccp(0.0f, height - 45.0f));

		CCSprite titleBg = CCSprite.sprite(StringDecoder.getInstance().decode("AAAAAD0NBggBMx0BFQAUDwk="));
		titleBg.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		titleBg.setScaleX(widthScale / baseScale);
		titleBg.setPosition(CGPoint.ccp(width / 2.0f, 5.0f));
		titleBg.setTag(16773129);
		titlePanel.addChild(titleBg);

		Button firstButton = new Button(StringDecoder.getInstance().decode("Bg0BOgAVNg0PDwJfS14KBg=="), 0, 1);
		firstButton.setTag(12578819);
		firstButton.setScaleX(widthScale / baseScale);
		firstButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		firstButton.setPosition(CGPoint.ccp(0.0f, 0.0f));
		firstButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8vBAEKKgMHDwILAQ=="));
		titlePanel.addChild(firstButton);

		Button secondButton = new Button(StringDecoder.getInstance().decode("Bg0BOgAVNgwBAh0PBlpKEQAP"), 0, 1);
		secondButton.setClickTarget(this, StringDecoder.getInstance().decode("CA85ChIUGS0bGB0BC20ICA0DBwU="));
		secondButton.setScaleX(widthScale / baseScale);
		secondButton.setTag(12578820);
		secondButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		secondButton.setPosition(CGPoint.ccp(48.0f, 0.0f));
		if ((userData.flags & 0x40) > 0) {
			secondButton.setVisible(false);
		}
		titlePanel.addChild(secondButton);

		Button thirdButton = new Button(StringDecoder.getInstance().decode("Bg0BOgAVNgkcCQwWEAAUDwk="), 0, 1);
		thirdButton.setTag(12578821);
		thirdButton.setScaleX(widthScale / baseScale);
		thirdButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		thirdButton.setPosition(CGPoint.ccp(96.0f, 0.0f));
		thirdButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8rFwcEMRosGR0aCkAnDQcLCQQN"));
		titlePanel.addChild(thirdButton);

		Button fourthButton = new Button(StringDecoder.getInstance().decode("Bg0BOgAVNg0WBEceC0k="), 0, 1);
		fourthButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8/BAwKKxoaGAYAJkINAgUNBg=="));
		fourthButton.setScaleX(widthScale / baseScale);
		fourthButton.setTag(12578822);
		fourthButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		fourthButton.setPosition(CGPoint.ccp(334.0f, 1.0f));
		titlePanel.addChild(fourthButton);

		Button fifthButton = new Button(StringDecoder.getInstance().decode("Bg0BOgAVNhwLGB0HC0lVTx4GBQ=="), 0, 1);
		fifthButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8+ABYVAAEJHysbEVoLDy0ECwICSxA="));
		fifthButton.setScaleX(widthScale / baseScale);
		fifthButton.setTag(12578823);
		fifthButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		fifthButton.setPosition(CGPoint.ccp(382.0f, 1.0f));
		if ((userData.flags & 0x40) > 0) {
			fifthButton.setVisible(false);
		}
		titlePanel.addChild(fifthButton);

		Button sixthButton = new Button(StringDecoder.getInstance().decode("Bg0BOgAVNhwLAAwNER9KEQAP"), 0, 1);
		sixthButton.setTag(12578824);
		sixthButton.setScaleX(widthScale / baseScale);
		sixthButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		sixthButton.setPosition(CGPoint.ccp(440.0f, 1.0f));
		sixthButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8gAAwUKxoaGAYAJkINAgUNBg=="));
		titlePanel.addChild(sixthButton);

		firstTab = new TabButton(StringDecoder.getInstance().decode("BRQZEQ0PNh0BAwQxEU8GTx4GBQ=="), Texts.rankTabFirst,
				ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 255, 255), true);
		firstTab.setUserData(0);
		firstTab.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		firstTab.setTag(12578838);
		firstTab.setAnimatedWhenClick(false);
		// The first tab's right edge meets the centre of the panel. For example, with a 480-wide
		// panel, a 100-wide tab and sceneScale 1, it sits at x 140, and the second tab sits at 140
		// + 100 + 2 = 242.
		firstTab.setPosition(CGPoint.ccp((titlePanel.getContentSize().width / 2.0f - firstTab.getContentSize().width) * sceneScale,
				18.0f * sceneScale));
		firstTab.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAj0PAgIHC0k="));
		firstTab.setImageSelectTab();
		titlePanel.addChild(firstTab);

		secondTab = new TabButton(StringDecoder.getInstance().decode("BRQZEQ0PNh0BAwQxEU8GTx4GBQ=="), Texts.rankTabSecond,
				ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 255, 255), true);
		secondTab.setUserData(1);
		secondTab.setTag(12578839);
		secondTab.setAnimatedWhenClick(false);
		secondTab.unSelectTab();
		secondTab.setPosition(CGPoint.ccp(firstTab.getPosition().x + firstTab.getContentSize().width * sceneScale + 2.0f,
				18.0f * sceneScale));
		secondTab.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAj0PAgIHC0k="));
		titlePanel.addChild(secondTab);

		// Under flag 0x40, the third button moves into the hidden second button's slot at x 48,
		// and the fourth moves into the hidden fifth button's slot at x 382.
		if ((userData.flags & 0x40) > 0) {
			thirdButton.setPosition(secondButton.getPosition());
			fourthButton.setPosition(fifthButton.getPosition());
		}
		// Hidden until updateTitlePanelButtonVisible shows it; added at z-order 1.
		titlePanel.setVisible(false);
		mainLayer.addChild(titlePanel, 1);
	}

	/**
	 * Runs the named method on this instance after the delay, as an action sequence on the current
	 * screen.
	 */
	protected void makeDelayCallback(float time, String callback) {
		CCSequence controlAction = CCSequence.actions(CCDelayTime.action(time),
				CCCallFunc.action(this, callback));
		currentScreen.runAction(controlAction);
	}

	public void onAccountButtonClicked(Object sender) {
		// Sends request type 18 with the user's id as its only data item.
		c_request(null, 18, true, new Object[] {Integer.valueOf(userData.id)});
	}

	public void onBackClicked(Object sender) {
		currentScreen.onBackClicked(sender);
	}

	public void onClickRanking(Object sender) {
		// The tab's user data gives the rank type; a value that does not parse as an integer falls
		// back to 0. Both tabs are then deselected, and only the clicked one is selected.
		TabButton button = (TabButton) sender;
		int typeRank = 0;
		try {
			typeRank = Integer.parseInt(button.getUserData().toString());
		} catch (Exception e) {
		}
		RankScreen.setRankType(typeRank);

		GameController.firstTab.unSelectTab();
		GameController.secondTab.unSelectTab();

		button.setImageSelectTab();

	}

	public void onFreeXuButtonClicked(Object sender) {
		c_request(null, 181, true, null);
	}

	public void onMenuButtonClicked(Object sender) {
		currentScreen.onMenuButtonClicked(sender);
	}

	public void onRankButtonClicked(Object sender) {
		// Resets PlayerSeat to tab 0, then sends request 189 with phuHoMode and tabIndexB, which
		// start as 2 and 1.
		PlayerSeat.getInstance().setActiveTab(0);
		c_request(null, 189, true, new Object[] {
				Integer.valueOf(GameController.phuHoMode), Integer.valueOf(GameController.tabIndexB) });
	}

	public void onSettingsButtonClicked(Object sender) {
		// Shows the SettingsPanel singleton in a new popup, with a close callback that is called
		// by name on the panel.
		PopupContainer popup = new PopupContainer();
		SettingsPanel panel = SettingsPanel.getInstance();
		popup.setPanel(panel);
		popup.setClosedBoxTarget(panel, StringDecoder.getInstance().decode("CA89ChIUGT8PAgwCJkILEgsM"));
		popup.showPopup(mainLayer);
	}

	public void onShowShare(Object sender) {
		// Puts the current framebuffer and shareImageText into a ShareDialog, then removes the
		// mainLayer nodes tagged 3189788, 3189800 and 2733511.
		ShareDialog dialog = new ShareDialog();
		dialog.setImage(getScreen(), shareImageText);
		dialog.showPopup(GameController.mainLayer);
		NodeUtils.removeAllChildByTag(GameController.mainLayer, 3189788, true);
		NodeUtils.removeAllChildByTag(GameController.mainLayer, 3189800, true);
		NodeUtils.removeAllChildByTag(GameController.mainLayer, 2733511,
				true);

	}

	public void onTopupButtonClicked(Object sender) {
		// Sends request type 27 with 0 as its only data item.
		c_request(null, 27, true, new Object[] {Integer.valueOf(0)});
	}

	public void setContextMenu(SideMenu sideMenu) {
		// Removes any side menu that already has tag 16773121, so at most one menu with that tag
		// stays under mainLayer.
		mainLayer.removeChildByTag(16773121, true);
		sideMenu.setTag(16773121);
		mainLayer.addChild(sideMenu);
	}

	public void showDailyReward(int[] rewards, int pos) {
		if ((userData.flags & 0x40) > 0) {
			return;
		}

		RewardPopup rewardPopup = RewardPopup.getInstance();
		rewardPopup.addRewardItem(rewards, pos);
		rewardPopup.showPopup(mainLayer);
	}

	/**
	 * Under flag 0x40 nothing happens. Otherwise it closes the waiting box, removes nodes tagged
	 * 3189788, stores content, and calls a decoded method by name after 0.2 seconds.
	 */
	public void showSharePanel(String content) {
		if ((userData.flags & 0x40) > 0) {
			return;
		}
		WaitingBox.getInstance().closeWaitingBox();
		NodeUtils.removeAllChildByTag(GameController.mainLayer, 3189788, true);
		GameController.shareImageText = content;

		makeDelayCallback(0.2f, StringDecoder.getInstance().decode("CA8+DQ0WOgcPHgw="));
	}

	/**
	 * Starts the app by fading (method 0) to the loading screen; currentScreen must already be
	 * set, because setScreen marks it closing.
	 */
	public void start() {
		setScreen(LoadingScene.getInstance(), 0);
	}
}
