/*
 * Resolves a payment GUID to its numeric reference with a PlatnoscByIdLookup that is initialised
 * on the session, used once and closed; any exception becomes a DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.misc;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.platnosc.PlatnoscByIdLookup;
import pl.peltero.db.ISession;

public class PaymentLookup
{
	public static Long getPaymentId(ISession session, String paymentGuid)
	{
		try(PlatnoscByIdLookup lookup = new PlatnoscByIdLookup())
		{
			lookup.init(session);
			return lookup.getPlatnoscRefById(paymentGuid);
		}
		catch(Exception e)
		{
			throw new DocumentCommitCriticalError(e.getMessage(), e);
		}
	}
}
