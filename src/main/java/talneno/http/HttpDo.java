/*
 * Performs one blocking JSON POST and reads the whole reply body as UTF-8 text, so it has to run
 * off the Android main thread.
 */
package talneno.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 同步 HTTP 请求 */
public class HttpDo {
	/** 以 JSON 体 POST 到 url，返回响应体文本；连接失败时为 null */
	public static String sendPost(String url, JSONObject json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.toString().getBytes(StandardCharsets.UTF_8));
			}
			// A status of 400 or more reads the error stream, so the returned text may be an error
			// body; the result is null when the server sends no body or when any IOException
			// occurs.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// This runs on every exit path, including the early returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
