import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

/**
 * Stand-in for the "Get more games" catalogue server that HelperThread POSTs to (the JAD's
 * MoreGames-Server link). Plain HTTP on 127.0.0.1; it answers from its own two online games, n1
 * and n2, in category cat1, and builds each reply from what the request asks:
 * op 0 (catalogue: version, lang, content size), op 1 (game details: version, code, lang, content
 * size), op 2 (screenshot: version, code, content size). A GET (the games' download links) gets a
 * plain text page.
 *
 *     java -cp target/classes CatalogueServer [target/tcrisis.jad]
 *
 * takes its port from the JAD's MoreGames-Server link (Maven property store.port, default 8642).
 */
public class CatalogueServer {
    static final java.util.List<String> CODES = java.util.Arrays.asList("n1", "n2");
    static final String[] TITLES = {"Net Racer", "Net Miner"};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CatalogueServer::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        String jad = args.length > 0 ? args[0] : "target/tcrisis.jad";
        for (String line : Files.readAllLines(Paths.get(jad))) {
            if (line.startsWith("MoreGames-Server:")) {
                int port = new java.net.URL(line.substring(17).trim()).getPort();
                start(port);
                System.out.println("Catalogue stand-in on http://127.0.0.1:" + port + "/");
                return;
            }
        }
        throw new IllegalArgumentException("no MoreGames-Server in " + jad);
    }

    static void answer(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!"POST".equals(ex.getRequestMethod())) {
            out.write(("TCrisis stand-in: download page of " + ex.getRequestURI().getPath() + "\n").getBytes("UTF-8"));
        } else {
            DataInputStream in = new DataInputStream(ex.getRequestBody());
            int op = in.readByte();
            String version = in.readUTF();
            String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/get/";
            if (op == 0) {
                String lang = in.readUTF();
                in.readUTF(); // content size
                byte[][] games = new byte[CODES.size()][];
                for (int i = 0; i < games.length; i++) {
                    games[i] = row(CODES.get(i), TITLES[i] + " " + lang, "", base + CODES.get(i), "gs_icon.png", "", "1", "0");
                }
                byte[] catalogue = concat(
                        array(row("cat1", "Action", "", "", "gs_icon.png", "", "0", "0")),
                        array(games),
                        string("cat1,g3"),
                        array(string("cat1,n1,n2")));
                reply(ex, catalogue);
                return;
            }
            String code = in.readUTF();
            int index = CODES.indexOf(code);
            if (op == 1) {
                String lang = in.readUTF();
                String size = in.readUTF();
                reply(ex, index < 0 ? string("") : row(code, TITLES[index] + " " + lang,
                        TITLES[index] + " (" + lang + ", catalogue " + version + ") for " + size + " screens.",
                        "", "", code + "_shot.png", "1", "0"));
                return;
            }
            String[] size = in.readUTF().split("x");
            if (index < 0) {
                reply(ex, string("not"));
                return;
            }
            BufferedImage img = new BufferedImage(Integer.parseInt(size[0]) * 5 / 6, Integer.parseInt(size[1]) * 15 / 32, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            reply(ex, object(2, png.toByteArray()));
            return;
        }
        ex.sendResponseHeaders(200, out.size());
        ex.getResponseBody().write(out.toByteArray());
        ex.close();
    }

    /** Status 200, s32 total size, then the objects. */
    static void reply(HttpExchange ex, byte[] objects) throws IOException {
        ex.sendResponseHeaders(200, objects.length + 4);
        DataOutputStream out = new DataOutputStream(ex.getResponseBody());
        out.writeInt(objects.length);
        out.write(objects);
        out.close();
    }

    /** Object = u8 type, s32 size, payload (0 STRING, 2 RAW, 3 ARRAY). */
    static byte[] object(int type, byte[] payload) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(type);
        d.writeInt(payload.length);
        d.write(payload);
        return b.toByteArray();
    }

    static byte[] string(String s) throws IOException {
        return object(0, s.getBytes("UTF-8"));
    }

    static byte[] array(byte[]... items) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new DataOutputStream(b).writeInt(items.length);
        for (byte[] item : items) {
            b.write(item);
        }
        return object(3, b.toByteArray());
    }

    static byte[] row(String... fields) throws IOException {
        byte[][] items = new byte[fields.length][];
        for (int i = 0; i < fields.length; i++) {
            items[i] = string(fields[i]);
        }
        return array(items);
    }

    static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            b.write(p);
        }
        return b.toByteArray();
    }
}
