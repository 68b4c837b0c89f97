// Stand-in for the store portal (portal.delikatesy.pl) that CktServices reads over HTTP: a store's ETA deliveries and its access token, answered from the request.
package stubs.portal;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpServer;

/**
 * Start: {@code Portal <port> <login> <password>}. It answers GET {@code /eta/<store>/<yyyy-MM-dd>} with the store's
 * EtaDcResult for that day: the store as its contractor and portal symbol, one delivery with the transport id
 * {@code <store>/<day>} arriving by the day's end; and GET {@code /token/<store>/<yyyy-MM-dd>} with a PortalToken made of
 * the store and the day. Wrong or missing Basic credentials: 401; any other request: 404. Every reply comes gzip-compressed
 * ({@code Content-Encoding: gzip}), as the portal's.
 */
public final class Portal {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Portal stand-in on port " + args[0]);
	}

	public static HttpServer start(int port, String login, String password) throws IOException {
		String credentials = "Basic " + Base64.getEncoder().encodeToString((login + ":" + password).getBytes(UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", x -> {
			String[] path = x.getRequestURI().getPath().split("/");
			boolean found = x.getRequestMethod().equals("GET") && path.length == 4 && path[3].matches("\\d{4}-\\d{2}-\\d{2}");
			String store = found ? path[2] : null, day = found ? path[3] : null, reply;
			int status = 200;
			if (!credentials.equals(x.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
				reply = "Nieprawidłowy login lub hasło";
			} else if (found && path[1].equals("eta"))
				reply = "<EtaDcResult><KontrahentId>" + store + "</KontrahentId><SymbolPortal>" + store + "</SymbolPortal><Dostawy><EtaDcDostawa>"
						+ "<TransportId>" + store + "/" + day + "</TransportId><CzasPrzyjazduDo>" + day + " 23:59:59</CzasPrzyjazduDo></EtaDcDostawa></Dostawy></EtaDcResult>";
			else if (found && path[1].equals("token"))
				reply = "<PortalToken><Token>" + Base64.getEncoder().encodeToString((store + "/" + day).getBytes(UTF_8)) + "</Token></PortalToken>";
			else {
				status = 404;
				reply = "Nieznane zapytanie " + x.getRequestURI();
			}
			x.getResponseHeaders().set("Content-Encoding", "gzip");
			x.sendResponseHeaders(status, 0);
			try (OutputStream body = new GZIPOutputStream(x.getResponseBody())) {
				body.write(reply.getBytes(UTF_8));
			}
			x.close();
		});
		server.start();
		return server;
	}

	private Portal() {
	}
}
