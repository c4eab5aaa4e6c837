// Stands in for the app's backend server (its old ResponseVo endpoints, the newer /api/v1 ones and image uploads), on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
	private final Store store = new Store();
	private final HttpServer http;
	private final ExecutorService pool;

	/** Each area's endpoints, one line per area. */
	private static void register(Routes r) {
		LoginEndpoints.register(r);
		AddressEndpoints.register(r);
		PassEndpoints.register(r);
		CompanyEndpoints.register(r);
		WalletEndpoints.register(r);
		MessageEndpoints.register(r);
		LineEndpoints.register(r);
		CarEndpoints.register(r);
		DemandEndpoints.register(r);
		MarketEndpoints.register(r);
		NewerEndpoints.register(r);
	}

	/** Starts on that port of 127.0.0.1 (0: a free one), with an empty store. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private StubServer(int port) throws IOException {
		Routes routes = new Routes(store);
		register(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", routes);
		pool = Executors.newCachedThreadPool(task -> {
			Thread t = new Thread(task, "server-stand-in");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** From the project root: java -cp target/classes:DEPS server.StubServer [port], port 18080 by default. */
	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		server.store().loadSeed(Paths.get("stubs/server/seed.json"));
		System.out.println("Server stand-in listening on " + server.url() + " (seed: stubs/server/seed.json)");
	}
}
