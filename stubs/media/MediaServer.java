/*
 * Stand-in for the media server the videos download from (http://media.example/apps/<file>),
 * which can't be had here. A small HTTP server on this machine that serves the files of the
 * folder it is given under /apps/, and answers 404 for a file the folder lacks. The test or run
 * that needs it starts it; a hosts file given to that JVM points media.example at this machine.
 */
package media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class MediaServer implements Closeable {
	private static final String APPS = "/apps/";
	private final HttpServer server;

	public MediaServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(APPS, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath().substring(APPS.length()));
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	public void close() {
		server.stop(0);
	}
}
