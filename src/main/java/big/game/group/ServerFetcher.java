package big.game.group;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The web lookups: plain HTTP GETs under the base address set by the "web.server" setting, and
 * the game server's address from the "game.server" setting. Both default to this machine.
 */
public class ServerFetcher {
	public static String defaultAddress = System.getProperty("game.server", "127.0.0.1");
	public static String baseUrl = System.getProperty("web.server", "http://127.0.0.1:8080/");
	public static String[] servers = new String[] { defaultAddress };
	public static String image = "";
	public static String serverHost;
	public static String serverPort;

	public static String readMessageFromUrl() {
		return read("message");
	}

	public static ArrayList<String> readServerFromUrl() {
		ArrayList<String> list = new ArrayList<String>();
		for (String line : read("servers").split("\n")) {
			if (line.trim().length() > 0) {
				list.add(line.trim());
			}
		}
		return list;
	}

	public static String readShowFromUrl() {
		return read("show");
	}

	public static String readSeverImageFromUrl() {
		return read("image");
	}

	/**
	 * Returns the body, or "" when the lookup fails.
	 */
	static String read(String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			connection.setConnectTimeout(GameController.connectTimeout > 0 ? GameController.connectTimeout : 20000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8").trim();
		} catch (Exception e) {
			return "";
		}
	}
}
