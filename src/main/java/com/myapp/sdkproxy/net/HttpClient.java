/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the whole
 * response body as a byte array, or null when a step fails. Each public request first calls
 * detectProxy, which may set the shared proxy field. It then opens the connection through that
 * proxy if one is set, applies the connect and read timeouts, and for https URLs installs a socket
 * factory built from a new SSLContext. postGzip gzips the UTF-8 body before sending and unzips a
 * reply marked gzip, while postJson sends the body unchanged. StreamUtil.readAll reads the bodies,
 * and each call ends with a Logger line.
 */
package com.myapp.sdkproxy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient {

	Context context;

	/**
	 * In milliseconds, passed to every connection together with readTimeout.
	 */
	private int connectTimeout = 3000;

	private int readTimeout = 3000;
	/**
	 * Null means a direct connection. Only detectProxy assigns it, so once set it stays in use for
	 * later requests on this client.
	 */
	Proxy proxy = null;

	public HttpClient(Context context) {
		this.context = context;
		init();
	}

	// On mobile networks, route through the system's default proxy if one is set.
	private void detectProxy() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null check below
		// covers that case.
		NetworkInfo active = connectivityManager.getActiveNetworkInfo();
		if (active != null && active.isAvailable()
				&& active.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();

			// getDefaultHost gives null when no proxy is configured, and proxy then keeps its
			// previous value.
			if (host != null) {
				InetSocketAddress address = new InetSocketAddress(host, port);
				proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, address);
			}
		}
	}

	private static byte[] gzip(byte[] buf) {
		byte[] ret = null;
		GZIPOutputStream gzos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			gzos = new GZIPOutputStream(baos);
			gzos.write(buf);
			gzos.flush();
			// Closing finishes the deflater and writes the gzip trailer, so reading baos before
			// this would give an incomplete stream.
			gzos.close();
			ret = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This close covers a write that throws before the close above; after a normal close
			// the second call has no further effect.
			if (gzos != null) {
				try {
					gzos.close();
				} catch (Exception e) {
				}
			}
		}
		return ret;
	}

	/**
	 * Passing null key and trust managers makes the SSLContext use the installed defaults. Any
	 * exception leaves the result null.
	 */
	private static SSLSocketFactory createSocketFactory() {
		SSLSocketFactory ret = null;
		try {
			final SSLContext sslcontext = SSLContext.getInstance("SSL");
			sslcontext.init(null, null, new SecureRandom());
			ret = sslcontext.getSocketFactory();
		} catch (Exception e) {
		}
		return ret;
	}

	private void init() {
	}

	/**
	 * Returns the body of a GET to url, or null on any exception. The log line is written in both
	 * cases.
	 */
	public byte[] get(String url) {
		detectProxy();
		HttpURLConnection conn = null;
		byte[] ret = null;
		try {
			URL u = new URL(url);
			if (proxy != null) {
				conn = (HttpURLConnection) u.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) u.openConnection();
			}
			if (url.startsWith("https://")) {
				((HttpsURLConnection) conn).setDoOutput(false);
				((HttpsURLConnection) conn).setDoInput(true);
				((HttpsURLConnection) conn).setUseCaches(false);
				SSLSocketFactory factory = createSocketFactory();
				((HttpsURLConnection) conn).setSSLSocketFactory(factory);
			}
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.connect();
			// getInputStream throws for error statuses such as 404, so those responses end up as
			// null.
			InputStream is = conn.getInputStream();
			// Read errors are caught here so that the stream is still closed afterwards.
			try {
				ret = StreamUtil.readAll(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// new String uses the platform default charset and is used only for this log text.
		Logger.logWithTag("http", "Get [url:" + url + "]" + "[ret:" + (ret == null ? "null" : new String(ret)) + "]");
		return ret;
	}

	/**
	 * Returns the reply body to a gzip-compressed POST of data, or null on failure.
	 */
	public byte[] postGzip(String data, String url) {
		detectProxy();
		byte[] ret = null;
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			if (proxy != null) {
				conn = (HttpURLConnection) u.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) u.openConnection();
			}
			if (url.startsWith("https://")) {
				((HttpsURLConnection) conn).setUseCaches(false);
				SSLSocketFactory factory = createSocketFactory();
				((HttpsURLConnection) conn).setSSLSocketFactory(factory);
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-Encoding", "gzip");
			conn.setReadTimeout(readTimeout);
			// setDoOutput(true) has to come before getOutputStream, which otherwise throws a
			// ProtocolException.
			conn.setDoOutput(true);
			conn.setDoInput(true);

			byte[] sendData = gzip(data.getBytes("UTF-8"));
			// Content-Length is the compressed size, because the compressed bytes are what gets
			// written.
			conn.setRequestProperty("Content-Length", String.valueOf(sendData.length));
			conn.connect();

			OutputStream os = conn.getOutputStream();
			os.write(sendData);
			os.flush();

			// Fetching a response header makes the connection finish sending the body and read the
			// reply headers.
			Logger.logWithTag("NetworkManager", "Content-Encoding:" + conn.getContentEncoding());
			InputStream is = null;
			// Only the exact header value "gzip" is unzipped. Any other encoding is returned raw.
			if ("gzip".equals(conn.getContentEncoding())) {
				is = new GZIPInputStream(conn.getInputStream());
			} else {
				is = conn.getInputStream();
			}
			try {
				ret = StreamUtil.readAll(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// This log line also contains the request data.
		Logger.logWithTag("http", "PostGZip [url:" + url + "][data:" + data + "][ret:"
				+ (ret == null ? "null" : new String(ret)) + "]");
		return ret;
	}

	/**
	 * Returns the reply body to a POST of data as JSON, or null on an IOException.
	 */
	public byte[] postJson(String data, String url) {
		detectProxy();
		byte[] ret = null;
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			if (proxy != null) {
				conn = (HttpURLConnection) u.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) u.openConnection();
			}
			if (url.startsWith("https://")) {
				((HttpsURLConnection) conn).setUseCaches(false);
				SSLSocketFactory factory = createSocketFactory();
				((HttpsURLConnection) conn).setSSLSocketFactory(factory);
			}
			conn.setConnectTimeout(connectTimeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// The length counts UTF-8 bytes, not characters. For example, {"a":"é"} has 9
			// characters but 10 bytes, because é encodes to 2 bytes.
			byte[] sendData = data.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(sendData.length));
			conn.connect();

			OutputStream os = conn.getOutputStream();
			os.write(sendData);
			os.flush();

			Logger.logWithTag("NetworkManager", "Content-Encoding:" + conn.getContentEncoding());
			InputStream is = conn.getInputStream();
			try {
				ret = StreamUtil.readAll(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		Logger.logWithTag("http", "PostJson [url:" + url + "][ret:"
				+ (ret == null ? "null" : new String(ret)) + "]");
		return ret;
	}

}
