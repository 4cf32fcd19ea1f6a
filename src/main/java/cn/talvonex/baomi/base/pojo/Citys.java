/*
 * A location as two doubles; absent values read as 0.0, never null.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * The user's location.
 */
public class Citys
{
	private double longitude;
	private double latitude;

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}
}
