/*
 * Maps the four user kinds to integer codes 0 to 3, read through getIntValue.
 */
package pl.peltero.business.uzytk;

public enum UserType
{
	user( 0 ), group(1), unknown( 2 ), service( 3 );

	private UserType( Integer type )
	{
		this.type = type;
	}

	private Integer type;

	public Integer getIntValue()
	{
		return type;
	}
}
