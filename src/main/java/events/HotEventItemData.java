package events;

/**
 * The hot event the server announces: its type, title, body text and the link or page it opens.
 */
public class HotEventItemData {
	public int type;
	public String title;
	public String content;
	public String argument;

	public HotEventItemData(int type, String title, String content, String argument) {
		this.type = type;
		this.title = title;
		this.content = content;
		this.argument = argument;
	}
}
