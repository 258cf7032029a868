// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

/** The states a hub connection goes through. */
public enum ConnectionState {
    Connecting,
    Connected,
    /**
     * The library's enum also has Reconnecting, which this stub omits.
     */
    Disconnected
}
