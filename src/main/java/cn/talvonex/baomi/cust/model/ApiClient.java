package cn.talvonex.baomi.cust.model;

import cn.talvonex.baomi.base.data.DB;
import cn.talvonex.baomi.base.pojo.UserToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The app's calls to its API: form fields posted to an action, a JSON object back.
 */
public class ApiClient
{
	/** The API's base URL: the system property baomi.api, else the app's own host. */
	public static String baseUrl()
	{
		return System.getProperty("baomi.api", "http://api.example/Api/");
	}

	/** Posts the fields (name, value, ...; null values left out); null when the call fails. */
	static JSONObject post(String action, String... fields)
	{
		try
		{
			StringBuilder body = new StringBuilder();
			for (int i = 0; i + 1 < fields.length; i += 2)
			{
				if (fields[i + 1] != null)
				{
					body.append(body.length() == 0 ? "" : "&").append(fields[i]).append('=')
							.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl() + action).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream())
			{
				out.write(body.toString().getBytes("UTF-8"));
			}
			try (InputStream in = conn.getInputStream())
			{
				Object answer = JSONValue.parse(new InputStreamReader(in, "UTF-8"));
				return answer instanceof JSONObject ? (JSONObject) answer : null;
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** As post, for the logged-in user: adds the stored userCode and tokenCode. */
	static JSONObject postAsUser(String action, String... fields)
	{
		UserToken token = DB.getObj("Cust.UserToken", UserToken.class);
		String[] all = Arrays.copyOf(fields, fields.length + 4);
		all[fields.length] = "userCode";
		all[fields.length + 1] = token == null ? null : token.getUserCode();
		all[fields.length + 2] = "tokenCode";
		all[fields.length + 3] = token == null ? null : token.getTokenCode();
		return post(action, all);
	}
}
