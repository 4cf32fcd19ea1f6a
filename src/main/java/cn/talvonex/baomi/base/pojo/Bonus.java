/*
 * A bonus's code and value; ShopPayBonusAdapter shows the value followed by 元.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * A user's bonus.
 */
public class Bonus
{
	private String userBonusCode;
	private String value;

	public String getUserBonusCode()
	{
		return userBonusCode;
	}

	public String getValue()
	{
		return value;
	}
}
