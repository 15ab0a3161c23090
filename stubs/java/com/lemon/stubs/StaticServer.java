// Stand-in for the update server and the protocol text server, for running the app off-device.
package com.lemon.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the update server and the protocol text server: a static HTTP server on 127.0.0.1
 * that serves files from a folder by their URL path, and only does that. The app's hosts reach it as
 * their proxy: plain requests come in proxy form (full URL in the request line) and are mapped by
 * their URI path alone; a CONNECT is answered 200, then the tunnel speaks TLS as the server, with
 * the JVM's default key (javax.net.ssl.keyStore), and its requests are served the same way. GET
 * answers 200 with the file, 404 when it is missing, and 206 with the part for a single
 * "Range: bytes=a-b" or "bytes=a-".
 */
public class StaticServer {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
	private final HttpServer http;
	private final ServerSocket front;

	public static StaticServer start(int port, File root) throws IOException {
		return new StaticServer(port, root);
	}

	private StaticServer(int port, File root) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			try {
				serve(exchange, root);
			} finally {
				exchange.close();
			}
		});
		http.start();
		front = new ServerSocket();
		front.setReuseAddress(true);
		front.bind(new InetSocketAddress("127.0.0.1", port));
		daemon(() -> {
			try {
				while (true) {
					Socket client = front.accept();
					daemon(() -> open(client));
				}
			} catch (IOException e) {
				// closed by stop
			}
		});
	}

	public void stop(int delay) {
		try {
			front.close();
		} catch (IOException e) {
			// already closed
		}
		http.stop(delay);
	}

	/** Reads the first request's head; after a CONNECT's 200 the client speaks TLS, else the head goes on as it came. */
	private void open(Socket client) {
		try (Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b, last = 0; last != 0x0d0a0d0a && (b = in.read()) >= 0; last = last << 8 | b)
				head.write(b);
			Socket inner = client;
			if (head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(client, null, client.getPort(), true);
				tls.setUseClientMode(false);
				inner = tls;
			} else {
				server.getOutputStream().write(head.toByteArray());
			}
			Socket from = inner;
			daemon(() -> pipe(from, server));
			pipe(server, inner);
		} catch (IOException e) {
			// the client or the server went away
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Copies until either side ends, then closes both. */
	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// the other side closed
		}
		try {
			from.close();
			to.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "StaticServer");
		t.setDaemon(true);
		t.start();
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
		System.out.println("StaticServer serving " + root.getAbsolutePath() + " as the proxy 127.0.0.1:" + port);
	}
}
