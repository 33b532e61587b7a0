package big.net.handler.model.card;

/**
 * A scratch card the shop takes for a top-up: its fields' names and formats are "|"-separated
 * lists paired by index, each format "type;min;max". validationMode 0 checks the values against
 * their formats before they are sent.
 */
public class CardData {
	public short id;
	public String title;
	public String fieldNames;
	public String fieldFormats;
	public int validationMode;

	public CardData(short id, String title, String fieldNames, String fieldFormats, int validationMode) {
		this.id = id;
		this.title = title;
		this.fieldNames = fieldNames;
		this.fieldFormats = fieldFormats;
		this.validationMode = validationMode;
	}
}
