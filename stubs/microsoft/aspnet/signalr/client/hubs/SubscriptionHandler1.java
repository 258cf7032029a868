// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client.hubs;

/** Handles a hub method call pushed by the server, taking its first argument. */
public interface SubscriptionHandler1<E1> {
    void run(E1 p1);
}
