package network;

/**
 * The wire format's constants: a message starts with its type and its length, two ints.
 */
public class Protocol {
	public static final int HEADER_SIZE = 8;
}
