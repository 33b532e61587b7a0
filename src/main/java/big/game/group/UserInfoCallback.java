package big.game.group;

/**
 * What the replies about a profile reach: the profile (request 18) with its per-game rates, and a
 * like or dislike (request 137).
 */
public interface UserInfoCallback {
	void setUserData(int userId, String name, String status, int gender, int avatarId, int level, int rank,
			int win, int balance, int friendCount, String address, int age, int like, int dLike, String sMatch,
			String wMatch, String dMatch, String detail, int giftTotal, int buddyCount, int age2, int timeFeb,
			long gold);

	void setUserRates(GameGroupCell[] gameRates);

	void setUserDataFinish();

	void setLikeInc(boolean isUp);
}
