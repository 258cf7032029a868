// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Holds the platform component that opens the client's HTTP connections. */
public final class Platform {
    private static volatile PlatformComponent component;

    private Platform() {
    }

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }

    /** Opens url through the loaded component, or plainly when none was loaded. */
    public static HttpURLConnection openConnection(URL url) throws IOException {
        PlatformComponent loaded = component;
        return loaded != null ? loaded.openConnection(url) : (HttpURLConnection) url.openConnection();
    }
}
