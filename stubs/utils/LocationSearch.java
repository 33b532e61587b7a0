package utils;

import big.game.group.WaitingBox;

/**
 * Stand-in of the search for players near the phone's position. This client makes no such search,
 * so a request ends at once and closes the waiting box the caller opened for it.
 */
public class LocationSearch {
	private static LocationSearch instance;

	public static LocationSearch getInstance() {
		if (instance == null) {
			instance = new LocationSearch();
		}
		return instance;
	}

	public void requestSearchGPSPlayer(String name, int arg1, int arg2, int arg3, int arg4, int arg5, boolean flag) {
		WaitingBox.getInstance().closeWaitingBox();
	}
}
