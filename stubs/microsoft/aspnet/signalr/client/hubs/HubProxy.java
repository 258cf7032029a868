// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.SignalRFuture;

/**
 * The client side of one hub: invokes the hub's server methods and routes the method calls the
 * server pushes to the handlers given to {@link #on} and to same-named methods (any case) of the
 * objects given to {@link #subscribe}.
 */
public class HubProxy {
    private static final Gson GSON = new Gson();

    private final HubConnection connection;
    private final String hubName;
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    String getHubName() {
        return hubName;
    }

    /** Calls method on the hub with args; the future gets the hub's result. */
    public SignalRFuture<Object> invoke(String method, Object... args) {
        // The library's untyped invoke gives a SignalRFuture<Void> and needs a result class to
        // return a value; this stub hands back the converted result as an Object.
        return connection.invoke(hubName, method, args);
    }

    /** Registers handler for the pushed method eventName; its first argument becomes a parameter1. */
    public <E> Subscription on(String eventName, SubscriptionHandler1<E> handler, Class<E> parameter1) {
        Subscription subscription = new Subscription(eventName, handler, parameter1);
        subscriptions.add(subscription);
        return subscription;
    }

    /** Routes each pushed method call to handler's methods of the same name (any case). */
    public void subscribe(Object handler) {
        subscribers.add(handler);
    }

    /** Delivers one pushed call; returns whether anything handled it. */
    boolean dispatch(String method, JsonArray args) throws Exception {
        boolean handled = false;
        for (Subscription subscription : subscriptions) {
            if (subscription.handles(method)) {
                subscription.dispatch(args);
                handled = true;
            }
        }
        for (Object subscriber : subscribers) {
            Method target = findMethod(subscriber.getClass(), method, args.size());
            if (target != null) {
                Class<?>[] types = target.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(args.get(i), types[i]);
                }
                target.setAccessible(true);
                try {
                    target.invoke(subscriber, values);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof Exception ? (Exception) cause : e;
                }
                handled = true;
            }
        }
        return handled;
    }

    private static Method findMethod(Class<?> type, String name, int argCount) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isSynthetic() && !Modifier.isStatic(m.getModifiers())
                        && m.getName().equalsIgnoreCase(name) && m.getParameterCount() == argCount) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Turns one JSON argument into the class asked for. For Object the string itself is handed
     * over when the argument is a JSON string, otherwise the parsed JSON (whose toString() is its
     * JSON text); a String parameter gets a non-string argument as JSON text; other classes go
     * through Gson.
     */
    static Object convert(JsonElement value, Class<?> type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        boolean isString = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
        if (type == Object.class) {
            return isString ? value.getAsString() : value;
        }
        if (type == String.class) {
            return isString ? value.getAsString() : value.toString();
        }
        if (type.isInstance(value)) {
            return value;
        }
        return GSON.fromJson(value, type);
    }
}
