// Stand-in for the game's config server (not rebuilt): on 127.0.0.1:9091 it answers the
// app's POST to /product/config2 with the config line kept in config2.txt beside this file,
// or with the line a test gives.
package com.welreria.train3.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer
{
	public static HttpServer start() throws IOException
	{
		return start(Files.readAllBytes(Paths.get("stubs/test/com/welreria/train3/server/config2.txt")));
	}

	public static HttpServer start(byte[] line) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9091), 0);
		server.createContext("/product/config2", exchange -> {
			String asked = new String(exchange.getRequestBody().readAllBytes());
			System.out.println("config server: " + exchange.getRequestMethod() + " " + asked);
			exchange.sendResponseHeaders(200, line.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(line);
			}
		});
		server.start();
		return server;
	}
}
