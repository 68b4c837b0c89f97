/*
 * Maps numeric contractor role codes 0 to 2 to enum constants. get looks a code up through a
 * static map built from all constants.
 */
package pl.peltero.transfer.webservices.imports;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ContractorRoleType
{
	None(0),
	Issuer(1),
	Recipient(2);
	
	private Integer role;
	
	private static Map<Integer, ContractorRoleType> values;
	
	static {
		values = new HashMap<Integer, ContractorRoleType>();
		for(ContractorRoleType role : values())
		{
			values.put(role.role(), role);
		}
	}
	
	public Integer role()
	{
		return role;
	}
	
	public static ContractorRoleType get(Integer role)
	{
		ContractorRoleType roleType = values.get(role);
		// An unknown code, such as 5, throws instead of returning null.
		if(roleType == null) throw new RuntimeException(Messages.tr("Brak roli: {0}", role));
		return roleType;
	}
	
	private ContractorRoleType(Integer role)
	{
		this.role = role;
	}
}
