/*
 * Handles the app's HTTP work. JSON posts go through one shared OkHttp client, either blocking or
 * with callbacks; XML posts and GET requests use HttpURLConnection; downloads retry and can
 * resume; multipart uploads report progress. Results and progress reach callers through an Android
 * Handler as Message objects with numeric what codes: 3 for failure, 4 for upload start, 5 for
 * progress and 6 for completion. After a request finishes, several methods remove one entry from
 * AppConfig.requestQueue. Parsed JSON replies are passed to JsonRequestUtils.handleSessionExpired
 * before being returned.
 */
package com.mirilia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import okio.Okio;
import com.mirilia.message.util.ProgressMessage;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members; the shared state is httpClient plus the global AppConfig.requestQueue
 * that several methods poll.
 */
public class HttpHelper {

	/**
	 * Content type given to the JSON bodies built by sendAsyncJsonRequest(url, json, callback) and
	 * postJsonOkHttp.
	 */
	public static final MediaType JSON_MEDIA_TYPE = MediaType
			.parse("application/json; charset=utf-8");

	/**
	 * One client for the whole process; each OkHttp method here rewrites its timeouts on this same
	 * instance before making a call.
	 */
	private static OkHttpClient httpClient = new OkHttpClient();

	/**
	 * Blocks until the reply is parsed; any non-2xx status raises IOException and a non-JSON body
	 * raises JSONException, both from postJsonOkHttp.
	 */
	public static JSONObject sendJsonRequest(String url, String json)
			throws IOException, JSONException {
		AppLog.info("Response", "--- sendJsonRequest ---");
		return postJsonOkHttp(url, json);
	}

	/**
	 * Posts the JSON asynchronously; enqueue returns at once, and success or failure arrives only
	 * through the callback on an OkHttp worker thread.
	 */
	public static void sendAsyncJsonRequest(String url, String json,
			Callback callback) {
		// Timeouts are set on the shared client, so they also apply to any other caller; every
		// OkHttp path here uses the same 60-second values.
		httpClient.setReadTimeout(60L, TimeUnit.SECONDS);
		httpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
		httpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
		Request request = new Request.Builder().url(url).post(body).build();
		AppLog.info("Response",
				"HttpRequest sendAsycJsonRequestByOKHttp url:" + url
						+ "\n body:" + body.toString());
		httpClient.newCall(request).enqueue(callback);
	}

	/**
	 * Builds no body, so OkHttp sends a GET; the reply is handed untouched to the callback.
	 */
	public static void sendAsyncJsonRequest(String url, Callback callback) {
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		AppLog.info("Response", "HttpRequest sendAsycJsonRequestByOKHttp url:"
				+ url);
		httpClient.setReadTimeout(60L, TimeUnit.SECONDS);
		httpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
		httpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
		Request request = builder.build();
		httpClient.newCall(request).enqueue(callback);
	}

	/**
	 * Same GET as the method above, but with an explicit Content-Type request header even though
	 * there is no body.
	 */
	public static void sendAsyncJsonWithContentType(String url,
			String contentType, Callback callback) {
		Request.Builder builder = new Request.Builder();
		builder.header("Content-Type", contentType);
		builder.url(url);
		AppLog.info("Response", "HttpRequest sendAsycJsonRequestByOKHttp url:"
				+ url);
		httpClient.setReadTimeout(60L, TimeUnit.SECONDS);
		httpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
		httpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
		Request request = builder.build();
		httpClient.newCall(request).enqueue(callback);
	}

