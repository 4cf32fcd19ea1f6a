/*
 * Read-only holder of a membership card's shop, logo, name, number, points and discount data, all
 * as strings.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * A user's membership card at a shop.
 */
public class CardDetail
{
	private String shopName;
	private String logoUrl;
	private String cardName;
	private String cardNbr;
	/**
	 * point, discount and discountRequire are strings, so null means absent and any arithmetic
	 * needs parsing first.
	 */
	private String point;
	private String discount;
	private String discountRequire;

	public String getShopName()
	{
		return shopName;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public String getCardName()
	{
		return cardName;
	}

	public String getCardNbr()
	{
		return cardNbr;
	}

	public String getPoint()
	{
		return point;
	}

	public String getDiscount()
	{
		return discount;
	}

	public String getDiscountRequire()
	{
		return discountRequire;
	}
}
