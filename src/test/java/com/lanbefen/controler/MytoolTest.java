/*
 * Tests Mytool's store search against a one-shot local HTTP server. Each call to serve starts a
 * thread that accepts one connection, records the decoded form body the client posted, and sends
 * back the given status and JSON body. It then repoints appstore.host at that server, so serve
 * must run before each search.
 */
package com.lanbefen.controler;

import static org.junit.Assert.*;

import com.mosoyo.xperiax.MyRecomendApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.junit.Test;

public class MytoolTest {
	/**
	 * Written by the server thread and read by the test thread, hence volatile.
	 */
	private volatile String form;

	// Answers one request on 127.0.0.1 with the status and body given; points appstore.host at it.
	private String serve(String status, String body) throws Exception {
		// Port 0 picks any free port; a backlog of 1 on loopback suffices for one request.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// Naming server here closes it after the single accepted connection, so each serve
			// answers one request only.
			try (server; Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
				int length = 0;
				for (String line; !(line = in.readLine()).isEmpty(); )
					if (line.startsWith("Content-Length:")) length = Integer.parseInt(line.substring(15).trim());
				char[] chars = new char[length];
				// The form is percent-encoded and so pure ASCII, making its byte Content-Length
				// equal its char count.
				for (int n = 0; n < length; ) n += in.read(chars, n, length - n);
				form = URLDecoder.decode(new String(chars), "UTF-8");
				byte[] bytes = body.getBytes("UTF-8");
				// Content-Length counts UTF-8 bytes, not chars, since names such as 象棋 take
				// several bytes each.
				s.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length + "\r\n\r\n" + body).getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		System.setProperty("appstore.host", "http://127.0.0.1:" + server.getLocalPort());
		return System.getProperty("appstore.host");
	}

	private static String app(int id, String name) {
		// For example, app(7, "象棋") gives an entry with package p7 and icon i7.
		return "{\"name\":\"" + name + "\",\"id\":" + id + ",\"packageName\":\"p" + id + "\",\"icon\":\"i" + id + "\"}";
	}

	private static String fields(MyRecomendApp app) {
		return app.getId() + " " + app.getAppName() + " " + app.getPackageName() + " " + app.getAppIcon();
	}

	@Test
	public void searchesTheStore() throws Exception {
		serve("200 OK", "[" + app(7, "象棋") + "," + app(9, "Go") + "]");
		Mytool tool = new Mytool();
		ArrayList<MyRecomendApp> apps = tool.postAppListF("棋 game", 2, 3);
		// The fixed orderBy=downloads shows the client adds it to every search.
		assertEquals("word=棋 game&page=2&pageSize=3&orderBy=downloads", form);
		assertEquals(2, apps.size());
		assertEquals("7 象棋 p7 i7", fields(apps.get(0)));
		assertEquals("9 Go p9 i9", fields(apps.get(1)));
		assertEquals(200, tool.codePost);
	}

	@Test
	public void failuresGiveEmptyOrPartialListsAndStatus() throws Exception {
		Mytool tool = new Mytool();
		serve("500 Error", "[" + app(1, "A") + "]");
		// A 500 yields an empty list even though the body holds one app.
		assertTrue(tool.postAppListF("a", 1, 5).isEmpty());
		assertEquals(500, tool.codePost);
		assertNull(tool.postRequest(serve("500 Error", "[]"), "a", 1, 5));

		// The middle entry lacks packageName; only the app before it is kept, so C is lost too.
		serve("200 OK", "[" + app(1, "A") + ",{\"name\":\"B\",\"id\":2,\"icon\":\"i\"}," + app(3, "C") + "]");
		ArrayList<MyRecomendApp> apps = tool.postAppListF("a", 1, 5);
		assertEquals(1, apps.size());
		assertEquals("1 A p1 i1", fields(apps.get(0)));
		assertEquals(200, tool.codePost);

		// A status line that doesn't parse as a number leaves codePost at 404.
		assertNull(tool.postRequest(serve("abc OK", "[]"), "a", 1, 5));
		assertEquals(404, tool.codePost);

		// Reset first so the 404 below can only come from the refused connection.
		tool.codePost = 200;
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("appstore.host", "http://127.0.0.1:" + closed.getLocalPort());
		assertTrue(tool.postAppListF("a", 1, 5).isEmpty());
		assertEquals(404, tool.codePost);
	}
}
