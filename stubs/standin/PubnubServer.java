// Stand-in for the PubNub cloud, which can't be had here: a small server on loopback (JDK only)
// that answers the publish and v2 subscribe requests of the PubNub Java SDK and hands each message
// published on a channel to that channel's subscribers, each once, by timetoken. The SDK reaches it
// as its HTTP proxy (the JVM's http.proxyHost and http.proxyPort).
// Start: java stubs/standin/PubnubServer.java [port]   (18090 when none is given)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class PubnubServer {
    /** How long a subscribe request is held open when no message comes. */
    private static final long LONG_POLL_MILLIS = 5000;

    private final HttpServer server;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Set<String>> subscribers = new HashMap<>();
    private long lastTimetoken = System.currentTimeMillis() * 10000;

    private static class Message {
        final long timetoken;
        final String channel;
        final String json;

        Message(long timetoken, String channel, String json) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.json = json;
        }
    }

    private PubnubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static PubnubServer start(int port) throws IOException {
        return new PubnubServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** How many clients (by uuid) have subscribed to the channel so far. */
    public synchronized int subscriberCount(String channel) {
        return subscribers.getOrDefault(channel, new HashSet<>()).size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? decode(nameValue[1]) : "");
        }
        String body = null;
        try {
            // /publish/{pub key}/{sub key}/{signature}/{channel}/0/{message}
            if (path.length == 8 && path[1].equals("publish")) {
                body = "[1,\"Sent\",\"" + publish(decode(path[5]), decode(path[7])) + "\"]";
            }
            // /v2/subscribe/{sub key}/{channel,channel...}/0?tt={timetoken}
            if (path.length == 6 && path[1].equals("v2") && path[2].equals("subscribe")) {
                body = subscribe(Arrays.asList(decode(path[4]).split(",")), query.get("uuid"),
                        Long.parseLong(query.getOrDefault("tt", "0")));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] bytes = (body == null ? "{\"status\":404}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized long publish(String channel, String json) {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        messages.add(new Message(lastTimetoken, channel, json));
        notifyAll();
        return lastTimetoken;
    }

    /**
     * The first request (timetoken 0) gets the current timetoken; a later one gets the messages on
     * its channels published after its timetoken, waiting a while for one when there are none.
     */
    private synchronized String subscribe(List<String> channels, String uuid, long since)
            throws InterruptedException {
        for (String channel : channels) {
            subscribers.computeIfAbsent(channel, name -> new HashSet<>()).add(uuid);
        }
        if (since == 0) {
            return "{\"t\":{\"t\":\"" + lastTimetoken + "\",\"r\":1},\"m\":[]}";
        }
        long deadline = System.currentTimeMillis() + LONG_POLL_MILLIS;
        List<Message> found = new ArrayList<>();
        while (true) {
            for (Message message : messages) {
                if (message.timetoken > since && channels.contains(message.channel)) {
                    found.add(message);
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (!found.isEmpty() || left <= 0) {
                break;
            }
            wait(left);
        }
        StringBuilder list = new StringBuilder();
        long timetoken = since;
        for (Message message : found) {
            list.append(list.length() == 0 ? "" : ",").append("{\"c\":\"").append(message.channel)
                    .append("\",\"d\":").append(message.json).append('}');
            timetoken = message.timetoken;
        }
        return "{\"t\":{\"t\":\"" + timetoken + "\",\"r\":1},\"m\":[" + list + "]}";
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        start(port);
        System.out.println("PubNub stand-in listening on loopback port " + port);
    }
}
