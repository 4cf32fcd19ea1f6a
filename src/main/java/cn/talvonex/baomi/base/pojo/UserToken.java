/*
 * User code and token, read from stored JSON by ApiClient.postAsUser, which sends both with each
 * call.
 */
package cn.talvonex.baomi.base.pojo;

/**
 * The logged-in user's token.
 */
public class UserToken
{
	private String userCode;
	private String tokenCode;

	public String getUserCode()
	{
		return userCode;
	}

	public String getTokenCode()
	{
		return tokenCode;
	}
}
