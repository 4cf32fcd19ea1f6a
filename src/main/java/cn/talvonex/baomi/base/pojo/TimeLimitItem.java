/*
 * Read-only holder of a time-limited coupon's batch code, shop name and expiry, the expiry a
 * string whose format is not checked.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * A time-limited coupon.
 */
public class TimeLimitItem
{
	private String batchCouponCode;
	private String shopName;
	private String expireTime;

	public String getBatchCouponCode()
	{
		return batchCouponCode;
	}

	public String getShopName()
	{
		return shopName;
	}

	public String getExpireTime()
	{
		return expireTime;
	}
}
