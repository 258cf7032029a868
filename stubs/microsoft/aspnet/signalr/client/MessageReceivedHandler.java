// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;

/** Gets every message the server pushes, as received ({"method":...,"args":[...]}). */
public interface MessageReceivedHandler {
    void onMessageReceived(JsonElement json);
}
