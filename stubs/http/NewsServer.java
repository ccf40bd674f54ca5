// Build and run: javac -d /tmp/newsserver stubs/http/NewsServer.java && java -cp /tmp/newsserver NewsServer 18080 stubs/http
//
// HTTP stand-in for the app's web server: news lists as XML (NewsListHolder, NewsColumnHolder,
// NewsGroupHolder), article pages for the reader, a placeholder logo per stock code
// (StockLogoManager) and files for download with Range support plus the file list
// (DownloadFileManager, FileDownloadTask). News items come from news.txt, the file list from
// filelist.txt (with release.txt, a newer list's version line and its app package, while one is
// published) and the files from files/, all in the directory given after the port.
//
//   /news/columns.xml                        <item><name/><today/><url/></item> per column
//   /news/list.xml?column=C                  <news title source link/> for column C
//   /news/group.xml?column=C|stock=S&page=N  paged <item><seq/><title/><ctime/><source/><url/><digest/></item>
//   /news/xmlStockSelf?codes=A,B&page=N      the same for news on any of the codes (404 if none)
//   /news/article?seq=N                      HTML page of one item
//   /statement                               HTML page of the disclaimer in statement.txt
//   /logo/<code>.png                         placeholder logo, colour taken from the code
//   /files/<name>                            a file from files/, honouring "Range: bytes=N-"
//   /filelist.xml                            the file list, urls pointing at /files/

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class NewsServer {
    static final int PAGE_SIZE = 10;
    static File dir;

    static class Item {
        String seq, column, time, source, title, digest;
        List<String> codes;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        dir = new File(args.length > 1 ? args[1] : ".");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", NewsServer::handle);
        server.start();
        System.out.println("NewsServer on 127.0.0.1:" + port + " serving " + dir.getAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.equals("/news/columns.xml")) {
                sendXml(ex, columns(base));
            } else if (path.equals("/news/list.xml")) {
                sendXml(ex, headlines(base, q.get("column")));
            } else if (path.equals("/news/group.xml") || path.equals("/news/xmlStockSelf")) {
                List<String> codes = null;
                if (q.get("stock") != null) codes = Arrays.asList(q.get("stock").split(","));
                if (q.get("codes") != null) codes = Arrays.asList(q.get("codes").split(","));
                String column = q.get("column");
                List<Item> items = select(column, codes);
                // the news search (key): the items whose title or digest holds the text
                String key = q.get("key");
                if (key != null) items.removeIf(it -> key.isEmpty() || !(it.title + it.digest).contains(key));
                if (path.endsWith("xmlStockSelf") && (codes == null || items.isEmpty())) {
                    sendText(ex, 404, "no news\n");
                    return;
                }
                int page = 1;
                try { page = Math.max(1, Integer.parseInt(q.get("page").trim())); } catch (Exception e) { }
                String name = column != null ? columnName(column) : codes != null ? String.join(",", codes) : key != null ? key : "";
                sendXml(ex, group(base, name, items, page));
            } else if (path.equals("/news/article")) {
                Item it = find(q.get("seq"));
                if (it == null) { sendText(ex, 404, "no such item\n"); return; }
                String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(it.title) + "</title></head><body><h3>"
                        + esc(it.title) + "</h3><p>" + esc(it.source) + " " + esc(time(it.time)) + "</p><p>"
                        + esc(it.digest) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/statement")) {
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
                for (String l : Files.readAllLines(new File(dir, "statement.txt").toPath(), StandardCharsets.UTF_8)) {
                    if (!l.trim().isEmpty() && !l.startsWith("#")) html.append("<p>").append(esc(l)).append("</p>");
                }
                send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/logo/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", logo(path.substring(6, path.length() - 4)));
            } else if (path.equals("/filelist.xml")) {
                sendXml(ex, fileList(base));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, new File(new File(dir, "files"), new File(path.substring(7)).getName()));
            } else {
                sendText(ex, 404, "not found\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendText(ex, 500, e + "\n");
        } finally {
            ex.close();
        }
    }

    // ---- news ----

    static Map<String, String> columnNames() throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String[] f : lines("news.txt")) if (f[0].equals("column")) m.put(f[1], f[2]);
        return m;
    }

    static String columnName(String id) throws IOException {
        String n = columnNames().get(id);
        return n != null ? n : id;
    }

    static List<Item> items() throws IOException {
        List<Item> list = new ArrayList<>();
        for (String[] f : lines("news.txt")) {
            if (!f[0].equals("news") || f.length < 8) continue;
            Item it = new Item();
            it.seq = f[1]; it.column = f[2];
            it.codes = f[3].isEmpty() ? new ArrayList<>() : Arrays.asList(f[3].split(","));
            it.time = f[4]; it.source = f[5]; it.title = f[6]; it.digest = f[7];
            list.add(it);
        }
        list.sort((a, b) -> Long.compare(millis(b.time), millis(a.time)));
        return list;
    }

    static Item find(String seq) throws IOException {
        for (Item it : items()) if (it.seq.equals(seq)) return it;
        return null;
    }

    static List<Item> select(String column, List<String> codes) throws IOException {
        List<Item> out = new ArrayList<>();
        for (Item it : items()) {
            if (column != null && !it.column.equals(column)) continue;
            if (codes != null && it.codes.stream().noneMatch(codes::contains)) continue;
            out.add(it);
        }
        return out;
    }

    static String columns(String base) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Item> all = items();
        for (Map.Entry<String, String> c : columnNames().entrySet()) {
            int n = 0;
            for (Item it : all) if (it.column.equals(c.getKey()) && time(it.time).startsWith(today)) n++;
            sb.append("<item><name>").append(esc(c.getValue())).append("</name><today>").append(n)
              .append("</today><url>").append(esc(base + "/news/group.xml?column=" + c.getKey() + "&page=1"))
              .append("</url></item>");
        }
        return sb.append("</root>").toString();
    }

    static String headlines(String base, String column) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        for (Item it : select(column, null)) {
            sb.append("<news title=\"").append(esc(it.title)).append("\" source=\"").append(esc(it.source))
              .append("\" link=\"").append(esc(base + "/news/article?seq=" + it.seq)).append("\"/>");
        }
        return sb.append("</root>").toString();
    }

    static String group(String base, String name, List<Item> items, int page) {
        int total = items.size();
        int pages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
        sb.append("<columnname>").append(esc(name.isEmpty() ? "-" : name)).append("</columnname>")
          .append("<total>").append(total).append("</total><pages>").append(pages)
          .append("</pages><currentpage>").append(page).append("</currentpage>");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) {
            Item it = items.get(i);
            sb.append("<item><seq>").append(esc(it.seq)).append("</seq><title>").append(esc(it.title))
              .append("</title><ctime>").append(time(it.time)).append("</ctime><source>").append(esc(it.source))
              .append("</source><url>").append(esc(base + "/news/article?seq=" + it.seq))
              .append("</url><digest>").append(esc(it.digest)).append("</digest></item>");
        }
        return sb.append("</root>").toString();
    }

    /** "-90m", "-3h", "-2d" are taken back from now; anything else is already a time. */
    static long millis(String t) {
        if (t.startsWith("-")) {
            long n = Long.parseLong(t.substring(1, t.length() - 1));
            char u = t.charAt(t.length() - 1);
            long unit = u == 'm' ? 60000L : u == 'h' ? 3600000L : 86400000L;
            return System.currentTimeMillis() - n * unit;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String time(String t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis(t)));
    }

    // ---- logos and files ----

    static byte[] logo(String code) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((code.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String fileList(String base) throws IOException {
        List<String[]> l = lines("filelist.txt");
        if (new File(dir, "release.txt").isFile()) {
            // a newer list: the release's version line and its files join the list's
            List<String[]> r = lines("release.txt");
            l.set(0, r.get(0));
            l.addAll(r.subList(1, r.size()));
        }
        String[] head = l.get(0);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><filelist version=\"")
                .append(esc(head[0])).append("\" protocol=\"").append(esc(head[1])).append("\">");
        for (String[] f : l.subList(1, l.size())) {
            sb.append("<file><type>").append(esc(f[0])).append("</type><option>").append(esc(f[1]))
              .append("</option><purpose>").append(esc(f[2])).append("</purpose><filename>").append(esc(f[3]))
              .append("</filename><url>").append(esc(base + "/files/" + f[3])).append("</url><tip>")
              .append(esc(f[4])).append("</tip><appversion>").append(esc(f[5])).append("</appversion></file>");
        }
        return sb.append("</filelist>").toString();
    }

    static void sendFile(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            sendText(ex, 404, "no such file\n");
            return;
        }
        long len = f.length(), start = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.trim().startsWith("bytes=")) {
            String from = range.trim().substring(6).split("-")[0].trim();
            if (!from.isEmpty()) start = Long.parseLong(from);
        }
        if (start > len) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            ex.sendResponseHeaders(416, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (len - 1) + "/" + len);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len - start));
            ex.sendResponseHeaders(range != null ? 206 : 200, -1);
            return;
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, len - start == 0 ? -1 : len - start);
        try (RandomAccessFile raf = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            raf.seek(start);
            byte[] buf = new byte[8192];
            int n;
            while ((n = raf.read(buf)) > 0) out.write(buf, 0, n);
        }
    }

    // ---- helpers ----

    static List<String[]> lines(String name) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (l.trim().isEmpty() || l.startsWith("#")) continue;
            out.add(l.split("\\|", -1));
        }
        return out;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i <= 0) continue;
            String k = URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8);
            if (!m.containsKey(k)) m.put(k, URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void sendXml(HttpExchange ex, String xml) throws IOException {
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
