package standin.xmpp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the app's XMPP messaging server (a pubsub chat server), which can't be had here.
 * It listens on loopback only and speaks what Smack 3.2.1 and the app's own packets need: the
 * stream, SASL PLAIN (an account is made by its first login; later logins must give the same
 * password), resource bind, session, roster (empty) and ping; pubsub on pubsub.&lt;domain&gt;
 * (create, subscribe, publish with delivery of the item to every subscriber, items with max_items
 * and the app's before/since paging, newest first, retract, subscriptions with lastModified and
 * lastSettingsModified, where places="1" adds the place nodes, whose ids start with "place"),
 * pubsub#owner subscriptions (get/set) and configure form, the app's per-user node
 * &lt;settings&gt;; direct messages between users; path:node_entry pings; path:ambient presences,
 * passed on to everyone online (the sender's own sessions too, as XMPP servers do) and answered,
 * the asker's own included, to path:ambient queries. Everything lives in memory and comes from
 * what the clients send. stop() closes every session, like a server going down; start() again
 * serves the same data.
 */
public class XmppServer {
    private static final String PUBSUB = "http://jabber.org/protocol/pubsub";
    private static final String OWNER = PUBSUB + "#owner";
    private static final String EVENT = PUBSUB + "#event";
    private static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    private final Map<String, String> accounts = new LinkedHashMap<String, String>();
    private final Map<String, PubsubNode> nodes = new LinkedHashMap<String, PubsubNode>();
    private final Map<String, Elem> ambient = new LinkedHashMap<String, Elem>();
    private final Map<String, String> nodeEntries = new LinkedHashMap<String, String>();
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    private ServerSocket serverSocket;
    private long lastStamp;
    private int counter;

    /**
     * Starts listening on loopback; port 0 picks a free port. Returns the port.
     */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Session session = new Session(listening.accept());
                        sessions.add(session);
                        Thread reader = new Thread(new Runnable() {
                            public void run() {
                                session.serve();
                            }
                        }, "xmpp-standin-session");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "xmpp-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    /**
     * The node a user last entered (path:node_entry), or null.
     */
    public synchronized String enteredNode(String user) {
        return nodeEntries.get(user);
    }

    /**
     * The settings (mute, hidden, ...) a user has set on a node, or null.
     */
    public synchronized Map<String, String> nodeSettings(String nodeId, String user) {
        PubsubNode node = nodes.get(nodeId);
        return node == null ? null : node.settings.get(user);
    }

    // ---------------------------------------------------------------- data

    private static class PubsubNode {
        final String id;
        final String owner;
        final Map<String, String> subscriptions = new LinkedHashMap<String, String>();
        final Map<String, Map<String, String>> settings = new LinkedHashMap<String, Map<String, String>>();
        final Map<String, String> settingsModified = new LinkedHashMap<String, String>();
        final Map<String, String> config = new LinkedHashMap<String, String>();
        final List<StoredItem> items = new ArrayList<StoredItem>();
        String lastModified;

        PubsubNode(String id, String owner) {
            this.id = id;
            this.owner = owner;
        }

        boolean isSubscribed(String user) {
            return "subscribed".equals(subscriptions.get(user));
        }
    }

    private static class StoredItem {
        final String id;
        final Elem payload;
        final long time;

        StoredItem(String id, Elem payload, long time) {
            this.id = id;
            this.payload = payload;
            this.time = time;
        }
    }

    private static class StanzaError extends Exception {
        final String condition;
        final int code;
        final String type;

        StanzaError(String condition, int code, String type) {
            super(condition);
            this.condition = condition;
            this.code = code;
            this.type = type;
        }
    }

    private static StanzaError notFound() {
        return new StanzaError("item-not-found", 404, "cancel");
    }

    private static StanzaError forbidden() {
        return new StanzaError("forbidden", 403, "auth");
    }

    private String stamp() {
        long now = Math.max(System.currentTimeMillis(), lastStamp + 1);
        lastStamp = now;
        return format(now);
    }

    /** How long a stat holds, and how long an online stat counts as online. */
    static final long AMBIENT_TTL_MS = 60 * 60 * 1000, ONLINE_MS = 5 * 60 * 1000;

    /** The ambient stamps: seconds since the epoch, with millis. */
    static String seconds(long millis) {
        return java.math.BigDecimal.valueOf(millis, 3).toPlainString();
    }

    private static String format(long time) {
        // the app's own format: local time with a literal Z, read back the same way by parse()
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(new Date(time));
    }

    /**
     * Reads the app's timestamps (ISO-8601 with or without millis, or epoch milliseconds) as the
     * app's own MetadataPayload writes them.
     */
    private static Long parse(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
            } catch (Exception ignored) {
            }
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String bare(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        String bare = slash > -1 ? jid.substring(0, slash) : jid;
        int at = bare.indexOf('@');
        return at > -1 ? bare.substring(0, at) : bare;
    }

    private PubsubNode node(String id) throws StanzaError {
        PubsubNode node = nodes.get(id);
        if (node == null) {
            throw notFound();
        }
        return node;
    }

    // ---------------------------------------------------------------- sessions

    private class Session {
        final Socket socket;
        OutputStream out;
        String domain = "localhost";
        String user;
        String resource;
        boolean authenticated;

        Session(Socket socket) {
            this.socket = socket;
        }

        String fullJid() {
            return user + "@" + domain + "/" + resource;
        }

        void serve() {
            try {
                out = socket.getOutputStream();
                XmlPullParser parser = new MXParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                int streamDepth = -1;
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        if ("stream".equals(parser.getName())) {
                            streamDepth = parser.getDepth();
                            openStream(parser.getAttributeValue(null, "to"));
                        } else if (parser.getDepth() == streamDepth + 1) {
                            handle(Elem.read(parser));
                        }
                    } else if (event == XmlPullParser.END_TAG && "stream".equals(parser.getName())) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // the client went away or the server stopped
            } finally {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void openStream(String to) {
            if (to != null) {
                domain = to;
            }
            String features = authenticated
                    ? "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>"
                    : "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>";
            send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' id='"
                    + (++counter) + "' from='" + Elem.escape(domain) + "' version='1.0'><stream:features>" + features + "</stream:features>");
        }

        void handle(Elem stanza) {
            if ("auth".equals(stanza.name)) {
                auth(stanza);
            } else if ("iq".equals(stanza.name)) {
                iq(stanza);
            } else if (!authenticated || resource == null) {
                return;
            } else if ("message".equals(stanza.name)) {
                message(stanza);
            } else if ("presence".equals(stanza.name)) {
                presence(stanza);
            }
        }

        void auth(Elem auth) {
            String[] parts = new String(Base64.getDecoder().decode(auth.text.toString().trim()), StandardCharsets.UTF_8).split("\u0000", -1);
            boolean ok = false;
            if (parts.length == 3 && parts[1].length() > 0 && parts[2].length() > 0) {
                synchronized (XmppServer.this) {
                    String known = accounts.get(parts[1]);
                    if (known == null) {
                        accounts.put(parts[1], parts[2]);
                    }
                    ok = known == null || known.equals(parts[2]);
                }
            }
            if (ok) {
                user = parts[1];
                authenticated = true;
                send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
            } else {
                send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
            }
        }

        void iq(Elem iq) {
            String type = iq.attr("type");
            if (!"get".equals(type) && !"set".equals(type)) {
                return;
            }
            Elem query = iq.children.isEmpty() ? null : iq.children.get(0);
            String ns = query == null ? "" : query.ns;
            Elem answer = null;
            try {
                if (!authenticated) {
                    throw new StanzaError("not-authorized", 401, "auth");
                } else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
                    Elem res = query.child("resource");
                    resource = res != null && res.text.length() > 0 ? res.text.toString() : "r" + (++counter);
                    answer = new Elem("bind", ns).add(new Elem("jid", ns).text(fullJid()));
                } else if (resource == null) {
                    throw new StanzaError("not-authorized", 401, "auth");
                } else if ("urn:ietf:params:xml:ns:xmpp-session".equals(ns) || "urn:xmpp:ping".equals(ns)) {
                    answer = null;
                } else if ("jabber:iq:roster".equals(ns)) {
                    answer = new Elem("query", ns);
                } else {
                    synchronized (XmppServer.this) {
                        if ("path:node_entry".equals(ns)) {
                            node(query.attr("nodeID"));
                            nodeEntries.put(user, query.attr("nodeID"));
                        } else if ("path:ambient".equals(ns)) {
                            answer = ambientQuery();
                        } else if (PUBSUB.equals(ns) && "pubsub".equals(query.name)) {
                            answer = pubsub(query, "set".equals(type));
                        } else if (OWNER.equals(ns) && "pubsub".equals(query.name)) {
                            answer = owner(query, "set".equals(type));
                        } else {
                            throw new StanzaError("service-unavailable", 503, "cancel");
                        }
                    }
                }
                reply(iq, "result", answer == null ? "" : answer.toXml("jabber:client"));
            } catch (StanzaError e) {
                reply(iq, "error", "<error code='" + e.code + "' type='" + e.type + "'><" + e.condition
                        + " xmlns='" + STANZAS + "'/></error>");
            }
        }

        void reply(Elem iq, String type, String body) {
            StringBuilder xml = new StringBuilder("<iq type='").append(type).append("'");
            if (iq.attr("id") != null) {
                xml.append(" id='").append(Elem.escape(iq.attr("id"))).append("'");
            }
            if (resource != null) {
                xml.append(" to='").append(Elem.escape(fullJid())).append("'");
            }
            xml.append(" from='").append(Elem.escape(iq.attr("to") != null ? iq.attr("to") : domain)).append("'>");
            send(xml.append(body).append("</iq>").toString());
        }

        Elem ambientQuery() {
            Elem query = new Elem("query", "path:ambient");
            for (Map.Entry<String, Elem> entry : ambient.entrySet()) {
                entry.getValue().set("time", seconds(System.currentTimeMillis()));
                query.add(new Elem("presence", "path:ambient").set("from", entry.getKey() + "@" + domain).add(entry.getValue()));
            }
            return query;
        }

        Elem pubsub(Elem pubsub, boolean set) throws StanzaError {
            Elem answer = new Elem("pubsub", PUBSUB);
            for (Elem op : pubsub.children) {
                String nodeId = op.attr("node");
                if ("create".equals(op.name) && set) {
                    if (nodeId == null || nodes.containsKey(nodeId)) {
                        throw new StanzaError("conflict", 409, "cancel");
                    }
                    PubsubNode node = new PubsubNode(nodeId, user);
                    node.subscriptions.put(user, "subscribed");
                    node.lastModified = stamp();
                    nodes.put(nodeId, node);
                    answer.add(new Elem("create", PUBSUB).set("node", nodeId));
                } else if ("configure".equals(op.name) && set) {
                    if (nodeId != null) {
                        readForm(op, node(nodeId).config);
                    }
                } else if ("subscribe".equals(op.name) && set) {
                    node(nodeId).subscriptions.put(user, "subscribed");
                    answer.add(new Elem("subscription", PUBSUB).set("node", nodeId).set("jid", user + "@" + domain).set("subscription", "subscribed"));
                } else if ("unsubscribe".equals(op.name) && set) {
                    node(nodeId).subscriptions.remove(user);
                } else if ("publish".equals(op.name) && set) {
                    answer.add(publish(node(nodeId), op.child("item")));
                } else if ("retract".equals(op.name) && set) {
                    retract(node(nodeId), op);
                } else if ("items".equals(op.name) && !set) {
                    answer.add(items(node(nodeId), op));
                } else if ("subscriptions".equals(op.name) && !set) {
                    answer.add(subscriptions("1".equals(op.attr("places"))));
                } else if ("settings".equals(op.name)) {
                    answer.add(settings(node(nodeId), op, set));
                } else {
                    throw new StanzaError("feature-not-implemented", 501, "cancel");
                }
            }
            return answer;
        }

        Elem owner(Elem pubsub, boolean set) throws StanzaError {
            Elem answer = new Elem("pubsub", OWNER);
            for (Elem op : pubsub.children) {
                PubsubNode node = node(op.attr("node"));
                if (!node.isSubscribed(user) && !user.equals(node.owner)) {
                    throw forbidden();
                }
                if ("subscriptions".equals(op.name)) {
                    Elem list = new Elem("subscriptions", OWNER).set("node", node.id);
                    if (set) {
                        for (Elem sub : op.children) {
                            String state = sub.attr("subscription");
                            if (state == null || "none".equals(state)) {
                                node.subscriptions.remove(bare(sub.attr("jid")));
                            } else {
                                node.subscriptions.put(bare(sub.attr("jid")), state);
                            }
                        }
                        node.lastModified = stamp();
                    }
                    for (Map.Entry<String, String> sub : node.subscriptions.entrySet()) {
                        list.add(new Elem("subscription", OWNER).set("jid", sub.getKey() + "@" + domain).set("subscription", sub.getValue()));
                    }
                    answer.add(list);
                } else if ("configure".equals(op.name)) {
                    if (set) {
                        readForm(op, node.config);
                    } else {
                        Elem form = new Elem("x", "jabber:x:data").set("type", "form");
                        form.add(field("FORM_TYPE", "hidden", PUBSUB + "#node_config"));
                        for (Map.Entry<String, String> entry : node.config.entrySet()) {
                            form.add(field(entry.getKey(), null, entry.getValue()));
                        }
                        answer.add(new Elem("configure", OWNER).set("node", node.id).add(form));
                    }
                } else {
                    throw new StanzaError("feature-not-implemented", 501, "cancel");
                }
            }
            return answer;
        }

        Elem field(String var, String type, String value) {
            return new Elem("field", "jabber:x:data").set("var", var).set("type", type)
                    .add(new Elem("value", "jabber:x:data").text(value));
        }

        void readForm(Elem holder, Map<String, String> config) {
            Elem form = holder.child("x");
            if (form == null) {
                return;
            }
            for (Elem field : form.children) {
                Elem value = field.child("value");
                if (field.attr("var") != null && !"FORM_TYPE".equals(field.attr("var")) && value != null) {
                    config.put(field.attr("var"), value.text.toString());
                }
            }
        }

        Elem publish(PubsubNode node, Elem item) throws StanzaError {
            if (!node.isSubscribed(user)) {
                throw forbidden();
            }
            if (item == null || item.children.isEmpty()) {
                throw new StanzaError("bad-request", 400, "modify");
            }
            String itemId = item.attr("id") != null ? item.attr("id") : node.id + "-" + (++counter);
            Elem payload = item.children.get(0);
            if ("path".equals(payload.name)) {
                // the sender, as the server saw it
                payload.set("from", user + "@" + domain);
            }
            Elem metadata = payload.child("metadata");
            Long time = metadata == null || metadata.child("timestamp") == null ? null : parse(metadata.child("timestamp").text.toString());
            String published = stamp();
            for (int i = 0; i < node.items.size(); i++) {
                if (node.items.get(i).id.equals(itemId)) {
                    node.items.remove(i);
                    break;
                }
            }
            node.items.add(new StoredItem(itemId, payload, time != null ? time : parse(published)));
            node.lastModified = published;
            deliver(node, new Elem("item", EVENT).set("id", itemId).add(payload));
            return new Elem("publish", PUBSUB).set("node", node.id).add(new Elem("item", PUBSUB).set("id", itemId))
                    .add(new Elem("published", PUBSUB).text(published));
        }

        void retract(PubsubNode node, Elem op) throws StanzaError {
            if (!node.isSubscribed(user)) {
                throw forbidden();
            }
            for (Elem item : op.children) {
                for (int i = 0; i < node.items.size(); i++) {
                    if (node.items.get(i).id.equals(item.attr("id"))) {
                        node.items.remove(i);
                        node.lastModified = stamp();
                        deliver(node, new Elem("retract", EVENT).set("id", item.attr("id")));
                        break;
                    }
                }
            }
        }

        void deliver(PubsubNode node, Elem content) {
            for (Session session : sessions) {
                if (session.resource != null && node.isSubscribed(session.user)) {
                    Elem event = new Elem("event", EVENT).add(new Elem("items", EVENT).set("node", node.id).add(content));
                    session.send("<message from='pubsub." + Elem.escape(domain) + "' to='" + Elem.escape(session.fullJid())
                            + "' id='ev" + (++counter) + "'>" + event.toXml("jabber:client") + "</message>");
                }
            }
        }

        /**
         * At most max_items items published after since and before before, newest first.
         */
        Elem items(PubsubNode node, Elem op) throws StanzaError {
            if (!node.isSubscribed(user)) {
                throw forbidden();
            }
            Long before = parse(op.attr("before"));
            Long since = parse(op.attr("since"));
            int max = op.attr("max_items") == null ? Integer.MAX_VALUE : Integer.parseInt(op.attr("max_items"));
            List<StoredItem> sorted = new ArrayList<StoredItem>(node.items);
            sorted.sort((a, b) -> Long.compare(b.time, a.time));
            Elem items = new Elem("items", PUBSUB).set("node", node.id);
            for (StoredItem item : sorted) {
                if (items.children.size() >= max) {
                    break;
                }
                if ((before == null || item.time < before) && (since == null || item.time > since)) {
                    items.add(new Elem("item", PUBSUB).set("id", item.id).add(item.payload));
                }
            }
            return items;
        }

        Elem subscriptions(boolean withPlaces) {
            Elem list = new Elem("subscriptions", PUBSUB);
            for (PubsubNode node : nodes.values()) {
                if (node.subscriptions.containsKey(user) && (withPlaces || !node.id.startsWith("place"))) {
                    list.add(new Elem("subscription", PUBSUB).set("node", node.id).set("jid", user + "@" + domain)
                            .set("subscription", node.subscriptions.get(user)).set("lastModified", node.lastModified)
                            .set("lastSettingsModified", node.settingsModified.get(user)));
                }
            }
            return list;
        }

        Elem settings(PubsubNode node, Elem op, boolean set) throws StanzaError {
            if (!node.isSubscribed(user)) {
                throw forbidden();
            }
            Map<String, String> mine = node.settings.get(user);
            if (mine == null) {
                mine = new LinkedHashMap<String, String>();
                node.settings.put(user, mine);
            }
            if (set) {
                for (Elem setting : op.children) {
                    Elem value = setting.child("value");
                    if (setting.attr("name") != null && value != null) {
                        mine.put(setting.attr("name"), value.text.toString());
                    }
                }
                node.settingsModified.put(user, stamp());
            }
            Elem answer = new Elem("settings", PUBSUB).set("node", node.id);
            for (Map.Entry<String, String> entry : mine.entrySet()) {
                answer.add(new Elem("setting", PUBSUB).set("name", entry.getKey()).add(new Elem("value", PUBSUB).text(entry.getValue())));
            }
            return answer;
        }

        void message(Elem message) {
            String to = bare(message.attr("to"));
            message.set("from", fullJid());
            if (message.child("path") != null) {
                message.child("path").set("from", user + "@" + domain);
            }
            for (Session session : sessions) {
                if (session.resource != null && session.user.equals(to)) {
                    message.set("to", session.fullJid());
                    session.send(message.toXml("jabber:client"));
                }
            }
        }

        void presence(Elem presence) {
            Elem ambientElem = presence.child("ambient");
            if (ambientElem == null || "unavailable".equals(presence.attr("type"))) {
                return;
            }
            // the server stamps the presence: its own time, and when each stat was set and runs out
            long now = System.currentTimeMillis();
            ambientElem.set("time", seconds(now));
            for (Elem stat : ambientElem.children) {
                if (stat.attr("delete") == null) {
                    stat.set("created", seconds(now)).set("expires", seconds(now + AMBIENT_TTL_MS));
                    if ("online".equals(stat.attr("type"))) {
                        stat.set("threshold", seconds(now + ONLINE_MS));
                    }
                }
            }
            synchronized (XmppServer.this) {
                ambient.put(user, ambientElem);
            }
            presence.set("from", fullJid());
            for (Session session : sessions) {
                if (session.resource != null) {
                    presence.set("to", session.fullJid());
                    session.send(presence.toXml("jabber:client"));
                }
            }
        }
    }

    // ---------------------------------------------------------------- xml

    /**
     * One element read from or written to a stream.
     */
    static class Elem {
        final String name;
        final String ns;
        final Map<String, String> attrs = new LinkedHashMap<String, String>();
        final List<Elem> children = new ArrayList<Elem>();
        final StringBuilder text = new StringBuilder();

        Elem(String name, String ns) {
            this.name = name;
            this.ns = ns == null ? "" : ns;
        }

        static Elem read(XmlPullParser parser) throws Exception {
            Elem elem = new Elem(parser.getName(), parser.getNamespace());
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attrNs = parser.getAttributeNamespace(i);
                if (attrNs == null || attrNs.length() == 0) {
                    elem.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            }
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    elem.children.add(read(parser));
                } else if (event == XmlPullParser.TEXT) {
                    elem.text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    return elem;
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("stream ended inside " + elem.name);
                }
            }
        }

        String attr(String key) {
            return attrs.get(key);
        }

        Elem set(String key, String value) {
            if (value != null) {
                attrs.put(key, value);
            }
            return this;
        }

        Elem add(Elem child) {
            children.add(child);
            return this;
        }

        Elem text(String value) {
            text.append(value);
            return this;
        }

        Elem child(String childName) {
            for (Elem child : children) {
                if (child.name.equals(childName)) {
                    return child;
                }
            }
            return null;
        }

        String toXml(String parentNs) {
            StringBuilder xml = new StringBuilder("<").append(name);
            if (!ns.equals(parentNs)) {
                xml.append(" xmlns='").append(escape(ns)).append("'");
            }
            for (Map.Entry<String, String> attr : attrs.entrySet()) {
                xml.append(' ').append(attr.getKey()).append("='").append(escape(attr.getValue())).append("'");
            }
            if (children.isEmpty() && text.length() == 0) {
                return xml.append("/>").toString();
            }
            xml.append('>').append(escape(text.toString()));
            for (Elem child : children) {
                xml.append(child.toXml(ns));
            }
            return xml.append("</").append(name).append('>').toString();
        }

        static String escape(String value) {
            return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }
    }
}
