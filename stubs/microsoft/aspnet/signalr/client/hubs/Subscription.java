// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/** One handler registered with {@link HubProxy#on} for a pushed method name. */
public final class Subscription {
    private final String eventName;
    private final SubscriptionHandler1<Object> handler;
    private final Class<?> parameterType;

    @SuppressWarnings("unchecked")
    <E> Subscription(String eventName, SubscriptionHandler1<E> handler, Class<E> parameterType) {
        this.eventName = eventName;
        this.handler = (SubscriptionHandler1<Object>) handler;
        this.parameterType = parameterType;
    }

    boolean handles(String method) {
        return eventName.equalsIgnoreCase(method);
    }

    /** Hands the first argument, converted to the registered class, to the handler. */
    void dispatch(JsonArray args) {
        JsonElement first = args.size() > 0 ? args.get(0) : JsonNull.INSTANCE;
        handler.run(HubProxy.convert(first, parameterType));
    }
}
