/*
 * Maps the numeric complaint codes 1 and 2 to enum constants and back. A static map built once
 * from all constants serves the reverse lookup, and toString gives the code as text.
 */
package pl.peltero.transfer.webservices.imports;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ComplaintStatus
{
	Accepted(1),
	Rejected(2);
	
	private Integer status;
	
	private static Map<Integer, ComplaintStatus> values;
	
	static {
		values = new HashMap<Integer, ComplaintStatus>();
		for(ComplaintStatus status : values())
		{
			values.put(status.status(), status);
		}
	}
	
	public Integer status()
	{
		return status;
	}
	
	@Override
	public String toString()
	{
		return status.toString();
	}
	
	private ComplaintStatus(Integer status)
	{
		this.status = status;
	}
	
	public static ComplaintStatus get(Integer status)
	{
		ComplaintStatus complaintStatus = values.get(status);
		// Any code without a constant, such as 3 or null, ends in a RuntimeException rather than a
		// null result.
		if(complaintStatus == null) throw new RuntimeException(Messages.tr("Brak statusu reklamacji: {0}", status));
		return complaintStatus;
	}
}
