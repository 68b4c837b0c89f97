/*
 * Gives the activity states active, blocked and deleted the integer codes 1, 2 and 3.
 */
package pl.peltero.business.uzytk;

public enum UserActivityStatus
{
	active( 1 ), blocked( 2 ), deleted( 3 );

	private UserActivityStatus( Integer type )
	{
		this.type = type;
	}

	private Integer type;

	public Integer getIntValue()
	{
		return type;
	}
}
