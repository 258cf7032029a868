// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens the HTTP connections the hub client sends its requests over. */
public interface PlatformComponent {
    /**
     * The library's interface instead creates an HttpConnection from a Logger and gives an OS
     * name.
     */
    HttpURLConnection openConnection(URL url) throws IOException;
}
