/*
 * Supplies a fixed user id: getUserId returns 2 on every call.
 */
package pl.peltero.business.uzytk;

public class ServiceUser
{

	public static long getUserId()
	{
		return 2;
	}
}
