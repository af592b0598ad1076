// Stand-in for the outside services the app calls, which can't be reached here: the ringtone search
// (https, /p/search), the song search (http, /song_search_v2), the play-url service
// (http, /yy/index.php?r=play/getdata) and the audio files their answers point to (/audio/<hash>.wav,
// a WAV tone synthesised at request time from the catalog entry). It searches stubs/catalog.tsv by
// the keyword sent. The code's host names reach it through -Djdk.net.hosts.file=stubs/hosts; the https
// key is stubs/searchstub.jks, also the trust store (-Djavax.net.ssl.trustStore=stubs/searchstub.jks).
// Run: java stubs/java/searchstub/SearchServer.java [stubs folder]  (ports 80 and 443, so as root).
package searchstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SearchServer {
    private static final char[] PASSWORD = "searchstub".toCharArray();
    // id, hash, title, singer, tone Hz, seconds
    private final List<String[]> catalog = new ArrayList<>();
    private final HttpServer[] servers;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs", 80, 443);
        System.out.println("search stand-in listening on 127.0.0.1:80 and :443");
    }

    public static SearchServer start() throws Exception {
        return start("stubs", 80, 443);
    }

    public static SearchServer start(String dir, int httpPort, int httpsPort) throws Exception {
        return new SearchServer(dir, httpPort, httpsPort);
    }

    private SearchServer(String dir, int httpPort, int httpsPort) throws Exception {
        for (String line : Files.readAllLines(Paths.get(dir, "catalog.tsv"), UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) catalog.add(line.split("\t"));
        }
        servers = listen(dir, httpPort, httpsPort, this::handle);
    }

    /**
     * Serves handler on 127.0.0.1 at httpPort, and at httpsPort with TLS, the key in
     * dir/searchstub.jks, which the hosts' names are signed for.
     */
    public static HttpServer[] listen(String dir, int httpPort, int httpsPort, HttpHandler handler) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(Paths.get(dir, "searchstub.jks").toFile())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer[] servers = {HttpServer.create(new InetSocketAddress(loopback, httpPort), 0), https};
        for (HttpServer server : servers) {
            server.createContext("/", handler);
            server.start();
        }
        return servers;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host") + "/audio/";
        String type = "application/json; charset=utf-8";
        StringBuilder json = new StringBuilder();
        String[] entry;
        byte[] body;
        if (path.equals("/p/search")) {
            // ringtone search: w = key, px = offset, ps = page size; Gson reads bean.ResultInfo
            for (String[] e : find(q.get("w"), Integer.parseInt(q.get("px")), Integer.parseInt(q.get("ps")))) {
                json.append(json.length() == 0 ? "" : ",").append("{\"id\":").append(str(e[0]))
                        .append(",\"title\":").append(str(e[2])).append(",\"singer\":").append(str(e[3]))
                        .append(",\"audiourl\":").append(str(base + e[1] + ".wav")).append("}");
            }
            body = ("{\"data\":[" + json + "]}").getBytes(UTF_8);
        } else if (path.equals("/song_search_v2")) {
            // song search: keyword, page from 1, pagesize; fastjson reads com.fenrivex.bean.SongInfo
            int size = Integer.parseInt(q.get("pagesize"));
            for (String[] e : find(q.get("keyword"), (Integer.parseInt(q.get("page")) - 1) * size, size)) {
                json.append(json.length() == 0 ? "" : ",").append("{\"songName\":").append(str(e[2]))
                        .append(",\"singerName\":").append(str(e[3])).append(",\"fileHash\":").append(str(e[1]))
                        .append("}");
            }
            body = ("{\"data\":{\"lists\":[" + json + "]}}").getBytes(UTF_8);
        } else if (path.equals("/yy/index.php") && "play/getdata".equals(q.get("r"))) {
            // play url of a file hash; fastjson reads com.fenrivex.bean.SongUrlInfo
            entry = byHash(q.get("hash"));
            body = ("{\"data\":{" + (entry == null ? "" : "\"play_url\":" + str(base + entry[1] + ".wav")) + "}}")
                    .getBytes(UTF_8);
        } else if (path.startsWith("/audio/") && (entry = byHash(path.substring(7).replace(".wav", ""))) != null) {
            body = wav(Integer.parseInt(entry[4]), Integer.parseInt(entry[5]));
            type = "audio/wav";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Entries whose title or singer holds the key (any case), from offset, at most limit. */
    private List<String[]> find(String key, int offset, int limit) {
        List<String[]> found = new ArrayList<>();
        for (String[] e : catalog) {
            if (e[2].toLowerCase().contains(key.toLowerCase()) || e[3].toLowerCase().contains(key.toLowerCase())) {
                found.add(e);
            }
        }
        return found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
    }

    private String[] byHash(String hash) {
        for (String[] e : catalog) {
            if (e[1].equalsIgnoreCase(hash)) return e;
        }
        return null;
    }

    /** 16-bit mono PCM WAV, 22050 Hz, a sine tone of hz for the given seconds. */
    static byte[] wav(int hz, int seconds) {
        int rate = 22050, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
