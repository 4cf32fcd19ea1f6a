/*
 * Stand-in for the app's API server, which can't be had here: a small working server, bound to
 * 127.0.0.1, for the seven calls the app makes (cn.talvonex.baomi.cust.model), on the data of a
 * seed file (users and their tokens, shops, coupon batches, the users' coupons, bonuses and cards,
 * activities), which it changes as the calls ask. Run on its own:
 *   java -cp target/classes:... apistub.ApiServer PORT DATA_FILE
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;
import net.minidev.json.parser.ParseException;

public class ApiServer
{
	static final int OK = 50000;
	static final int FAILED = 20000;
	static final int EXPIRED = 80220;
	static final int NONE_LEFT = 80221;
	static final int LIMIT_REACHED = 80222;
	static final int PAGE_SIZE = 10;

	private final JSONObject data;
	private final HttpServer server;

	public ApiServer(int port, String dataFile) throws IOException, ParseException
	{
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8))
		{
			data = (JSONObject) JSONValue.parseWithException(in);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Api/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception
	{
		ApiServer server = new ApiServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("API at " + server.url());
	}

	/** The base URL the app's API setting takes. */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Api/";
	}

	public void stop()
	{
		server.stop(0);
	}

	/** A user of the data, with its tokenCode. */
	public JSONObject user(String userCode)
	{
		return find("users", "userCode", userCode);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
			{
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		JSONObject answer;
		synchronized (data)
		{
			try
			{
				answer = answer(exchange.getRequestURI().getPath().substring("/Api/".length()), params);
			}
			catch (RuntimeException e)
			{
				answer = code(FAILED);
			}
		}
		byte[] bytes = answer == null ? new byte[0] : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private JSONObject answer(String action, Map<String, String> p)
	{
		if ("Activity/getActivityList".equals(action))
		{
			return activities(p);
		}
		// Every other call is a user's: the token must be one of the data's, and the userCode, when
		// given, that token's user.
		JSONObject user = find("users", "tokenCode", p.get("tokenCode"));
		if (user != null && p.containsKey("userCode") && !user.get("userCode").equals(p.get("userCode")))
		{
			user = null;
		}
		switch (action)
		{
			case "Bonus/listUserBonus":
			case "Coupon/listUserCoupon":
			case "Coupon/grabCoupon":
			case "Card/focusCard":
			case "Card/cancelCard":
			case "Card/getCardDetail":
				return user == null ? code(FAILED) : userAnswer(action, user.get("userCode"), p);
			default:
				return null;
		}
	}

	private JSONObject userAnswer(String action, Object userCode, Map<String, String> p)
	{
		switch (action)
		{
			case "Bonus/listUserBonus":
			{
				JSONArray list = new JSONArray();
				for (Object o : table("bonuses"))
				{
					JSONObject bonus = (JSONObject) o;
					if (userCode.equals(bonus.get("userCode")) && !Boolean.TRUE.equals(bonus.get("used"))
							&& usableAt(bonus, p, "lowestConsume"))
					{
						list.add(bonus);
					}
				}
				return code(OK).appendField("bonusList", list);
			}
			case "Coupon/listUserCoupon":
			{
				JSONArray list = new JSONArray();
				for (Object o : table("userCoupons"))
				{
					JSONObject mine = (JSONObject) o;
					JSONObject batch = find("batchCoupons", "batchCouponCode", mine.get("batchCouponCode"));
					if (userCode.equals(mine.get("userCode")) && !Boolean.TRUE.equals(mine.get("used"))
							&& !expired(batch) && usableAt(batch, p, "availablePrice"))
					{
						list.add(new JSONObject(batch).appendField("userCouponCode", mine.get("userCouponCode")));
					}
				}
				return code(OK).appendField("couponList", list);
			}
			case "Coupon/grabCoupon":
				return code(grab(userCode, p.get("batchCouponCode")));
			case "Card/focusCard":
			case "Card/cancelCard":
			{
				for (Object o : table("cards"))
				{
					JSONObject card = (JSONObject) o;
					if (userCode.equals(card.get("userCode")) && card.get("shopCode").equals(p.get("shopCode")))
					{
						card.put("followed", "Card/focusCard".equals(action));
						return code(OK);
					}
				}
				return code(FAILED);
			}
			default:
			{
				JSONObject card = find("cards", "userCardCode", p.get("userCardCode"));
				if (card == null || !userCode.equals(card.get("userCode")))
				{
					return code(FAILED);
				}
				JSONObject shop = find("shops", "shopCode", card.get("shopCode"));
				return code(OK).appendField("card", new JSONObject(card)
						.appendField("shopName", shop.get("shopName")).appendField("logoUrl", shop.get("logoUrl")));
			}
		}
	}

	private int grab(Object userCode, String batchCouponCode)
	{
		JSONObject batch = find("batchCoupons", "batchCouponCode", batchCouponCode);
		if (batch == null)
		{
			return FAILED;
		}
		if (expired(batch))
		{
			return EXPIRED;
		}
		int remaining = number(batch.get("remaining")).intValue();
		if (remaining <= 0)
		{
			return NONE_LEFT;
		}
		JSONArray userCoupons = table("userCoupons");
		int mine = 0;
		for (Object o : userCoupons)
		{
			JSONObject coupon = (JSONObject) o;
			if (userCode.equals(coupon.get("userCode")) && batchCouponCode.equals(coupon.get("batchCouponCode")))
			{
				mine++;
			}
		}
		if (mine >= number(batch.get("limitPerUser")).intValue())
		{
			return LIMIT_REACHED;
		}
		batch.put("remaining", remaining - 1);
		userCoupons.add(new JSONObject().appendField("userCouponCode", "UC" + (userCoupons.size() + 1))
				.appendField("userCode", userCode).appendField("batchCouponCode", batchCouponCode)
				.appendField("used", false));
		return OK;
	}

	/** A page of the activities of a type (of a shop, when one is given), with their distances. */
	private JSONObject activities(Map<String, String> p)
	{
		JSONArray matching = new JSONArray();
		for (Object o : table("activities"))
		{
			JSONObject activity = (JSONObject) o;
			if (activity.get("type").equals(p.get("type"))
					&& (p.get("shopCode") == null || p.get("shopCode").equals(activity.get("shopCode"))))
			{
				matching.add(activity);
			}
		}
		int page = Integer.parseInt(p.get("page"));
		double longitude = Double.parseDouble(p.get("longitude"));
		double latitude = Double.parseDouble(p.get("latitude"));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matching.size()); i++)
		{
			JSONObject activity = (JSONObject) matching.get(i);
			JSONObject shop = find("shops", "shopCode", activity.get("shopCode"));
			list.add(new JSONObject(activity).appendField("shopName", shop.get("shopName"))
					.appendField("shopLogo", shop.get("logoUrl"))
					.appendField("distance", metres(longitude, latitude, shop)));
		}
		return code(OK).appendField("totalCount", matching.size()).appendField("page", page)
				.appendField("count", list.size()).appendField("activityList", list);
	}

	/** Whole metres on the earth's surface from the point to the shop. */
	private static long metres(double longitude, double latitude, JSONObject shop)
	{
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(number(shop.get("latitude")).doubleValue());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(number(shop.get("longitude")).doubleValue() - longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** At the shop asked for, and the amount reaches the item's threshold. */
	private static boolean usableAt(JSONObject item, Map<String, String> p, String threshold)
	{
		return item.get("shopCode").equals(p.get("shopCode"))
				&& Double.parseDouble(p.get("consumeAmount")) >= number(item.get(threshold)).doubleValue();
	}

	private static boolean expired(JSONObject batch)
	{
		return LocalDate.now().isAfter(LocalDate.parse((String) batch.get("expireTime")));
	}

	private static Number number(Object value)
	{
		return value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
	}

	private static JSONObject code(int code)
	{
		return new JSONObject().appendField("code", code);
	}

	private JSONArray table(String name)
	{
		JSONArray table = (JSONArray) data.get(name);
		if (table == null)
		{
			table = new JSONArray();
			data.put(name, table);
		}
		return table;
	}

	private JSONObject find(String table, String key, Object value)
	{
		for (Object o : table(table))
		{
			if (((JSONObject) o).get(key).equals(value))
			{
				return (JSONObject) o;
			}
		}
		return null;
	}
}
