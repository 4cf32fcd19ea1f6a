/*
 * A coupon's code with its price and discount; ShopPayCouponsAdapter shows the discount only when
 * insteadPrice is null or empty.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * A user's coupon.
 */
public class Coupon
{
	private String userCouponCode;
	private String insteadPrice;
	private String discountPercent;

	public String getUserCouponCode()
	{
		return userCouponCode;
	}

	public String getInsteadPrice()
	{
		return insteadPrice;
	}

	public String getDiscountPercent()
	{
		return discountPercent;
	}
}
