/*
 * Stand-in for the app's servers (not a defect of the app): the app names its back ends by fixed
 * host names and addresses (app.newsservice.example, appuser.example, appuser.news.example,
 * api.news.example[:8080], appapi.paper.example, users.example[:8080], server.example:8181,
 * 203.0.113.10[:8080], 203.0.113.11, api.weibo.com, open.weibo.cn). With the JVM settings
 * socksProxyHost=127.0.0.1 and socksProxyPort=<port of this server>, every socket the app opens
 * comes here. This server speaks SOCKS5 (no authentication, CONNECT by IPv4 address or domain
 * name), then reads the HTTP/1.1 requests on that connection and answers each one for the host,
 * port and path asked, from a small seed data set (stubs/server/data, or the directory named by
 * the system property "standin.data") and from what the app posted since the start.
 * A connection whose first byte is not 0x05 is read as plain HTTP (handy for tests and curl).
 * After the SOCKS handshake, a connection that opens with a TLS handshake is answered over TLS, with
 * a self-signed certificate for the hosts the app reaches by https (made once per JVM with the
 * JDK's keytool); whoever starts the server makes the app trust it through tls().
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;


public class StandInServer {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private final Store store;
    private final NewsService news;
    private final UserService users;
    private final AskService ask;
    private final WorkService work;
    private final WeiboService weibo;
    private final MediaService media;

    private ServerSocket serverSocket;
    private ExecutorService pool;
    private volatile boolean running;
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());

    public StandInServer() {
        this(defaultDataDir());
    }

    public StandInServer(File dataDir) {
        store = new Store(dataDir);
        media = new MediaService(store);
        users = new UserService(store, media);
        news = new NewsService(store);
        ask = new AskService(store);
        work = new WorkService(store);
        weibo = new WeiboService(store);
        news.setWork(work);
        news.setAsk(ask);
        work.setNews(news);
        media.setNews(news);
    }

    static File defaultDataDir() {
        return new File(System.getProperty("standin.data", "stubs/server/data"));
    }

    private static final char[] KEY_PASSWORD = "stand-in".toCharArray();
    private static SSLContext tls;

    /**
     * The TLS context of this server: its certificate and key, and a trust in that certificate
     * alone, for the app's https connections.
     */
    public static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File file = File.createTempFile("stand-in", ".p12");
            file.delete();
            file.deleteOnExit();
            // The certificate names only users.example and api.news.example. A client that checks
            // host names rejects it over https for any other host the app routes here.
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in", "-ext", "SAN=dns:users.example,dns:api.news.example",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(KEY_PASSWORD))
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, KEY_PASSWORD);
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509");
            km.init(keys, KEY_PASSWORD);
            TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX");
            // The trust managers are built from the same one-entry keystore. The returned context
            // therefore trusts this self-signed certificate alone, not the JDK's default
            // authorities.
            tm.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        }
        return tls;
    }

    /** Binds 127.0.0.1 on a free port and returns it. */
    public int start() throws IOException {
        return start(0);
    }

    public synchronized int start(int port) throws IOException {
        if (running) {
            return serverSocket.getLocalPort();
        }
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            int n;

            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server-" + (n++));
                t.setDaemon(true);
                return t;
            }
        });
        running = true;
        pool.execute(new Runnable() {
            public void run() {
                acceptLoop();
            }
        });
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
            open.clear();
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** What the app posted (comments, tips, feedback, questions, uploads, mails, SMS...). */
    public Store store() {
        return store;
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = serverSocket.accept();
                open.add(s);
                pool.execute(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                });
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            } catch (java.util.concurrent.RejectedExecutionException e) {
                return;
            }
        }
    }

    // ------------------------------------------------------------------ connection

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            PushbackInputStream in = new PushbackInputStream(socket.getInputStream(), 1);
            OutputStream out = socket.getOutputStream();
            String targetHost = null;
            int targetPort = 80;
            int first = in.read();
            if (first < 0) {
                return;
            }
            if (first == 0x05) {
                // SOCKS5 greeting: VER NMETHODS METHODS...
                int n = readByte(in);
                byte[] methods = readFully(in, n);
                boolean noAuth = false;
                for (byte m : methods) {
                    if (m == 0) {
                        noAuth = true;
                    }
                }
                if (!noAuth) {
                    out.write(new byte[] {5, (byte) 0xFF});
                    out.flush();
                    return;
                }
                // Only method 0 (no authentication) is accepted. A client that does not offer it
                // gets 0xFF and the connection closes, where a SOCKS5 server may also offer
                // methods such as username/password.
                out.write(new byte[] {5, 0});
                out.flush();
                // request: VER CMD RSV ATYP DST.ADDR DST.PORT
                readByte(in);
                int cmd = readByte(in);
                readByte(in);
                int atyp = readByte(in);
                if (atyp == 1) {
                    byte[] a = readFully(in, 4);
                    targetHost = (a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255);
                } else if (atyp == 3) {
                    int len = readByte(in);
                    targetHost = new String(readFully(in, len), "ISO-8859-1");
                } else if (atyp == 4) {
                    targetHost = InetAddress.getByAddress(readFully(in, 16)).getHostAddress();
                } else {
                    socksReply(out, 8);
                    return;
                }
                byte[] p = readFully(in, 2);
                targetPort = ((p[0] & 255) << 8) | (p[1] & 255);
                // Only CONNECT is served; BIND (2) and UDP ASSOCIATE (3) get reply 7, command not
                // supported. Even for CONNECT, no outgoing connection to the target is made: the
                // host and port only steer the routing of the HTTP requests read afterwards.
                if (cmd != 1) {
                    socksReply(out, 7);
                    return;
                }
                socksReply(out, 0);
                int next = in.read();
                if (next < 0) {
                    return;
                }
                // A SOCKS proxy relays the tunnel's bytes untouched, but here a first byte of 0x16
                // (a TLS handshake record) makes this server end the TLS session itself. The byte
                // already read is handed back to the SSL socket through the ByteArrayInputStream,
                // so the handshake reaches it whole.
                if (next == 0x16) {
                    // a TLS handshake record: the app asked for https
                    Socket secure = tls().getSocketFactory().createSocket(socket,
                            new ByteArrayInputStream(new byte[] {(byte) next}), true);
                    httpLoop(new PushbackInputStream(secure.getInputStream(), 1), secure.getOutputStream(),
                            targetHost, targetPort, true);
                    return;
                }
                in.unread(next);
            } else {
                in.unread(first);
            }
            httpLoop(in, out, targetHost, targetPort, false);
        } catch (EOFException e) {
            // client went away
        } catch (SocketException e) {
            // client went away
        } catch (java.net.SocketTimeoutException e) {
            // idle keep-alive
        } catch (Exception e) {
            System.err.println("stand-in server: " + e);
        } finally {
            open.remove(socket);
            try {
                socket.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    private static void socksReply(OutputStream out, int rep) throws IOException {
        out.write(new byte[] {5, (byte) rep, 0, 1, 127, 0, 0, 1, 0, 0});
        out.flush();
    }

    private void httpLoop(PushbackInputStream in, OutputStream out, String targetHost, int targetPort,
            boolean tls) throws IOException {
        while (true) {
            Request req = readRequest(in, out, targetHost, targetPort, tls);
            if (req == null) {
                return;
            }
            store.record("request", Store.obj("url", req.baseUrl() + req.path));
            Response res;
            try {
                res = dispatch(req);
            } catch (Exception e) {
                e.printStackTrace();
                res = Response.text(500, "server error: " + e);
            }
            if (res == null) {
                res = Response.json(404, Store.obj("status", "error", "message", "not found: " + req.host + ":"
                        + req.port + req.path));
            }
            boolean close = "close".equalsIgnoreCase(req.header("connection"))
                    || "HTTP/1.0".equals(req.version) && !"keep-alive".equalsIgnoreCase(req.header("connection"));
            res.write(out, close, "HEAD".equals(req.method));
            if (close) {
                return;
            }
        }
    }

    // ------------------------------------------------------------------ routing

    static final String[] NEWS_HOSTS = {"app.newsservice.example", "appuser.example", "appuser.news.example",
        "api.news.example", "appapi.paper.example", "users.example"};
    static final String[] USER_HOSTS = {"users.example", "appuser.example", "api.news.example"};

    private static boolean in(String host, String... hosts) {
        for (String h : hosts) {
            if (h.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    Response dispatch(Request req) throws Exception {
        String host = req.host;
        String path = req.path;
        synchronized (store) {
            if ("/uploadimg.php".equals(path) && in(host, "203.0.113.10", "203.0.113.11") && req.port == 80) {
                return media.uploadImg(req);
            }
            if (in(host, "server.example") && req.port == 8181 && path.startsWith("/allucenter/api/")) {
                return work.handle(req, path.substring("/allucenter/api/".length()));
            }
            if (in(host, "203.0.113.10") && req.port == 8080 && path.startsWith("/appcms/api/ask/")) {
                return ask.handle(req, path.substring("/appcms/api/ask/".length()));
            }
            if (in(host, USER_HOSTS) && req.port == 8080 && path.startsWith("/api/v1/")) {
                // /api/v1/{app}/user/...; the app segment may be a key or a literal "{0}"
                int i = path.indexOf("/user/", "/api/v1/".length());
                if (i > 0) {
                    return users.handle(req, path.substring(i + "/user/".length()));
                }
            }
            if (in(host, "api.weibo.com", "open.weibo.cn")) {
                Response r = weibo.handle(req, path);
                if (r != null) {
                    return r;
                }
            }
            if (in(host, NEWS_HOSTS) && req.port == 80 && path.startsWith("/i/")) {
                return news.handle(req, path.substring(3));
            }
            return media.handle(req);
        }
    }

    // ------------------------------------------------------------------ HTTP reading

    private Request readRequest(PushbackInputStream in, OutputStream out, String targetHost, int targetPort,
            boolean tls) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int b = in.read();
            if (b < 0) {
                if (head.size() == 0) {
                    return null;
                }
                throw new EOFException();
            }
            if (head.size() == 0 && (b == '\r' || b == '\n')) {
                continue; // stray line ends between requests
            }
            head.write(b);
            if (head.size() > 256 * 1024) {
                throw new IOException("header too large");
            }
            if (b == '\r' && (state == 0 || state == 2)) {
                state++;
            } else if (b == '\n' && (state == 1 || state == 3)) {
                state++;
            } else if (b == '\n' && state == 0) {
                // bare LF line ends
                state = 2;
            } else if (b == '\n' && state == 2) {
                state = 4;
            } else {
                state = 0;
            }
        }
        String text = new String(head.toByteArray(), UTF8);
        String[] lines = text.split("\r?\n");
        Request req = new Request();
        String line = lines[0];
        int s1 = line.indexOf(' ');
        int s2 = line.lastIndexOf(' ');
        if (s1 < 0 || s2 <= s1) {
            throw new IOException("bad request line: " + line);
        }
        req.method = line.substring(0, s1).toUpperCase(Locale.ROOT);
        req.version = line.substring(s2 + 1).trim();
        String target = line.substring(s1 + 1, s2).trim();
        for (int i = 1; i < lines.length; i++) {
            int c = lines[i].indexOf(':');
            if (c > 0) {
                req.headers.put(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT), lines[i].substring(c + 1).trim());
            }
        }
        req.tls = tls;
        String hostHeader = req.header("host");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            String rest = target.substring(target.indexOf("://") + 3);
            int slash = rest.indexOf('/');
            hostHeader = slash < 0 ? rest : rest.substring(0, slash);
            target = slash < 0 ? "/" : rest.substring(slash);
        }
        int defaultPort = targetHost != null ? targetPort : (tls ? 443 : 80);
        if (hostHeader != null && hostHeader.length() > 0) {
            int c = hostHeader.lastIndexOf(':');
            if (c > 0 && hostHeader.indexOf(']') < c) {
                req.host = hostHeader.substring(0, c);
                try {
                    req.port = Integer.parseInt(hostHeader.substring(c + 1));
                } catch (NumberFormatException e) {
                    req.port = defaultPort;
                }
            } else {
                req.host = hostHeader;
                req.port = targetHost != null ? targetPort : (tls ? 443 : 80);
            }
        } else {
            // With no Host header, the host falls back to the SOCKS target or "localhost". An
            // HTTP/1.1 server answers 400 to a request that lacks Host.
            req.host = targetHost == null ? "localhost" : targetHost;
            req.port = defaultPort;
        }
        int q = target.indexOf('?');
        req.rawPath = q < 0 ? target : target.substring(0, q);
        // URLDecoder turns '+' into a space, as form decoding does, but '+' is literal in a URL
        // path. Escaping it to %2B first keeps it, so "/a+b" stays "/a+b" rather than "/a b".
        req.path = decode(req.rawPath.replace("+", "%2B"));
        req.query = q < 0 ? "" : target.substring(q + 1);
        parseParams(req.query, req.params);

        // body
        if ("100-continue".equalsIgnoreCase(req.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF8));
            out.flush();
        }
        String te = req.header("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
                if (size == 0) {
                    while (readLine(in).length() > 0) {
                        // trailers
                    }
                    break;
                }
                body.write(readFully(in, size));
                readLine(in);
            }
            req.body = body.toByteArray();
        } else {
            String cl = req.header("content-length");
            int len = cl == null ? 0 : Integer.parseInt(cl.trim());
            req.body = readFully(in, len);
        }
        String ct = req.header("content-type");
        if (ct != null) {
            String lct = ct.toLowerCase(Locale.ROOT);
            if (lct.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(req.body, UTF8), req.params);
            } else if (lct.startsWith("multipart/form-data")) {
                parseMultipart(req, ct);
            }
        } else if (req.body.length > 0 && !looksLikeJson(req.body)) {
            parseParams(new String(req.body, UTF8), req.params);
        }
        return req;
    }

    private static boolean looksLikeJson(byte[] body) {
        for (byte b : body) {
            if (b == ' ' || b == '\r' || b == '\n' || b == '\t') {
                continue;
            }
            return b == '{' || b == '[';
        }
        return false;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c < 0 && b.size() == 0) {
            throw new EOFException();
        }
        return new String(b.toByteArray(), UTF8);
    }

    static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new EOFException();
            }
            off += r;
        }
        return b;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void parseParams(String s, Map<String, String> into) {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static void parseMultipart(Request req, String contentType) throws IOException {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] body = req.body;
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            // skip the line end after the delimiter
            if (start < body.length && body[start] == '\r') {
                start++;
            }
            if (start < body.length && body[start] == '\n') {
                start++;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            int sepLen = 4;
            if (headEnd < 0) {
                headEnd = indexOf(body, "\n\n".getBytes(UTF8), start);
                sepLen = 2;
            }
            if (headEnd < 0) {
                break;
            }
            String heads = new String(body, start, headEnd - start, UTF8);
            int dataStart = headEnd + sepLen;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) {
                break;
            }
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            } else if (dataEnd >= 1 && body[dataEnd - 1] == '\n') {
                dataEnd -= 1;
            }
            Part p = new Part();
            for (String h : heads.split("\r?\n")) {
                int c = h.indexOf(':');
                if (c < 0) {
                    continue;
                }
                String name = h.substring(0, c).trim().toLowerCase(Locale.ROOT);
                String value = h.substring(c + 1).trim();
                if ("content-disposition".equals(name)) {
                    p.name = dispositionParam(value, "name");
                    p.filename = dispositionParam(value, "filename");
                } else if ("content-type".equals(name)) {
                    p.contentType = value;
                }
            }
            p.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, p.data, 0, p.data.length);
            if (p.filename == null && p.name != null) {
                req.params.put(p.name, new String(p.data, UTF8));
            } else {
                req.parts.add(p);
            }
            pos = next;
        }
    }

    private static String dispositionParam(String value, String key) {
        for (String piece : value.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = piece.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ request / response

    /** One HTTP request as the app sent it. */
    public static class Request {
        public String method;
        public String version;
        public String host;
        public int port;
        public String path;
        String rawPath;
        public String query;
        public boolean tls;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final List<Part> parts = new ArrayList<Part>();
        public byte[] body = new byte[0];

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** A query or form parameter; missing, and the literal "null" a client writes for a null value, give "". */
        public String param(String name) {
            String v = params.get(name);
            if (v == null || "null".equals(v)) {
                return "";
            }
            return v;
        }

        public boolean has(String name) {
            return param(name).length() > 0;
        }

        public String cookie(String name) {
            String c = header("cookie");
            if (c == null) {
                return "";
            }
            for (String piece : c.split(";")) {
                int eq = piece.indexOf('=');
                if (eq > 0 && piece.substring(0, eq).trim().equals(name)) {
                    return piece.substring(eq + 1).trim();
                }
            }
            return "";
        }

        public String bodyText() {
            return new String(body, UTF8);
        }

        public String baseUrl() {
            String scheme = tls ? "https" : "http";
            boolean defaultPort = tls ? port == 443 : port == 80;
            return scheme + "://" + host + (defaultPort ? "" : ":" + port);
        }
    }

    /** One part of a multipart/form-data body that carries a file. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }

    /** An HTTP answer. */
    public static class Response {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        static Response json(Object json) {
            return json(200, json);
        }

        static Response json(int status, Object json) {
            Response r = new Response();
            r.status = status;
            r.body = Store.toJson(json).getBytes(UTF8);
            return r;
        }

        static Response text(int status, String text) {
            Response r = new Response();
            r.status = status;
            r.contentType = "text/plain; charset=utf-8";
            r.body = text.getBytes(UTF8);
            return r;
        }

        static Response bytes(String contentType, byte[] body) {
            Response r = new Response();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        void write(OutputStream out, boolean close, boolean head) throws IOException {
            StringBuilder sb = new StringBuilder();
            sb.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            sb.append("Server: stand-in\r\n");
            sb.append("Content-Type: ").append(contentType).append("\r\n");
            sb.append("Content-Length: ").append(body.length).append("\r\n");
            for (Map.Entry<String, String> e : headers.entrySet()) {
                sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            sb.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
            out.write(sb.toString().getBytes(UTF8));
            if (!head) {
                out.write(body);
            }
            out.flush();
        }

        private static String reason(int status) {
            switch (status) {
                case 200:
                    return "OK";
                case 302:
                    return "Found";
                case 400:
                    return "Bad Request";
                case 401:
                    return "Unauthorized";
                case 404:
                    return "Not Found";
                default:
                    // Only 200, 302, 400, 401 and 404 get their standard reason phrases. Any other
                    // code below 500 gets "Status" (201 would be "Created"), and every code from
                    // 500 up gets "Server Error" (503 would be "Service Unavailable").
                    return status >= 500 ? "Server Error" : "Status";
            }
        }
    }

    // ------------------------------------------------------------------ main

    /** Starts the server on the port given as the first argument (or a free one) and prints the port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = new StandInServer();
        int p = server.start(port);
        System.out.println(p);
        System.out.flush();
        Thread.currentThread().join();
    }
}
