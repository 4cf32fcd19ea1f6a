/*
 * Holds a coupon batch's shop, prices, discount, validity times, distance and the user's received
 * state, all as strings.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * A batch of coupons that users can grab.
 */
public class BatchCoupon
{
	private String batchCouponCode;
	private String shopCode;
	private String shopName;
	private String logoUrl;
	private String couponType;
	private String availablePrice;
	private String insteadPrice;
	private String discountPercent;
	private String function;
	/**
	 * Times are plain strings; no format is checked here.
	 */
	private String startUsingTime;
	private String expireTime;
	private String distance;
	/**
	 * isMyReceived and countMyReceived are strings too: an absent value is null rather than false
	 * or zero, and a count must be parsed before arithmetic.
	 */
	private String isMyReceived;
	private String countMyReceived;

	public String getBatchCouponCode()
	{
		return batchCouponCode;
	}

	/**
	 * The only setters are for the code and the two received fields, so these are the only values
	 * code can change after parsing.
	 */
	public void setBatchCouponCode(String batchCouponCode)
	{
		this.batchCouponCode = batchCouponCode;
	}

	public String getShopCode()
	{
		return shopCode;
	}

	public String getShopName()
	{
		return shopName;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public String getCouponType()
	{
		return couponType;
	}

	public String getAvailablePrice()
	{
		return availablePrice;
	}

	public String getInsteadPrice()
	{
		return insteadPrice;
	}

	public String getDiscountPercent()
	{
		return discountPercent;
	}

	public String getFunction()
	{
		return function;
	}

	public String getStartUsingTime()
	{
		return startUsingTime;
	}

	public String getExpireTime()
	{
		return expireTime;
	}

	public String getDistance()
	{
		return distance;
	}

	public String getIsMyReceived()
	{
		return isMyReceived;
	}

	public void setIsMyReceived(String isMyReceived)
	{
		this.isMyReceived = isMyReceived;
	}

	public String getCountMyReceived()
	{
		return countMyReceived;
	}

	public void setCountMyReceived(String countMyReceived)
	{
		this.countMyReceived = countMyReceived;
	}
}
