package big.net.handler;

/**
 * What GameController.c_request recorded of the last request: its type, session, request id and
 * an extra value.
 */
public class PacketState {
	public int type;
	public int stateId;
	public int requestId;
	public int extra;

	public PacketState(int type, int stateId, int requestId, int extra) {
		set(type, stateId, requestId, extra);
	}

	public void set(int type, int stateId, int requestId, int extra) {
		this.type = type;
		this.stateId = stateId;
		this.requestId = requestId;
		this.extra = extra;
	}
}
