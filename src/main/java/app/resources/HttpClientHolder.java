/*
 * Keeps one OkHttpClient behind a singleton; the client is created on the first getClient call and
 * that same object is returned on later calls.
 */
package app.resources;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private OkHttpClient client;

    private HttpClientHolder() {
    }

    // Lazily creates the shared client
    public OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
