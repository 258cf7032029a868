// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

/** Run with the value of a {@link SignalRFuture} once it completes. */
public interface Action<E> {
    void run(E obj) throws Exception;
}
