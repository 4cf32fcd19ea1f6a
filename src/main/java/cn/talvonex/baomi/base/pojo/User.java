/*
 * Read-only holder of the logged-in user's code, real name and mobile number, all strings.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * The logged-in user.
 */
public class User
{
	private String userCode;
	private String realName;
	private String mobileNbr;

	public String getUserCode()
	{
		return userCode;
	}

	public String getRealName()
	{
		return realName;
	}

	public String getMobileNbr()
	{
		return mobileNbr;
	}
}
