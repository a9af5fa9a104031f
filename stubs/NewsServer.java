// Stand-in for the news web service that the app reads; not the real service.
// Run: java stubs/NewsServer.java PORT stubs/news.tsv
// GET /?siteid=S&id=T&page=N answers that tab's items as a JSON array, newest first, ten a page,
// [] past the last page, from the tab-separated file (siteid, titleid, newstype, newsid, newstime,
// newstitle, newsmemo; '#' starts a comment line), which is read again at every request.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class NewsServer {
	private static final String[] NAMES = {"newstype", "newsid", "newstime", "newstitle", "newsmemo"};

	public static void main(String[] args) throws Exception {
		Path file = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			int page = Integer.parseInt(query.getOrDefault("page", "1"));
			byte[] body = Files.readAllLines(file).stream()
					.filter(line -> !line.isBlank() && !line.startsWith("#"))
					.map(line -> line.split("\t", -1))
					.filter(f -> f[0].equals(query.get("siteid")) && f[1].equals(query.get("id")))
					.sorted(Comparator.comparing((String[] f) -> f[4]).reversed())
					.skip((page - 1) * 10L).limit(10)
					.map(f -> {
						StringBuilder item = new StringBuilder();
						for (int i = 0; i < NAMES.length; i++) {
							item.append(i == 0 ? "{" : ",").append(quote(NAMES[i])).append(':').append(quote(f[i + 2]));
						}
						return item.append('}');
					})
					.collect(Collectors.joining(",", "[", "]")).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
