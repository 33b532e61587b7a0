package events;

/**
 * One event banner the server announces: its id, icon, type, title and its content (the link or
 * page that the banner opens).
 */
public class EventItemData {
	public int id;
	public String iconName;
	public int type;
	public String title;
	public String content;

	public EventItemData(int id, String iconName, int type, String title, String content) {
		this.id = id;
		this.iconName = iconName;
		this.type = type;
		this.title = title;
		this.content = content;
	}
}
