/*
 * Stand-in for the app's servers: one local HTTP server (JDK com.sun.net.httpserver on 127.0.0.1)
 * that answers for all the app's placeholder hosts (catalog.example, catalog-service.example,
 * user.example, user.service.example, update.example, order.example, clientapi.example,
 * dir.wo186.tv, 203.0.113.10). None of those hosts is ever called: the app reaches this server through the JVM
 * proxy setting (http.proxyHost/http.proxyPort, see startAsProxy), so requests arrive with the
 * absolute URI of the placeholder host and are dispatched on path and body alone.
 *
 * Served now:
 *   POST, XML body <request><command>...   the catalog (StandInCatalog), whatever the path
 *   GET  /img/{code}_{type}.png            a small PNG
 *   GET  /hls/{code}/index.m3u8            a playlist whose segment lines are /hls/{code}/{code}@{n}.ts
 *   GET  /hls/{code}/{code}@{n}.ts         a segment (MPEG-TS null packets)
 *   GET  /vod/{code}.mp4                   mp4 bytes; a Range request gets its part (206, Content-Range)
 * {code} is a content code or an item code "{content}_{episode}". The update server (StandInUpdate),
 * the carrier's free-flow service (StandInFreeFlow), the order server (StandInOrder), the user
 * centre (StandInUserCentre), the app list (StandInAppServer) and small web pages (StandInWeb) answer
 * their own requests. Anything else gets 404.
 */
package com.nornezo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

    private static final int SEGMENTS = 3;
    private static final Pattern IMAGE = Pattern.compile("/img/(.+)_(\\d+)\\.png");
    private static final Pattern PLAYLIST = Pattern.compile("/hls/([^/]+)/index\\.m3u8");
    private static final Pattern SEGMENT = Pattern.compile("/hls/([^/]+)/\\1@(\\d+)\\.ts");
    private static final Pattern MP4 = Pattern.compile("/vod/([^/]+)\\.mp4");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private static StandInServer proxy;

    private final StandInCatalog catalog;
    private final HttpServer server;
    private final ExecutorService executor;

    /** A server on a free port; call start(). */
    public StandInServer() throws IOException {
        this(0);
    }

    /** A server on the given port (0: a free one); call start(). */
    public StandInServer(int port) throws IOException {
        catalog = StandInCatalog.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /**
     * Starts a server on a free port and points the JVM's HTTP proxy setting at it, so every
     * placeholder host the app calls is answered here. http.nonProxyHosts is set empty, so no host
     * bypasses the proxy. One server serves the whole JVM: later calls return it.
     */
    public static synchronized StandInServer startAsProxy() throws IOException {
        if (proxy == null) {
            proxy = new StandInServer().start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return proxy;
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
                if (body.startsWith("<")) {
                    Map<String, String> request = parseRequest(body);
                    String answer = request == null ? null : catalog.answer(request.get("command"), request);
                    if (answer != null) {
                        send(exchange, 200, "application/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                if (StandInUpdate.answer(exchange, path, body)) {
                    return;
                }
                if (StandInFreeFlow.post(exchange, path, body)) {
                    return;
                }
                if (StandInOrder.post(exchange, path)) {
                    return;
                }
                // The user centre: JSON envelopes {"cmd":...} on any path (the download screen posts
                // them to catalog paths too), and its sign-in form.
                if (StandInUserCentre.post(exchange, path, body)) {
                    return;
                }
            } else if ("GET".equals(exchange.getRequestMethod())) {
                if (get(exchange, path)) {
                    return;
                }
                byte[] page = StandInWeb.page(path);
                if (page != null) {
                    send(exchange, 200, "text/html; charset=utf-8", page);
                    return;
                }
                if (StandInAppServer.get(exchange, path) || StandInFreeFlow.get(exchange, path)
                        || StandInUserCentre.get(exchange, path)) {
                    return;
                }
            }
            send(exchange, 404, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    /** The media and image answers; false when the path is none of them. */
    private boolean get(HttpExchange exchange, String path) throws IOException {
        Matcher m;
        if ((m = IMAGE.matcher(path)).matches() && catalog.hasContent(m.group(1))) {
            send(exchange, 200, "image/png", png(m.group(1) + m.group(2)));
        } else if ((m = PLAYLIST.matcher(path)).matches() && catalog.hasMedia(m.group(1))) {
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < SEGMENTS; i++) {
                sb.append("#EXTINF:10.0,\n/hls/").append(m.group(1)).append('/').append(m.group(1))
                        .append('@').append(i).append(".ts\n");
            }
            sb.append("#EXT-X-ENDLIST\n");
            send(exchange, 200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
        } else if ((m = SEGMENT.matcher(path)).matches() && catalog.hasMedia(m.group(1))
                && Integer.parseInt(m.group(2)) < SEGMENTS) {
            byte[] ts = new byte[188 * 40];
            for (int i = 0; i < ts.length; i += 188) {
                // A null packet: sync byte, PID 0x1FFF, payload only.
                ts[i] = 0x47;
                ts[i + 1] = 0x1F;
                ts[i + 2] = (byte) 0xFF;
                ts[i + 3] = 0x10;
            }
            send(exchange, 200, "video/mp2t", ts);
        } else if ((m = MP4.matcher(path)).matches() && catalog.hasMedia(m.group(1))) {
            byte[] mp4 = new byte[32 * 1024];
            byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            System.arraycopy(head, 0, mp4, 0, head.length);
            int mdat = mp4.length - head.length;
            byte[] box = {(byte) (mdat >>> 24), (byte) (mdat >>> 16), (byte) (mdat >>> 8), (byte) mdat, 'm', 'd', 'a', 't'};
            System.arraycopy(box, 0, mp4, head.length, box.length);
            sendRange(exchange, "video/mp4", mp4);
        } else {
            return false;
        }
        return true;
    }

    /** The children of <request> as name to text (command included), or null when it is not one. */
    private static Map<String, String> parseRequest(String body) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            if (!"request".equals(root.getTagName())) {
                return null;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    fields.put(n.getNodeName(), n.getTextContent());
                }
            }
            return fields.containsKey("command") ? fields : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A 64x36 PNG in one colour picked from the key. */
    static byte[] png(String key) throws IOException {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xFF) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The body, or for "Range: bytes=first-[last]" that part with the whole length in Content-Range. */
    private static void sendRange(HttpExchange exchange, String type, byte[] body) throws IOException {
        Matcher m = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (!m.matches()) {
            send(exchange, 200, type, body);
            return;
        }
        int first = Integer.parseInt(m.group(1));
        int last = m.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(m.group(2)), body.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
        send(exchange, 206, type, Arrays.copyOfRange(body, first, last + 1));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
