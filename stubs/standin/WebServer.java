package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the game's web server: serves on loopback, by path, whatever a run or a test gives
 * it with put; other paths answer 404.
 */
public class WebServer implements HttpHandler {
	public static final int PORT = 8080;
	private final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	private final HttpServer server;

	public WebServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	public WebServer start() {
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void put(String path, String body) {
		pages.put(path, body);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String body = pages.get(exchange.getRequestURI().getPath().substring(1));
		byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
