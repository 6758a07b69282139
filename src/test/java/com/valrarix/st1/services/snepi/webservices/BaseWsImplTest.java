/*
 * Runs BaseWsImpl against an in-process JDK HttpServer on a free loopback port. The root context
 * replies with the status named by the last path segment and echoes it in a JSON body. /upload
 * records the raw request body. The tests check which statuses yield the body and which throw,
 * multipart text encoding, dates before 1970, and refused connections.
 */
package com.valrarix.st1.services.snepi.webservices;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.valrarix.st1.snepi.exceptions.InvalidConnectionException;
import com.valrarix.st1.snepi.exceptions.WSAccessException;
import com.valrarix.st1.snepi.exceptions.WSBusinessException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * How extractHTTPResponse maps each reply status: the body is read, or the matching error thrown.
 */
public class BaseWsImplTest {

	private static HttpServer server;

	private static byte[] uploaded;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port; status() reads it back from the server address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// A path of "/422" gives status 422 and body {"status":"422"}, so a test can tell the
			// body was really read.
			int status = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
			byte[] body = ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		// HttpServer picks the longest matching context, so /upload lands here and not in the root
		// handler, which could not parse "upload" as a number.
		server.createContext("/upload", exchange -> {
			// Kept in a static field so the test can inspect it after postFileJSONData returns.
			uploaded = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, 2);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("{}".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static URI status(int code) {
		return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/" + code);
	}

	@Test
	public void bodyIsReadFor200201400422And500() throws Exception {
		for (int code : new int[] { 200, 201, 400, 422, 500 }) {
			// A new instance per code keeps an earlier reply from satisfying the assertion.
			BaseWsImpl ws = new BaseWsImpl();
			ws.queryForJSON(status(code));
			assertEquals(String.valueOf(code), ws.getRequestedData("status").getAsString());
		}
	}

	@Test(expected = WSAccessException.class)
	public void status401IsAnAccessError() throws Exception {
		new BaseWsImpl().queryForJSON(status(401));
	}

	@Test
	public void otherStatusesAreBusinessErrors() throws Exception {
		for (int code : new int[] { 404, 503 }) {
			try {
				new BaseWsImpl().queryForJSON(status(code));
				fail("status " + code);
			} catch (WSBusinessException expected) {
			}
		}
	}

	@Test
	public void multipartTextPartsKeepTheirCharacters() throws Exception {
		// An empty temporary file whose path is passed under "file_path" alongside the text part.
		File file = File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		HashMap<String, String> post = new HashMap<String, String>();
		post.put("name", "Zo\u00eb M\u00fcller");
		post.put("file_path", file.getPath());
		new BaseWsImpl().postFileJSONData(post, URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/upload"));
		// Non-ASCII letters must arrive intact when the request bytes are read back as UTF-8.
		assertTrue(new String(uploaded, StandardCharsets.UTF_8).contains("Zo\u00eb M\u00fcller"));
	}

	@Test
	public void jsonDatesBeforeNineteenSeventyParse() {
		assertEquals(-1000L, BaseWsImpl.parseJsonDate("/Date(-1000+0000)/").getTime());
		// Offset -0100 moves the instant back one hour: -1000 - 3600000 = -3601000 ms.
		assertEquals(-1000L - 3600000L, BaseWsImpl.parseJsonDate("/Date(-1000-0100)/").getTime());
	}

	@Test(expected = InvalidConnectionException.class)
	public void noServerIsAConnectionError() throws Exception {
		int port;
		// Binding and closing a socket yields a port with no listener, so the request is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		new BaseWsImpl().queryForJSON(URI.create("http://127.0.0.1:" + port + "/200"));
	}
}
