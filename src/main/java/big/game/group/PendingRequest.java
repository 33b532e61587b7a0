/*
 * Holds a request type, its argument array and a layer, all set by the constructor.
 */
package big.game.group;

public class PendingRequest
{
	public BaseLayer layer;
	public Object[] args;
	public int type;

	public PendingRequest(int type, Object[] args, BaseLayer layer)
	{
		super();
		this.type = type;
		this.args = args;
		this.layer = layer;
	}
}
