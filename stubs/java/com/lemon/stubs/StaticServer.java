// Stand-in for the update server and the protocol text server, for running the app off-device.
package com.lemon.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the update server and the protocol text server: a static HTTP server on 127.0.0.1
 * that serves files from a folder by their URL path, and only does that. Requests in proxy form
 * (full URL in the request line) are mapped by their URI path alone. GET answers 200 with the file,
 * 404 when it is missing, and 206 with the part for a single "Range: bytes=a-b" or "bytes=a-".
 */
public class StaticServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	public static HttpServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				serve(exchange, root);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, File root) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path == null ? "" : path);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		if (!head && !"GET".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			return;
		}
		if (path == null || path.contains("..") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		int from = 0, to = data.length - 1, code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m != null && m.matches()) {
			from = Integer.parseInt(m.group(1));
			if (!m.group(2).isEmpty())
				to = Math.min(to, Integer.parseInt(m.group(2)));
			if (from > to) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		int len = to - from + 1;
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.getResponseHeaders().set("Content-Length", String.valueOf(len));
		exchange.sendResponseHeaders(code, head || len == 0 ? -1 : len);
		if (!head && len > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(data, from, len);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18463;
		File root = new File(args.length > 1 ? args[1] : "stubs/www");
		start(port, root);
		System.out.println("StaticServer serving " + root.getAbsolutePath() + " on http://127.0.0.1:" + port + "/");
	}
}
