package android.net.http;

import org.apache.http.client.HttpClient;

/**
 * Stand-in for the platform's AndroidHttpClient, removed after API 22. The app makes none (its
 * clients are httpclient's DefaultHttpClient); it only closes its client when it is one.
 */
public abstract class AndroidHttpClient implements HttpClient {

	public abstract void close();
}
