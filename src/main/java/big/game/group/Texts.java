package big.game.group;

/**
 * The texts that GameController shows in its title bar and input box.
 */
public class Texts {
	public static String chatLabel = "Nhắn tin";
	public static String rankTabFirst = "Phú hộ";
	public static String rankTabSecond = "Cao thủ";
	public static String textNormal = "Thường";
	public static String textHighlight = "Nổi bật";
	public static String textResult = " #danhbai";
}
