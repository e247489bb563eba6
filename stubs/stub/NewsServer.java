/*
 * A wrong mid answers 1002. NEWTYPE returns the types, or 1001 if there are none. NEWLIST returns
 * page p of a tid, three items per page, or 1001 for an unknown tid. NEWSEARCH returns the items
 * whose title contains the keyword.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/** Stub news server, standing in for the store's backend: answers the app's JSON from a data file. */
public class NewsServer implements HttpHandler {

	private static final int PAGE_SIZE = 3;

	private Gson gson = new Gson();
	private JsonObject data;
	private HttpServer server;

	public NewsServer(String dataFile) throws IOException {
		data = gson.fromJson(new FileReader(dataFile, StandardCharsets.UTF_8), JsonObject.class);
		URI uri = URI.create(HttpURL.HTTP_LOGIN25);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(),
				StandardCharsets.UTF_8), JsonObject.class);
		JsonObject param = request.getAsJsonObject("param");
		String call = request.get("request").getAsString();
		JsonObject news = data.getAsJsonObject("news");
		JsonArray result = new JsonArray();
		int code = 1000;
		if (!data.get("mid").equals(param.get("mid"))) {
			code = 1002;
		} else if (call.equals("NEWTYPE")) {
			result = data.getAsJsonArray("types");
			code = result.size() == 0 ? 1001 : 1000;
		} else if (call.equals("NEWLIST")) {
			int page = Math.max(param.get("p").getAsInt(), 1);
			JsonArray items = news.getAsJsonArray(param.get("tid").getAsString());
			code = items == null ? 1001 : code;
			for (int i = (page - 1) * PAGE_SIZE; items != null && i < Math.min(items.size(), page * PAGE_SIZE); i++) {
				result.add(items.get(i));
			}
		} else if (call.equals("NEWSEARCH")) {
			for (String tid : news.keySet()) {
				for (JsonElement item : news.getAsJsonArray(tid)) {
					if (item.getAsJsonObject().get("title").getAsString()
							.contains(param.get("keyword").getAsString())) {
						result.add(item);
					}
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.add("result", result);
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
