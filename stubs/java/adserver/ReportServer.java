/*
 * Stand-in for the ad server's report address; the ad server itself is not rebuilt. An HTTP
 * server on this machine that answers each POST to /report and prints the report, decrypted with
 * the project's TeaCipher. It listens where the manifest's com.tencent.exmobwin.REPORT_URL points.
 */
package adserver;

import com.sun.net.httpserver.HttpServer;
import com.tencent.exmobwin.core.TeaCipher;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ReportServer {
    /** The port of the manifest's report address. */
    public static final int PORT = 18089;

    /** Each report received, decrypted. */
    public final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/report", exchange -> {
            String report = TeaCipher.decryptToString(exchange.getRequestBody().readAllBytes());
            System.out.println("report (" + exchange.getRequestURI().getQuery() + "): " + report);
            reports.add(report);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ReportServer(PORT);
        System.out.println("report stand-in listening on 127.0.0.1:" + PORT);
    }
}
