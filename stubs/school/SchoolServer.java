// Stand-in for the school's .NET WCF service (service2.svc), written for this project: SOAP 1.1 over the
// JDK's HTTP server, data kept in memory and seeded from stubs/school-data.json, uploads served from /files/.
package school;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SchoolServer {

    public interface Method {
        String call(Call c) throws Exception;
    }

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String PATH = "/service2.svc";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The in-memory data, seeded from the data file. */
    public final JsonObject db;
    /** Files in it are served at /files/<name>. */
    public final File filesDir;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Method> methods = new HashMap<String, Method>();
    /** Parameter names of each method, in wcf.txt order. */
    private final Map<String, List<String>> params = new HashMap<String, List<String>>();
    /** session key -> user id */
    final Map<String, String> sessions = new HashMap<String, String>();

    private SchoolServer(int port) throws IOException {
        db = JsonParser.parseString(read(System.getProperty("school.data", "stubs/school-data.json"))).getAsJsonObject();
        JsonObject wcf = JsonParser.parseString(read(System.getProperty("school.wcf", "src/main/assets/wcf.txt"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : wcf.entrySet()) {
            List<String> names = new ArrayList<String>();
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                names.add(p.getAsJsonObject().get("paramName").getAsString());
            }
            params.put(e.getKey(), names);
        }
        filesDir = Files.createTempDirectory("school-files").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext(PATH, this::soap);
        http.createContext("/files/", this::file);

        // One line per area.
        CoreMethods.register(this);
        RepairMethods.register(this);
        NoticeMethods.register(this);
        HomeworkMethods.register(this);
        NewsMethods.register(this);
        MailboxMethods.register(this);
        CircleMethods.register(this);
        LeaveMethods.register(this);
        VoteMethods.register(this);
    }

    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getUrl());
    }

    public String getUrl() {
        return base() + PATH;
    }

    public String fileUrl(String name) {
        try {
            return base() + "/files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        File[] files = filesDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        filesDir.delete();
    }

    public synchronized void register(String methodName, Method m) {
        methods.put(methodName, m);
    }

    /** Serves text/html for GET pathPrefix + rest; a null page answers 404. */
    public void page(String pathPrefix, Function<String, String> htmlByRest) {
        http.createContext(pathPrefix, ex -> {
            String html;
            synchronized (this) {
                html = htmlByRest.apply(ex.getRequestURI().getPath().substring(pathPrefix.length()));
            }
            if (html == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The db array by name, created empty if missing. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The user object (from table "users") of a session, or null. */
    public synchronized JsonObject user(String sessionKey) {
        String id = sessionKey == null ? null : sessions.get(sessionKey);
        if (id == null) {
            return null;
        }
        for (JsonElement u : table("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest numeric "id" member of the table's rows ("1" for an empty table). */
    public synchronized String newId(String table) {
        long max = 0;
        for (JsonElement row : table(table)) {
            JsonElement id = row.getAsJsonObject().get("id");
            if (id != null && id.getAsString().matches("\\d{1,18}")) {
                max = Math.max(max, Long.parseLong(id.getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    /** Stores the file under its name (made unique if taken) and returns its served URL. */
    public synchronized String saveFile(String name, byte[] data) {
        File f = new File(filesDir, name);
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; f.exists(); i++) {
            f = new File(filesDir, stem + "_" + i + ext);
        }
        try {
            Files.write(f.toPath(), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return fileUrl(f.getName());
    }

    /** Unpacks a base64 zip into filesDir (directories in entry names dropped) and returns the URLs in entry order. */
    public synchronized List<String> unzipBase64(String base64Zip) {
        List<String> urls = new ArrayList<String>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64Zip)))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
                    urls.add(saveFile(name, zip.readAllBytes()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return urls;
    }

    public static String ok() {
        return "{\"result\":true}";
    }

    public static String fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("msg", message);
        return json(o);
    }

    public static String json(Object o) {
        return GSON.toJson(o);
    }

    private void soap(HttpExchange ex) throws IOException {
        String methodName = null;
        String reply;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
            Element method = firstElement(child(envelope, "Body"));
            if (method != null) {
                methodName = method.getLocalName();
            } else if (ex.getRequestHeaders().getFirst("SOAPAction") != null) {
                String action = ex.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
                methodName = action.substring(action.lastIndexOf('/') + 1);
            }
            // Parameters by wcf.txt names; a method missing there takes its elements in document order.
            Map<String, String> values = new LinkedHashMap<String, String>();
            for (Element p = firstElement(method); p != null; p = nextElement(p)) {
                boolean nil = "true".equals(p.getAttributeNS(XSI, "nil"));
                values.put(p.getLocalName(), nil ? null : p.getTextContent());
            }
            List<String> names = params.containsKey(methodName) ? params.get(methodName) : new ArrayList<String>(values.keySet());
            String[] args = new String[names.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = values.get(names.get(i));
            }
            String result;
            synchronized (this) {
                Method m = methods.get(methodName);
                if (m == null) {
                    throw new IllegalArgumentException("Unknown method: " + methodName);
                }
                result = m.call(new Call(this, methodName, args));
            }
            reply = "<" + methodName + "Response xmlns=\"http://tempuri.org/\"><" + methodName + "Result>"
                    + (result == null ? "" : escape(result)) + "</" + methodName + "Result></" + methodName + "Response>";
        } catch (Exception e) {
            System.err.println("school: " + methodName + ": " + e);
            status = 500;
            reply = "<s:Fault><faultcode>s:Server</faultcode><faultstring>" + escape(e.getMessage() != null ? e.getMessage() : e.toString())
                    + "</faultstring></s:Fault>";
        }
        String xml = "<s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body>" + reply + "</s:Body></s:Envelope>";
        send(ex, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = new File(filesDir, name);
        if (name.contains("/") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Element child(Element parent, String localName) {
        for (Element e = firstElement(parent); e != null; e = nextElement(e)) {
            if (localName.equals(e.getLocalName())) {
                return e;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        if (parent == null) {
            return null;
        }
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Element e) {
        Node n = e.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
