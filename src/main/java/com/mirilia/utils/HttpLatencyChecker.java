/*
 * Times a GET request to a URL with the shared client and returns the elapsed milliseconds for a
 * 200 response, or -1 for any other status.
 */
package com.mirilia.utils;

import android.os.SystemClock;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpLatencyChecker {

  public final static HttpClient httpClient = new DefaultHttpClient();

  public static long measureResponseTime(String url) throws IOException {
    // elapsedRealtime is a monotonic clock, so wall-clock changes do not skew the measurement.
    final long startTime = SystemClock.elapsedRealtime();
    HttpUriRequest request = new HttpGet(url);
    HttpResponse response;
    // An IOException from execute propagates to the caller instead of producing -1.
    response = httpClient.execute(request);
    try {
      if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
        // The end time is taken before the body is consumed, so the body transfer is not counted.
        final long endTime = SystemClock.elapsedRealtime();
        return endTime - startTime;
      }
      return -1;
    } finally {
      // Consuming the entity releases the connection back to the shared client so later calls can
      // use it; the finally block runs for both returns.
      if (response.getEntity() != null) {
        response.getEntity().consumeContent();
      }
    }
  }
}
