/*
 * Critical commit error that also carries the mask involved; Lombok's @NonNull makes the
 * constructor throw NullPointerException for a null message or mask.
 */
package pl.peltero.business.document.commit.misc;

import lombok.NonNull;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;

public class StoreIdentifierTooLongForMask extends DocumentCommitCriticalError
{
	private String mask;

	public StoreIdentifierTooLongForMask(@NonNull String tr, @NonNull String mask)
	{
		super(tr);
		this.mask = mask;
	}

	public String getMask()
	{
		return mask;
	}
}
