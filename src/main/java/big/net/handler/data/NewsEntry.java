package big.net.handler.data;

/**
 * A news item the server sent, as GameController.saveNews keeps it.
 */
public class NewsEntry {
	public int id;
	public String title = "";
	public String content = "";
}
