/*
 * Fetches a value with ServerFetcher.readShowFromUrl, logs it, and stores the number before the
 * first ';' in GameController.serverIndex.
 */
package big.game.group;

import codec.StringDecoder;

class ServerInfoLoader implements Runnable {
	final AppDelegate delegate;

	ServerInfoLoader(AppDelegate appDelegate) {
		this.delegate = appDelegate;
	}

	@Override
	public void run() {
		System.out.println(StringDecoder.getInstance().decode("NTQjRTYpOyovTC0="));
		String showid = ServerFetcher.readShowFromUrl();
		System.out.println(StringDecoder.getInstance().decode("NTQjRRAECAs9BAYZI1wLDDsaDkFJag==") + showid);
        StringDecoder.getInstance().decode("DxUZFVhORg0HCx8HFQATCAA=");

		int index = 0;
		String text = "";
		try{
			// Any failure stores 0, including a null result, a non-number or a missing second
			// field. For example, "3;x" gives 3, but "3" gives 0.
			String[] fields = showid.split(";");
			index = Integer.parseInt(fields[0]);
			text = fields[1];
		}
		catch (Exception ex){
			ex.printStackTrace();
			index = 0;
		}
		GameController.getInstance();
		GameController.serverIndex = index;
	}
}
