/*
 * Read-only holder of a listed activity's code, name, text, logo, shop and distance; with getters
 * only, the fields are set by reflection, as Gson does.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * An activity as the server lists it.
 */
public class Activitys
{
	private String activityCode;
	private String activityName;
	private String txtContent;
	private String activityLogo;
	private String shopName;
	private String shopLogo;
	/**
	 * Distance is kept as text, so formatting or sorting is left to readers.
	 */
	private String distance;

	public String getActivityCode()
	{
		return activityCode;
	}

	public String getActivityName()
	{
		return activityName;
	}

	public String getTxtContent()
	{
		return txtContent;
	}

	public String getActivityLogo()
	{
		return activityLogo;
	}

	public String getShopName()
	{
		return shopName;
	}

	public String getShopLogo()
	{
		return shopLogo;
	}

	public String getDistance()
	{
		return distance;
	}
}
