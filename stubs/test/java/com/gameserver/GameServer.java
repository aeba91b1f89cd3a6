package com.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Stand-in for the game's server (not served anywhere): its user-info endpoint on 127.0.0.1.
 * A request with an access_token gets the user whose id and name derive from that token; one
 * without gets an error. start points the system property qihoo.server at it.
 */
public class GameServer {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/QihooServer/UserInfo", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String token = null;
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("access_token=")) {
                        token = URLDecoder.decode(pair.substring(13), "UTF-8");
                    }
                }
                int status = 400;
                String body = "{\"error\":\"missing access_token\"}";
                if (token != null && !token.isEmpty()) {
                    String id = String.valueOf(token.hashCode() & 0x7fffffff);
                    status = 200;
                    body = "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\"}";
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty("qihoo.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/QihooServer");
        return server;
    }
}
