/*
 * Fetches the server list with ServerFetcher.readServerFromUrl and copies it into a new
 * ServerFetcher.servers array.
 */
package big.game.group;

import java.util.ArrayList;

class ServerListLoader implements Runnable {
	final AppDelegate delegate;

	ServerListLoader(AppDelegate appDelegate) {
		this.delegate = appDelegate;
	}

	@Override
	public void run() {
		final ArrayList<String> serverlst = ServerFetcher.readServerFromUrl();
		int sz = serverlst.size();
		// An empty list leaves the existing servers array unchanged.
		if (sz > 0) {
			ServerFetcher.servers = new String[sz];
			for (int i = 0; i < sz; i++) {
				ServerFetcher.servers[i] = serverlst.get(i);
			}
		}
	}
}
