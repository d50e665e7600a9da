/*
 * Sends the form-encoded HTTP POSTs of the app to the server scripts and returns the reply as text
 * or as a JSON object. A request that fails reaches the JSON callers as a JSONException.
 */
package normevan.view.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Httprequestwithparam {

	/**
	 * Posts an empty form: the body is zero bytes, but the request is still a POST and the reply
	 * must still parse as a JSON object.
	 */
	public JSONObject httppostwithjson(String url) throws JSONException {
		return httppostwithparamandjson(url, new ArrayList<NameValuePair>());
	}

	public JSONObject httppostwithparamandjson(String url, List<NameValuePair> params)
			throws JSONException {
		try {
			// A reply that is not JSON object text makes the constructor throw JSONException; any
			// IOException from the request, a timeout or non-200 status included, is rethrown as
			// JSONException with its message, so callers catch one type.
			return new JSONObject(httppostwithparamandstring(url, params));
		} catch (IOException e) {
			throw new JSONException(e.toString());
		}
	}

	public String httppostwithparamandstring(String url, List<NameValuePair> params)
			throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			// An ampersand goes before every pair but the first; the pairs (a, "1 2") and (b, "x")
			// give a=1+2&b=x, since URLEncoder writes a space as a plus sign.
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Connecting and reading each wait at most 15 seconds; running over throws an
			// IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			// Any status but 200, even another 2xx code, fails here before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				reply.write(buffer, 0, n);
			in.close();
			// The bytes are decoded only after all are read, so a UTF-8 character split across two
			// reads stays whole.
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
