// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

/** Told each time the connection moves from one state to another. */
public interface StateChangedCallback {
    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
