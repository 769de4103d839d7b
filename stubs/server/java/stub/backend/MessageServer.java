/*
 * Stand-in for the app's backend server, which can't be had: the WebSocket message server whose address
 * get_message_server.php returns (endpoints.md section 8). Plain JSON text frames, each with a "type" (the live
 * room switches on it for every frame): connect_success on open,
 * login / login_success, ping every few seconds, join_group / leave_group (announced to the group as
 * login / logout), message and command frames relayed to one user ("to") or to a group, and the "get
 * clients" query. Identities are "<user id>@<nickname>"; users are addressed by the id part.
 */
package stub.backend;

import com.google.gson.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import org.java_websocket.*;
import org.java_websocket.handshake.*;
import org.java_websocket.server.*;
import static stub.backend.Backend.*;

final class MessageServer extends WebSocketServer {
    /** What the server knows of one connection. */
    private static final class Client {
        String from, uid = "";
        JsonElement status;
        final Set<String> groups = new LinkedHashSet<>();
    }

    private final Backend b;
    private final int port;
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<String> relayed = new ArrayList<>();
    private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor();
    private int guests;

    MessageServer(Backend b, int port) throws Exception {
        super(new InetSocketAddress(Backend.HOST, port != 0 ? port : freePort()));
        this.b = b;
        this.port = getAddress().getPort();
        setReuseAddr(true);
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    int port() { return port; }

    void begin() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("WebSocket server did not start");
        int every = Integer.getInteger("backend.ws.ping", 20);
        pinger.scheduleAtFixedRate(() -> { for (WebSocket w : getConnections()) send(w, "{\"type\":\"ping\"}"); }, every, every, TimeUnit.SECONDS);
    }

    void end() {
        pinger.shutdownNow();
        try { stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    synchronized List<String> relayed() { return new ArrayList<>(relayed); }

    @Override public void onStart() { started.countDown(); }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Client c = new Client();
        synchronized (this) { c.from = "guest" + (++guests) + "@匿名"; }
        conn.setAttachment(c);
        send(conn, GSON.toJson(m("type", "connect_success", "description", "connect_success", "data", c.from)));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Client c = conn.getAttachment();
        if (c != null) for (String g : c.groups) toGroup(g, GSON.toJson(m("type", "logout", "from", c.from)), conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) { System.out.println("[backend] ws error: " + ex); }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Client c = conn.getAttachment();
        JsonObject f;
        try { f = JsonParser.parseString(text).getAsJsonObject(); } catch (Exception e) { return; }
        if (c == null) return;
        String type = str(f, "type");
        switch (type) {
            case "login" -> {
                c.from = str(f, "from").isEmpty() ? c.from : str(f, "from");
                c.uid = c.from.split("@")[0];
                c.status = f.get("status");
                send(conn, GSON.toJson(m("type", "login_success", "description", "login_success", "data", c.from)));
                for (String g : groups(f)) join(conn, c, g);
            }
            case "join_group" -> { for (String g : groups(f)) join(conn, c, g); }
            case "leave_group" -> {
                for (String g : groups(f))
                    if (c.groups.remove(g)) toGroup(g, GSON.toJson(m("type", "logout", "from", c.from)), null);
            }
            case "message", "command" -> {
                synchronized (this) { relayed.add(text); }
                JsonArray msgs = f.has("messages") && f.get("messages").isJsonArray() ? f.getAsJsonArray("messages") : new JsonArray();
                synchronized (b) { for (JsonElement e : msgs) if (e.isJsonObject()) Ask.onClientMessage(b, c.uid, e.getAsJsonObject()); }
                String to = str(f, "to").split("@")[0];
                if (!to.isEmpty()) toUser(to, text);
                else for (String g : groups(f)) toGroup(g, text, conn);
            }
            case "get" -> {
                List<String> who = new ArrayList<>();
                for (String g : groups(f)) for (WebSocket w : getConnections()) {
                    Client o = w.getAttachment();
                    if (o != null && o.groups.contains(g)) who.add(o.from);
                }
                send(conn, GSON.toJson(m("type", "clients", "group", groups(f), "data", who)));
            }
            default -> { } // pong and anything else
        }
    }

    private void join(WebSocket conn, Client c, String g) {
        if (c.groups.add(g)) toGroup(g, GSON.toJson(m("type", "login", "from", c.from, "status", c.status)), conn);
    }

    private static List<String> groups(JsonObject f) {
        List<String> l = new ArrayList<>();
        JsonElement g = f.get("group");
        if (g != null && g.isJsonArray()) for (JsonElement e : g.getAsJsonArray()) l.add(e.getAsString());
        else if (g != null && g.isJsonPrimitive() && !g.getAsString().isEmpty()) l.add(g.getAsString());
        return l;
    }

    boolean online(String uid) {
        for (WebSocket w : getConnections()) {
            Client o = w.getAttachment();
            if (o != null && o.uid.equals(uid)) return true;
        }
        return false;
    }

    /** Sends to every connection logged in as the user id. */
    void toUser(String uid, String json) {
        for (WebSocket w : getConnections()) {
            Client o = w.getAttachment();
            if (o != null && o.uid.equals(uid)) send(w, json);
        }
    }

    /** Sends to every connection in the group except one. */
    void toGroup(String group, String json, WebSocket except) {
        for (WebSocket w : getConnections()) {
            Client o = w.getAttachment();
            if (w != except && o != null && o.groups.contains(group)) send(w, json);
        }
    }

    /** Sends if the connection is still open; a connection closing meanwhile is no error. */
    private static void send(WebSocket w, String json) {
        try { if (w.isOpen()) w.send(json); } catch (RuntimeException ignored) { }
    }
}