	public static void logResponseHeaders(HttpURLConnection conn) {
		Map<String, String> headers = getResponseHeaders(conn);
		// Entries whose key is null, such as the status line that HttpURLConnection reports at
		// index 0, are logged as the bare value with no "key:" prefix.
		for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
			logRequest(((headerEntry.getKey() != null) ? headerEntry.getKey()
					+ ":" : "")
					+ headerEntry.getValue());
		}
	}

	private static void logRequest(String msg) {
		AppLog.verbose("HttpRequest", msg);
	}

	/**
	 * Walks header indexes from 0 until getHeaderField returns null; reading headers makes the
	 * connection send its request if it has not been sent yet.
	 */
	public static Map<String, String> getResponseHeaders(HttpURLConnection conn) {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		int i = 0;
		while (true) {
			String headerValue = conn.getHeaderField(i);
			if (headerValue == null) {
				break;
			}
			String key = conn.getHeaderFieldKey(i);
			// LinkedHashMap keeps server order; a repeated header name keeps its first position
			// but its value is overwritten by the later one.
			headers.put(key, headerValue);
			i++;
		}
		return headers;
	}

	/**
	 * Synchronous: execute blocks the calling thread, so on Android this must run off the main
	 * thread.
	 */
	public static JSONObject postJsonOkHttp(String url, String json)
			throws IOException, JSONException {
		httpClient.setReadTimeout(60L, TimeUnit.SECONDS);
		httpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
		httpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
		Request request = new Request.Builder().url(url).post(body).build();
		AppLog.info("Response", "HttpRequest sendJsonRequestByOKHttp url:"
				+ url + "\n body:" + body.toString());
		Response response = httpClient.newCall(request).execute();
		// isSuccessful accepts only 200 to 299; the body is closed before throwing so the pooled
		// connection is released.
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("Unexpected code " + response);
		} else {
			// string() reads the whole body into memory and closes it.
			String body2 = response.body().string();
			JSONObject jsonObject = new JSONObject(body2);
			JsonRequestUtils.handleSessionExpired(jsonObject);
			return jsonObject;
		}
	}

	/**
	 * Posts an XML body and parses the reply as JSON; a status other than 200 returns null, and
	 * any exception is rethrown after the finally block closes everything.
	 */
	public static JSONObject postXml(String url, String xml)
			throws IOException, JSONException {
		// Content-Length is taken from this byte array rather than the string length, so
		// multi-byte characters are counted by their encoded size.
		byte[] body = xml.getBytes();
		HttpURLConnection conn = null;
		OutputStream output = null;
		InputStream input = null;
		try {
			URL postUrl = new URL(url);
			AppLog.info("free", " sendJson " + url);
			AppLog.info("free", " sendJson " + xml);
			conn = (HttpURLConnection) postUrl.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(40000);
			conn.setReadTimeout(40000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(body.length));
			
			output = conn.getOutputStream();
			output.write(body);
			output.flush();
			output.close();
			// Set to null after closing so that the cleanup paths skip it.
			output = null;
			
			// Reading the status sends the request and waits for the status line, within the
			// 40-second read timeout.
			int responseCode = conn.getResponseCode();
			AppLog.info("free", "conn.getResponseCode() " + responseCode);
			// Only exactly 200 counts; other 2xx codes also return null.
			if (responseCode != 200) {
				AppLog.info("getFollowedFeedList", "res != 200");
				String resultData = new String();
				if (conn != null) {
					conn.disconnect();
				}
				if (output != null) {
					output.close();
					output = null;
				}
				if (input != null) {
					input.close();
					input = null;
				}
				return null;
			}
			// The full reply is buffered in memory by Okio and decoded with the platform default
			// charset.
			input = conn.getInputStream();
			String result = new String(Okio.buffer(Okio.source(input)).readByteArray());
			JSONObject json;
			AppLog.info("free", "sendXML result " + result);
			// One queue entry is removed per successful reply, before the JSON is parsed, so a
			// parse failure still consumes it.
			if (AppConfig.requestQueue.size() != 0) {
				AppConfig.requestQueue.poll();
			}
			json = new JSONObject(result.toString());
			JsonRequestUtils.handleSessionExpired(json);
			return json;
		} catch (Exception e1) {
			if ((((e1 instanceof ConnectException)) || ((e1 instanceof SocketTimeoutException)))
					&& (AppConfig.requestQueue.size() != 0)) {
			}
			throw e1;
		} finally {
			// Runs on every path, including the non-200 return, where the connection has already
			// been disconnected once.
			closeStreams(input, output, conn);
		}
	}

	/**
	 * Counts a network that is still connecting as available, so true does not guarantee that a
	 * request will succeed yet.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnectedOrConnecting()) {
			return true;
		} else {
			AppLog.debug("free", "checkConnection - no connection found");
			return false;
		}
	}

	/**
	 * Returns the body of a GET as a String, or an empty string on any non-200 status, so callers
	 * cannot tell a failure from an empty body.
	 */
	public static String sendGetRequest(String url,
			Map<String, String> paramsMap, Map<String, String> headerMap)
			throws IOException {
		StringBuilder uriBuilder = new StringBuilder(url);
		if ((paramsMap != null) && (!paramsMap.isEmpty())) {
			uriBuilder.append("?");
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				uriBuilder
						.append(entry.getKey())
						.append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"))
						.append("&");
			}
			uriBuilder.deleteCharAt(uriBuilder.length() - 1);
		}
		// These are JVM-wide properties; this connection uses the 30-second timeouts set on it
		// directly below.
		System.setProperty("sun.net.client.defaultConnectTimeout", "3000");
		System.setProperty("sun.net.client.defaultReadTimeout", "3000");
		AppLog.debug("free", "sendGetRequest  " + uriBuilder.toString());
		URL getUrl = new URL(uriBuilder.toString());
		HttpURLConnection conn = (HttpURLConnection) getUrl.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		// Headers must be set before getResponseCode sends the request; adding them afterwards
		// would throw IllegalStateException.
		if ((headerMap != null) && (!headerMap.isEmpty())) {
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			return new String();
		}
		InputStream input = conn.getInputStream();
		String tmp;
		try {
			// Okio reads the whole body; on a read error the stream and connection are closed
			// before rethrowing.
			tmp = new String(Okio.buffer(Okio.source(input)).readByteArray());
		} catch (IOException e) {
			closeStreams(input, (OutputStream) null, conn);
			throw e;
		}
		AppLog.info("free", "sendGetRequest result " + tmp);

		// On success, the connection is disconnected only after the input closes cleanly.
		if (input != null) {
			try {
				input.close();
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return tmp.toString();

	}

	/**
	 * Each resource is released independently; a failing close is printed and does not stop the
	 * others, and null arguments are skipped.
	 */
	public static void closeStreams(InputStream input, OutputStream output,
			HttpURLConnection conn) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * Private overload chosen at compile time when the output's static type is FileOutputStream,
	 * as in downloadFileWithResume; the behaviour is the same as the public one.
	 */
	private static void closeStreams(InputStream input, FileOutputStream output,
			HttpURLConnection conn) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * Downloads into "<localPath>.bak" and renames it to localPath when done, retrying up to five
	 * times with HTTP Range resume; returns true only after a complete write. It refuses at once
	 * if either path already exists, so an existing file is not overwritten and a leftover .bak
	 * blocks the download.
	 */
	public static boolean downloadFileWithResume(PlaybackState key,
			String fileUrl, String localPath, Handler handler, int key2,
			int orientaion, int type) {

		InputStream input = null;
		FileOutputStream output = null;
		HttpURLConnection conn = null;
		File file = null;
		File bkFile = null;
		boolean success = false;
		// count is the number of attempts left; cur is the number of bytes already in the .bak
		// file and drives both the Range header and append mode.
		int count = 5;

		int cur = 0;
		file = new File(localPath);
		bkFile = new File(localPath + ".bak");
		if ((bkFile.exists()) || (file.exists())) {
			return false;
		}
		// Only an IOException continues the loop; every other outcome reaches the break at its
		// end, so non-IO errors and HTTP failures are not retried.
		while (count > 0) {

			try {
				byte[] buffer;

				URL url = new URL(fileUrl);
				conn = (HttpURLConnection) url.openConnection();
				url.openConnection();

				conn.setConnectTimeout(20000);

				// resume from the bytes already received
				if (cur > 0) {
					// For example, if an attempt failed after writing 4096 bytes, the next one
					// asks for "bytes=4096-".
					conn.setRequestProperty("RANGE", "bytes=" + cur + "-");
					AppLog.info("LOG_MY", "again");
				}

				conn.connect();
				// The read timeout is set after connect but before the body stream is read, which
				// is when it takes effect.
				conn.setReadTimeout(20000);

				// Any other status falls through with success still false and no Handler message.
				if ((conn.getResponseCode() == 200)
						|| (conn.getResponseCode() == 206)) {

					int length = conn.getContentLength();
					AppLog.info("RefreshProgress", "size:" + length);
					// An unknown length (-1) or zero length is treated as failure: what 3 is sent
					// and count is zeroed so no retry happens.
					if (length > 0) {
						input = conn.getInputStream();
						// A 200 means the server ignored the Range and sent the whole file, so cur
						// resets and the .bak is reopened without append, discarding the partial
						// bytes; a 206 appends.
						if (conn.getResponseCode() == 200) {
							cur = 0;
						}
						output = new FileOutputStream(bkFile, cur > 0);

						buffer = new byte[1024];
						int readSize = 0;
						while ((readSize = input.read(buffer)) != -1) {
							output.write(buffer, 0, readSize);
							cur += readSize;
						}

						// The rename happens before the success message so the receiver finds the
						// file at localFilePath.
						bkFile.renameTo(file);

						if (handler != null) {

							// Success uses what 6 with the key object and localFilePath; failures
							// go through sendHandlerMessage with what 3 and no path.
							Message msgHandler = new Message();
							msgHandler.what = 6;
							msgHandler.obj = key;
							Bundle bundle = new Bundle();
							bundle.putInt("hashCode", key2);
							bundle.putInt("orientaion", orientaion);
							bundle.putString("localFilePath", localPath);
							bundle.putInt("gender", type);
							msgHandler.setData(bundle);
							handler.sendMessage(msgHandler);
						}

						success = true;

					} else {
						if (handler != null) {
							sendHandlerMessage(3, 0, handler, key2, orientaion,
									type);
						}
						count = 0;
					}
				}

				// One queue entry is removed after each attempt that did not throw.
				if (AppConfig.requestQueue.size() != 0)
					AppConfig.requestQueue.poll();

			} catch (IOException e) {
				// Each failed attempt sends what 3, even if a later retry succeeds, so five failed
				// attempts produce five failure messages before returning false.
				AppLog.info("RefreshProgress", "2:" + e.getMessage());
				if (handler != null) {
					sendHandlerMessage(3, 0, handler, key2, orientaion, type);
				}
				// Closed before retrying because the next attempt reassigns input, output and
				// conn; cur is kept so that the retry resumes.
				closeStreams(input, output, conn);
				count--;
				continue;

			} catch (Exception e) {

				if ((e instanceof ConnectException)
						|| (e instanceof SocketTimeoutException)) {

					if (AppConfig.requestQueue.size() != 0) {
					}
				}
				// Non-IO failures delete the final file, report what 3 and end the loop without
				// retrying.
				file.delete();
				if (handler != null) {
					sendHandlerMessage(3, 0, handler, key2, orientaion, type);
				}

				AppLog.info("RefreshProgress", "kan:" + e.getMessage());
				e.printStackTrace();

			}

			break;

		}

		// The .bak path is deleted on every exit; after a successful rename nothing is left there,
		// otherwise the partial data is dropped, so resume only works within a single call.
		closeStreams(input, output, conn);
		if (bkFile != null) {
			bkFile.delete();
		}
		return success;

	}

	/**
	 * arg1 is boxed into obj rather than Message.arg1; the bundle keys match the success message
	 * except that there is no localFilePath.
	 */
	private static void sendHandlerMessage(int what, int arg1, Handler handler,
			int key, int orientaion, int type) {

		if (handler == null) {
			return;
		}
		Message msg = new Message();
		msg.what = what;
		msg.obj = Integer.valueOf(arg1);
		Bundle bundle = new Bundle();
		bundle.putInt("hashCode", key);
		bundle.putInt("orientaion", orientaion);
		bundle.putInt("gender", type);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Writes the URL's body to file, sending what 5 with a progress counter in arg1, and returns
	 * the number of bytes written; any failure sends what 3 and rethrows.
	 */
	public static long downloadFile(String fileUrl, File file, Handler handler)
			throws Exception {
		long filesize = 0L;

		HttpURLConnection conn = null;
		InputStream input = null;
		FileOutputStream output = null;
		int progress = 0;

		try {
			URL url = new URL(fileUrl);
			conn = (HttpURLConnection) url.openConnection();

			// Request properties must be set before getContentLength, which connects and reads the
			// headers.
			conn.setRequestProperty("User-Agent", "PacificHttpClient");

			conn.setConnectTimeout(5000);
			// Content-Length from the reply headers, or -1 when the server does not send one.
			int length = conn.getContentLength();

			logResponseHeaders(conn);

			// A non-200 status becomes a generic Exception, which the catch below reports as what
			// 3 and rethrows.
			if (conn.getResponseCode() != 200) {
				AppLog.info("HttpRequest", "conection net " + 404);
				throw new Exception("conection net 404！");
			} else {
				input = conn.getInputStream();
				output = new FileOutputStream(file);

				byte[] buffer = new byte[5120];
				int readSize = 0;
				while ((readSize = input.read(buffer)) != -1) {
					AppLog.info("HttpRequest", "readSize is " + readSize);
					output.write(buffer, 0, readSize);

					filesize += readSize;
					// v is the real percentage, and the pre-decrement means a message goes out
					// only when v-1 exceeds the last sent value; the counter then rises by one, so
					// sent values are 1, 2, 3 and lag behind. With length 10240 and 5120-byte
					// reads: the first read always sends 1, then the second gives v 100, 99 > 1,
					// and sends 2.
					int v = (int) (filesize * 100 / length);
					if ((progress != 0) && (--v <= progress)) {
						continue;
					}
					if (handler != null) {
						progress++;
						Message msgHandler = handler.obtainMessage();
						msgHandler.what = 5;
						msgHandler.arg1 = progress;
						handler.sendMessage(msgHandler);
					}
				}

				if (AppConfig.requestQueue.size() != 0)
					AppConfig.requestQueue.poll();

				// Returns the bytes actually read, which can differ from the advertised length.
				return filesize;
			}

		} catch (Exception e) {
			AppLog.info("HttpRequest", "ex is " + e.getMessage());
			if ((((e instanceof ConnectException)) || ((e instanceof SocketTimeoutException)))
					&& (AppConfig.requestQueue.size() != 0)) {
			}

			e.printStackTrace();

			if (handler != null) {
				Message msgHandler = handler.obtainMessage();
				msgHandler.what = 3;
				handler.sendMessage(msgHandler);
			}
			throw e;

		} finally {

			// Cleanup runs on success and failure; an IOException thrown by a close here leaves
			// the method in place of the original result.
			if (conn != null) {
				conn.disconnect();
			}

			if (input != null) {
				input.close();
			}

			if (output != null)
				output.close();
		}
	}

	/**
	 * Uploads one file to the active image-upload domain with uploadid and flags as text fields;
	 * the result is postMultipart's answer, or false if an IOException escapes it.
	 */
	public static boolean uploadFile(String filePath, String uploadId,
			Handler handler, String flags) {
		boolean flag = false;
		String fp = filePath;
		AppLog.info("DBG", "fp:\t" + fp);

		String uploadUrl = AppConfig.activeDomain.getImageUploadDomain()
				.toString();
		AppLog.info("DBG", "uploadUrl:\t" + uploadUrl);
		String actionUrl = uploadUrl;
		Map<String, String> textParams = new HashMap<String, String>();
		textParams.put("uploadid", uploadId);
		textParams.put("flags", flags);
		Map<String, File> fileparams = new HashMap<String, File>();
		File file = new File(filePath);

		// The full path string is the map key and becomes the multipart filename.
		fileparams.put(fp, file);
		try {
			AppLog.info("HttpRequest", "try postFile");
			flag = postMultipart(actionUrl, textParams, fileparams,
					file.length(), handler);
		} catch (IOException e) {
			AppLog.debug("HttpRequest", "postFile IOException:" + e.getMessage());
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Like uploadFile, but the flags field is fixed to "s,b" and progress goes through
	 * postMultipartWithTag, tagged with threadId.
	 */
	public static boolean uploadFileWithFlags(String filePath, String uploadId,
			String convertFlag, String samplingFlag, Handler handler,
			String threadId) {
		boolean flag = false;
		String fp = filePath;
		AppLog.info("DBG", "fp:\t" + fp);

		String uploadUrl = AppConfig.activeDomain.getImageUploadDomain()
				.toString();
		AppLog.info("DBG", "uploadUrl:\t" + uploadUrl);
		String actionUrl = uploadUrl;
		Map<String, String> textParams = new HashMap<String, String>();
		textParams.put("uploadid", uploadId);
		textParams.put("flags", "s,b");
		Map<String, File> fileparams = new HashMap<String, File>();
		File file = new File(filePath);

		fileparams.put(fp, file);
		try {
			AppLog.info("HttpRequest", "try postFile");
			flag = postMultipartWithTag(actionUrl, textParams, fileparams,
					file.length(), handler, threadId);
		} catch (IOException e) {
			AppLog.debug("HttpRequest", "postFile IOException:" + e.getMessage());
			e.printStackTrace();
		}

		return flag;

	}

	/**
	 * Builds a multipart/form-data body by hand: text fields first, then each file, then the
	 * closing boundary. Returns true only when the first line of the reply is JSON with Result
	 * equal to 1; most exceptions are caught and give false.
	 */
	public static boolean postMultipart(String actionUrl,
			Map<String, String> params, Map<String, File> files, long fileSize,
			Handler handler) throws IOException {
		// A random UUID boundary makes a clash with the content of the parts unlikely.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";
		URL uri = null;
		int uploadedSize = 0;
		String r = "OK";
		String line = null;
		int res = 0;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		boolean flag = false;

		try {

			uri = new URL(actionUrl);
			conn = (HttpURLConnection) uri.openConnection();
			conn.setReadTimeout(60000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);
			StringBuilder sb = new StringBuilder();

			// Each text part is "--B", a disposition line, a text/plain type, 8bit encoding, a
			// blank line, the value and CRLF; for uploadid=42 the value line is "42\r\n".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + LINEND);
				sb.append("Content-Type: text/plain; charset=" + CHARSET
						+ LINEND);
				sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
				sb.append(LINEND);
				sb.append(entry.getValue());
				sb.append(LINEND);
			}

			// Opening the output stream starts the request, so all request properties above must
			// already be set.
			os = new DataOutputStream(conn.getOutputStream());
			os.write(sb.toString().getBytes());
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX);
					sb1.append(BOUNDARY);
					sb1.append(LINEND);

					String fname = file.getKey();
					// A key with no '.' gets ".jpg" added; the part name is always "file",
					// whatever the map key is.
					if (fname.indexOf('.') == -1) {
						fname += ".jpg";
					}
					sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\""
							+ fname + "\"" + LINEND);
					sb1.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + LINEND);
					sb1.append(LINEND);
					os.write(sb1.toString().getBytes());
					InputStream is2 = new FileInputStream(file.getValue());
					try {
					byte[] buffer = new byte[5120];

					AppLog.info("DBG", "try write start2");

					int length;
					while ((length = is2.read(buffer)) != -1) {
						os.write(buffer, 0, length);
						if (handler != null) {
							// report four fifths of each chunk now, keep the rest for the response
							int tmp = length / 5;
							// For a 5120-byte read, tmp is 1024, so 4096 is sent and 1024 is held
							// back; for 1003 bytes, 800 is sent and 203 held, because integer
							// division leaves the remainder in the held part.
							int v = tmp * 4;
							uploadedSize += (length - v);
							HandlerUtils.sendMessage(handler, 5, Integer.valueOf(v));
						}
					}
					} finally {
						is2.close();
					}
					os.write(LINEND.getBytes());
				}
			}
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
					.getBytes();
			os.write(end_data);
			os.flush();

			// Half of the held bytes are reported once the body is written, and the rest after a
			// 200; 1025 held gives 512 now and 513 later, so on success the what-5 amounts add up
			// to the bytes read.
			int fileUploadSize = uploadedSize / 2;
			if (handler != null) {
				HandlerUtils.sendMessage(handler, 5, Integer.valueOf(fileUploadSize));
			}
			// For 4xx and 5xx replies getInputStream throws IOException, which the catch turns
			// into false.
			res = conn.getResponseCode();
			is = conn.getInputStream();
			InputStreamReader in = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(in);
			// Only this first line decides the result; the BufferedReader consumes it.
			if ((line = br.readLine()) == null) {
				r += line;
			}

			if (res == 200) {

				if (handler != null)
					HandlerUtils.sendMessage(handler, 5,
							Integer.valueOf(uploadedSize - fileUploadSize));

				StringBuilder sb2 = new StringBuilder();
				int data = -1;

				// Bytes are cast one at a time to chars, and the text is only logged.
				while ((data = is.read()) != -1) {

					char c = (char) data;

					sb2.append(c);

				}
				AppLog.info("free", "  postFile " + sb2.toString());

			}

			if (AppConfig.requestQueue.size() != 0)
				AppConfig.requestQueue.poll();

			// A missing or empty first line gives false; non-JSON text or a missing Result key
			// throws JSONException, which the catch also turns into false.
			if (line == null || StringUtils.isEmpty(line)) {
				flag = false;
			} else {
				JSONObject jsonObject = new JSONObject(line);
				flag = jsonObject.getInt("Result") == 1 ? true : false;
			}

		} catch (Exception e) {
			// Every exception from the try ends here, so the method returns false rather than
			// throwing.
			e.printStackTrace();
			if ((((e instanceof ConnectException)) || ((e instanceof SocketTimeoutException)))
					&& (AppConfig.requestQueue.size() != 0)) {
			}

			AppLog.info("LOG_MY", "exc:" + e.getMessage());
		} finally {
			// 释放流管道
			if (os != null) {
				// The streams and connection are released on every path; an IOException from these
				// closes is the only way the declared throws is reached.
				os.close();
				os = null;
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}

			if (is != null) {
				is.close();
				is = null;
			}

		}

		return flag;
	}

	/**
	 * Same multipart layout as postMultipart, but progress is sent as ProgressMessage(total,
	 * uploaded, threadId): what 4 at the start of each file, throttled what 5 while writing, and
	 * what 6 after a 200.
	 */
	public static boolean postMultipartWithTag(String actionUrl,
			Map<String, String> params, Map<String, File> files, long fileSize,
			Handler handler, String threadId) throws IOException {

		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINEND = "\r\n";
		String MULTIPART_FROM_DATA = "multipart/form-data";
		String CHARSET = "UTF-8";

		URL uri = null;
		int uploadedSize = 0;
		String r = "OK";
		String line = null;
		int res = 0;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		boolean flag = false;

		try {

			uri = new URL(actionUrl);

			conn = (HttpURLConnection) uri.openConnection();

			conn.setReadTimeout(60000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");

			conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
					+ ";boundary=" + BOUNDARY);

			StringBuilder sb = new StringBuilder();

			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + LINEND);
				sb.append("Content-Type: text/plain; charset=" + CHARSET
						+ LINEND);
				sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
				sb.append(LINEND);
				sb.append(entry.getValue());
				sb.append(LINEND);
			}

			os = new DataOutputStream(conn.getOutputStream());
			os.write(sb.toString().getBytes());

			// Holds the length of the most recent file; the completion message reports this value
			// as both total and uploaded.
			long fileLength = 0;
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX);
					sb1.append(BOUNDARY);
					sb1.append(LINEND);

					String fname = file.getKey();
					if (fname.indexOf('.') == -1) {
						fname += ".jpg";
					}
					sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\""
							+ fname + "\"" + LINEND);
					sb1.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + LINEND);

					sb1.append(LINEND);
					os.write(sb1.toString().getBytes());
					InputStream is2 = new FileInputStream(file.getValue());
					try {

					// what 4 announces the file size with 0 bytes sent before any data is written.
					fileLength = file.getValue().length();
					if (handler != null) {
						HandlerUtils.sendMessage(handler, 4,
								new ProgressMessage(fileLength, 0L, threadId));
					}

					byte[] buffer = new byte[5120];

					AppLog.info("DBG", "try write start2");
					long lastProgressTime = System.currentTimeMillis();
					long elapsedTicks;
					int length;
					while ((length = is2.read(buffer)) != -1) {
						os.write(buffer, 0, length);
						if (handler != null) {
							// The running total is only kept when a handler exists, and it is not
							// reset between files.
							uploadedSize += length;
							// throttle progress messages by elapsed time
							elapsedTicks = (System.currentTimeMillis() - lastProgressTime) / 50;
							// Elapsed milliseconds are divided by 50, so the value exceeds 1 only
							// after at least 100 ms. 99 ms gives 1 and sends nothing; 100 ms gives
							// 2 and sends. lastProgressTime resets only when a message goes out, and each
							// message carries the running total.
							if (elapsedTicks > 1) {
								HandlerUtils.sendMessage(
										handler,
										5,
										new ProgressMessage(fileLength,
												uploadedSize, threadId));
								lastProgressTime = System.currentTimeMillis();
							}
						}
					}
					} finally {
						is2.close();
					}
					os.write(LINEND.getBytes());
				}
			}

			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND)
					.getBytes();
			os.write(end_data);
			os.flush();

			res = conn.getResponseCode();
			is = conn.getInputStream();
			InputStreamReader in = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(in);
			// As in postMultipart, only this first line decides the result.
			if ((line = br.readLine()) == null) {
				r += line;
				AppLog.info("free", "  postFile data " + r);
			}

			// The completion message is sent only for a 200, after the rest of the reply is
			// drained; no final what-5 message is sent, so the last throttled value can be below
			// the total.
			if (res == 200) {
				StringBuilder sb2 = new StringBuilder();
				int data = -1;

				while ((data = is.read()) != -1) {
					char c = (char) data;
					sb2.append(c);
				}

				if (handler != null)
					HandlerUtils.sendMessage(handler, 6,
							new ProgressMessage(fileLength, fileLength,
									threadId));

				AppLog.info("free", "  postFile " + sb2.toString());

			}

			if (AppConfig.requestQueue.size() != 0)
				AppConfig.requestQueue.poll();

			// Empty or missing first line gives false; a JSON reply gives true only when Result
			// equals 1.
			if (line == null || StringUtils.isEmpty(line)) {
				flag = false;
			} else {
				JSONObject jsonObject = new JSONObject(line);
				flag = jsonObject.getInt("Result") == 1 ? true : false;
			}

		} catch (Exception e) {
			// Catches every failure, including JSON parsing, so the caller sees false.
			e.printStackTrace();
			if ((((e instanceof ConnectException)) || ((e instanceof SocketTimeoutException)))
					&& (AppConfig.requestQueue.size() != 0)) {
			}

			AppLog.info("LOG_MY", "exc:" + e.getMessage());
		} finally {

			// Closing runs on every path; a failing close throws IOException out of the method.
			if (os != null) {
				os.close();
				os = null;
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}

			if (is != null) {
				is.close();
				is = null;
			}

		}

		return flag;
	}

}
