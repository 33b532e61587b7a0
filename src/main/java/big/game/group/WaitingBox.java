/*
 * A single, half-dimmed overlay with a centred label. Callers call setInfo, which clears both
 * owner and data, then setOwner and setData, then onActivate. onActivate attaches the box to
 * mainLayer at z-order 100 and, for a nonzero type, queues a PendingRequest and wakes the network
 * thread. closeWaitingBox clears GameController.requestPending, resets the label and detaches the
 * box.
 */
package big.game.group;

import codec.StringDecoder;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * The box shown while a request waits for its reply. Activating it hands the request to the
 * network thread; any reply closes it.
 */
public class WaitingBox extends CCColorLayer {
	private static WaitingBox instance;
	private int type;
	private boolean showTimer;
	private BaseLayer owner;
	private Object[] data;
	private final CCLabel label;

	private WaitingBox() {
		super(ccColor4B.ccc4(0, 0, 0, 128), GameController.getWidth(), GameController.getHeight());
		label = CCLabel.makeLabel("...", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		label.setPosition(CGPoint.ccp(GameController.getWidth() / 2, GameController.getHeight() / 2));
		addChild(label);
	}

	public static WaitingBox getInstance() {
		if (instance == null) {
			instance = new WaitingBox();
		}
		return instance;
	}

	/**
	 * Call this before setOwner and setData, because it resets both to null.
	 */
	public void setInfo(int type, boolean showTimer) {
		this.type = type;
		this.showTimer = showTimer;
		this.owner = null;
		this.data = null;
	}

	public void setOwner(BaseLayer owner) {
		this.owner = owner;
	}

	public void setData(Object[] data) {
		this.data = data;
	}

	public void setStrUploadedPercent(String text) {
		label.setString(text);
	}

	/**
	 * Shows the box and, for a request type other than 0, queues the request.
	 */
	public void onActivate() {
		// Adds the box only when it is detached, to avoid a double add. If mainLayer is null the
		// box stays off-screen, but the request is still queued.
		if (getParent() == null && GameController.mainLayer != null) {
			GameController.mainLayer.addChild(this, 100);
		}
		setVisible(true);
		if (type != 0) {
			// The queue is shared with the network thread, so it is changed only while holding
			// threadLock.
			synchronized (GameController.threadLock) {
				GameController.messageQueue.addElement(new PendingRequest(type, data, owner));
			}
			GameController.networkThread.onResume();
		}
	}

	public void closeWaitingBox() {
		GameController.requestPending = false;
		setVisible(false);
		// Resets the label so that progress text from setStrUploadedPercent does not carry over to
		// the next wait.
		label.setString("...");
		removeFromParentAndCleanup(true);
	}
}
