/*
 * Returns the technical product ref for a group index and VAT code on its own connection holder
 * and session, asking HeadquartersTechnicalProductSupplier for the ref and committing before
 * returning. Resources close in reverse order: supplier, session, then connection holder.
 */
package pl.peltero.transfer.imports.writers.PSCN.techproduct;

import java.sql.SQLException;

import pl.peltero.business.towar.VatRates;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.Session;
import pl.peltero.transfer.imports.writers.common.lookups.product.HeadquartersTechnicalProductSupplier;

public class TechnicalProductFacade
{
	public static long getTechnicalProductRef(String grindex, int vatCode, long userRef, double time) throws Exception
	{
		try (ConnectionHolder connectionHolder = ConnectionHolder.getInstance())
		{
			try (Session session = new Session())
			{
				try (HeadquartersTechnicalProductSupplier supplier = new HeadquartersTechnicalProductSupplier(session, userRef, time))
				{
					long ref = supplier.getTechnicalProductRef(grindex, VatRates.getInstance().get(vatCode));
					session.commit();
					return ref;
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure, including one from commit or from closing a resource, is rethrown as an
			// SQLException carrying only the message text.
			throw new SQLException(ex.getMessage());
		}
	}
}
