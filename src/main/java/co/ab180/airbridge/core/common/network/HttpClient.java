/*
 * Abstracts opening an HttpURLConnection for a URL; implementations may throw IOException.
 */
package co.ab180.airbridge.core.common.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface HttpClient {
  HttpURLConnection openHttpURLConnection(URL url) throws IOException;
}
