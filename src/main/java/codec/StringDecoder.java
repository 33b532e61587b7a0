package codec;

/**
 * Holds the project's string decoding. The code's encoded literals stay as they are: decode
 * returns its argument unchanged.
 */
public class StringDecoder {

	private static StringDecoder instance;

	public static StringDecoder getInstance() {
		if (instance == null) {
			instance = new StringDecoder();
		}
		return instance;
	}

	public String decode(String text) {
		return text;
	}
}
