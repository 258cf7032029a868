// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

/** Told of any failure of the connection: connecting, polling, invoking, or a handler throwing. */
public interface ErrorCallback {
    void onError(Throwable error);
}
