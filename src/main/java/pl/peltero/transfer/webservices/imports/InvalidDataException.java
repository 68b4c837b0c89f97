/*
 * Unchecked exception for imported data that fails validation.
 */
package pl.peltero.transfer.webservices.imports;

import pl.peltero.transfer.webservices.entities.BaseEntity;

public class InvalidDataException extends RuntimeException
{
	private static final long serialVersionUID = -5734601992752078052L;
	
	public InvalidDataException(String message)
	{
		super(message);
	}
	
	public InvalidDataException(BaseEntity be, String message)
	{
		// Prefixes the entity's simple class name, e.g. "[DeliverySchedules] message".
		super("[" + be.getClass().getSimpleName() + "] " + message);
	}
}
