package big.net.handler.server.model;

/**
 * One game server the client can switch to: its id and name as the server list shows them, and
 * the address and port to connect to.
 */
public class ServerInfo {
	public int id;
	public String name;
	public String address;
	public short port;

	public ServerInfo(int id, String name, String address, short port) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.port = port;
	}
}
