// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client.http.android;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import microsoft.aspnet.signalr.client.PlatformComponent;

/**
 * Opens HttpURLConnections for Android: a user agent naming the platform, and timeouts long
 * enough for the server to hold a poll request open.
 */
public class AndroidPlatformComponent implements PlatformComponent {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * The library's component supplies its own HttpConnection wrapper, but this stub hands out a
     * raw HttpURLConnection.
     */
    @Override
    public HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setRequestProperty("User-Agent", "SignalR (lang=Java; os=android)");
        return connection;
    }
}
