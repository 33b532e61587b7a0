package big.net.handler.data;

/**
 * An icon the server lists, found by its type with GameController.findSystemIcons.
 */
public class SystemIcon {
	public int type;
}
