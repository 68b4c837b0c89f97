/*
 * Maps import result codes 0 to 3 to enum constants, with a lookup from code to constant through a
 * static map. toString gives the code as text, for example "1" for ValidateError. description
 * gives a fixed Polish label for each status.
 */
package pl.peltero.transfer.webservices.imports;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum ImportStatus
{
	OK(0),
	ValidateError(1),
	InternalError(2),
	AlreadyImported(3);
	
	private static Map<Integer, ImportStatus> values;
	
	static {
		values = new HashMap<Integer, ImportStatus>();
		for(ImportStatus status : values())
		{
			values.put(status.status(), status);
		}
	}

	private Integer status;
	
	public Integer status()
	{
		return status;
	}
	
	public String description()
	{
		// Goes back through get to reach the constant for this status, which is this constant
		// itself.
		ImportStatus importStatus = get(status);
		switch(importStatus)
		{
			case OK:
				return "Zakończony powodzeniem";
			case AlreadyImported:
				return "Błąd ponowienia importu";
			case InternalError:
				return "Błąd wewnętrzny usługi";
			case ValidateError:
				return "Błąd walidacji";
			default:
				throw new RuntimeException("Nieznany typ importu");
		}
	}
	
	@Override
	public String toString()
	{
		return status.toString();
	}
	
	private ImportStatus(Integer status)
	{
		this.status = status;
	}
	
	public static ImportStatus get(Integer status)
	{
		ImportStatus importStatus = values.get(status);
		// A code with no constant, for example 4 or null, throws rather than returning null.
		if(importStatus == null) throw new RuntimeException(Messages.tr("Brak statusu importu: {0}", status));
		return importStatus;
	}
}
