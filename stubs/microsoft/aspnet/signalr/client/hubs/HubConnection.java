// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.StateChangedCallback;

/**
 * A connection to the hubs at a base URL, over plain HTTP:
 * <pre>
 * POST {base}signalr/connect    {"hub":name}                                   -> {"connectionId":id}
 * POST {base}signalr/invoke     {"connectionId","hub","method","args":[...]}   -> {"result":...}
 * GET  {base}signalr/poll?connectionId=id                 -> [{"method":...,"args":[...]}, ...]
 * POST {base}signalr/disconnect {"connectionId":id}
 * </pre>
 * start() connects on a background thread and then polls in a loop, delivering each pushed
 * call to the proxies. Connecting, invoking and disconnecting run one after another on one
 * background thread, so an invoke made right after start() is sent once connected.
 */
public class HubConnection {
    private static final Gson GSON = new Gson();
    private static final long POLL_RETRY_MS = 1000;

    private final String baseUrl;
    private final Map<String, HubProxy> proxies = new LinkedHashMap<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signalr-send");
        t.setDaemon(true);
        return t;
    });

    private volatile ErrorCallback errorCallback;
    private volatile Runnable connectedCallback;
    private volatile StateChangedCallback stateChangedCallback;
    private volatile MessageReceivedHandler receivedHandler;

    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile String connectionId;
    private volatile boolean running;
    private SignalRFuture<Void> startFuture;

    public HubConnection(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /**
     * Proxies can be created in any state here, while the library's HubConnection throws
     * InvalidStateException once the connection is no longer Disconnected.
     */
    public HubProxy createHubProxy(String hubName) {
        synchronized (proxies) {
            HubProxy proxy = proxies.get(hubName.toLowerCase());
            if (proxy == null) {
                proxy = new HubProxy(this, hubName);
                proxies.put(hubName.toLowerCase(), proxy);
            }
            return proxy;
        }
    }

    public void error(ErrorCallback callback) {
        errorCallback = callback;
    }

    public void connected(Runnable callback) {
        connectedCallback = callback;
    }

    public void stateChanged(StateChangedCallback callback) {
        stateChangedCallback = callback;
    }

    public void received(MessageReceivedHandler handler) {
        receivedHandler = handler;
    }

    /**
     * Connects and starts polling. While a start is under way or the connection is up, another
     * call gives back the same future.
     */
    public synchronized SignalRFuture<Void> start() {
        if (startFuture != null && state != ConnectionState.Disconnected) {
            return startFuture;
        }
        SignalRFuture<Void> future = new SignalRFuture<>();
        startFuture = future;
        running = true;
        setState(ConnectionState.Connecting);
        sender.execute(() -> {
            try {
                JsonObject body = new JsonObject();
                // Only the first proxy's hub is named in the connect request, whereas the library
                // sends the name of every created proxy's hub in its connection data.
                body.addProperty("hub", firstHubName());
                // The library negotiates with the server first and then picks a transport such as
                // WebSockets, server-sent events or long polling; this stub posts to its own
                // connect endpoint and then polls one fixed path.
                JsonElement reply = request("POST", "signalr/connect", body);
                connectionId = reply.getAsJsonObject().get("connectionId").getAsString();
            } catch (Exception e) {
                running = false;
                setState(ConnectionState.Disconnected);
                onError(e);
                future.triggerError(e);
                return;
            }
            if (!running) {
                return;
            }
            setState(ConnectionState.Connected);
            Runnable connected = connectedCallback;
            try {
                if (connected != null) {
                    connected.run();
                }
            } catch (RuntimeException e) {
                onError(e);
            }
            Thread poller = new Thread(() -> pollLoop(connectionId), "signalr-poll");
            poller.setDaemon(true);
            poller.start();
            try {
                future.setResult(null);
            } catch (RuntimeException e) {
                onError(e);
            }
        });
        return future;
    }

    /** Ends the poll loop and tells the server the connection is gone. */
    public synchronized void stop() {
        if (state == ConnectionState.Disconnected) {
            return;
        }
        running = false;
        setState(ConnectionState.Disconnected);
        sender.execute(() -> {
            String id = connectionId;
            connectionId = null;
            if (id == null) {
                return;
            }
            try {
                JsonObject body = new JsonObject();
                body.addProperty("connectionId", id);
                request("POST", "signalr/disconnect", body);
            } catch (Exception e) {
                onError(e);
            }
        });
    }

    SignalRFuture<Object> invoke(String hubName, String method, Object[] args) {
        SignalRFuture<Object> future = new SignalRFuture<>();
        sender.execute(() -> {
            Object result;
            try {
                String id = connectionId;
                if (id == null) {
                    throw new IllegalStateException("Cannot invoke " + method + ": the connection is not started");
                }
                JsonArray jsonArgs = new JsonArray();
                if (args != null) {
                    for (Object arg : args) {
                        jsonArgs.add(toJson(arg));
                    }
                }
                JsonObject body = new JsonObject();
                body.addProperty("connectionId", id);
                body.addProperty("hub", hubName);
                body.addProperty("method", method);
                body.add("args", jsonArgs);
                JsonElement reply = request("POST", "signalr/invoke", body);
                JsonElement value = reply.isJsonObject() ? reply.getAsJsonObject().get("result") : null;
                result = HubProxy.convert(value, Object.class);
            } catch (Exception e) {
                onError(e);
                future.triggerError(e);
                return;
            }
            try {
                future.setResult(result);
            } catch (RuntimeException e) {
                onError(e);
            }
        });
        return future;
    }

    private void pollLoop(String id) {
        while (running && id.equals(connectionId)) {
            JsonElement messages;
            try {
                messages = request("GET", "signalr/poll?connectionId="
                        + URLEncoder.encode(id, "UTF-8"), null);
            } catch (Exception e) {
                if (!running) {
                    return;
                }
                // A failed poll is only reported and retried after a second while the state stays
                // Connected, whereas the library moves to Reconnecting and reconnects its
                // transport.
                onError(e);
                try {
                    Thread.sleep(POLL_RETRY_MS);
                } catch (InterruptedException interrupted) {
                    return;
                }
                continue;
            }
            if (!running || !messages.isJsonArray()) {
                continue;
            }
            for (JsonElement message : messages.getAsJsonArray()) {
                deliver(message);
            }
        }
    }

    private void deliver(JsonElement message) {
        try {
            MessageReceivedHandler handler = receivedHandler;
            if (handler != null) {
                handler.onMessageReceived(message);
            }
            JsonObject call = message.getAsJsonObject();
            String method = call.get("method").getAsString();
            JsonArray args = call.has("args") && call.get("args").isJsonArray()
                    ? call.getAsJsonArray("args") : new JsonArray();
            String hub = call.has("hub") && !call.get("hub").isJsonNull() ? call.get("hub").getAsString() : null;
            List<HubProxy> targets;
            synchronized (proxies) {
                targets = new ArrayList<>(proxies.values());
            }
            for (HubProxy proxy : targets) {
                if (hub == null || hub.equalsIgnoreCase(proxy.getHubName())) {
                    proxy.dispatch(method, args);
                }
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    private String firstHubName() {
        synchronized (proxies) {
            if (proxies.isEmpty()) {
                throw new IllegalStateException("No hub proxy was created before start()");
            }
            return proxies.values().iterator().next().getHubName();
        }
    }

    private void setState(ConnectionState newState) {
        ConnectionState oldState = state;
        state = newState;
        StateChangedCallback callback = stateChangedCallback;
        if (callback != null && oldState != newState) {
            try {
                callback.stateChanged(oldState, newState);
            } catch (RuntimeException e) {
                onError(e);
            }
        }
    }

    private void onError(Throwable error) {
        ErrorCallback callback = errorCallback;
        if (callback != null) {
            callback.onError(error);
        }
    }

    private static JsonElement toJson(Object arg) {
        if (arg instanceof org.json.JSONObject || arg instanceof org.json.JSONArray) {
            return JsonParser.parseString(arg.toString());
        }
        return arg == null ? JsonNull.INSTANCE : GSON.toJsonTree(arg);
    }

    private JsonElement request(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection http = Platform.openConnection(new URL(baseUrl + path));
        try {
            http.setRequestMethod(method);
            http.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                http.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = http.getResponseCode();
            InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream();
            String text = in == null ? "" : readAll(in);
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + baseUrl + path + ": " + text);
            }
            return text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        } finally {
            http.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
