/*
 * Rejects stock-taking correction positions whose product has purchase conditions from a supplier
 * outside the configured allowed set. onPosition uses the sign of the position quantity to pick
 * the allowed-supplier set, and each side is gated by its own config flag. checkSuppliers then
 * queries the short names of suppliers whose conditions are valid for the product today and are
 * not in that set. Any row found becomes a DocumentCommitError listing those suppliers. SQL
 * failures are rethrown as a DocumentCommitError carrying the driver message.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;

/**
 * Walidacja dostawcow dla KIS (dodatni rozni) i KIS- (ujemny rozni),
 * czyli jesli rozchodowujemy asortyment z dostawcy innego niz jego
 * znany dostawca lub przychodujemy od dostawcy innego niz jego
 * dozwolony dostawca, nie bedzie mozliwe posztycowanie takiego dokumentu
 */
public final class CheckAllowedSuppliersForStockTakingCorrection implements IOnPosition
{

	protected void checkSuppliers(DocumentCommitContext ctx, AbstractPosition position, Set< String > allowedSuppliers)
	{
		// The query joins warzak to firma on the supplier reference and keeps rows whose
		// DATAOD..DATADO range contains the floored current date. The IN-list helper excludes the
		// allowed names, so every returned row is a disallowed supplier.
		String sql =
			"select f.SKRNAZWA supplier"
			+ " from warzak wz, firma f"
			+ " where wz.LODFIRMAREF = f.LFIRMAREF"
			+ "	and floor(borlandsysdate) between wz.DATAOD and wz.DATADO"
			+ "	and wz.LTOWARREF = " + position.getTowarRef()
			+ "	and (" + SQLTools.createInLists("f.sKrNazwa not in", "and", allowedSuppliers) + ")";

		try (final NamedFieldQuery q = ctx.getSession().createNamedFieldQuery(sql))
		{
			ResultSet rs = q.executeQuery();
			// Each supplier name is followed by "\n", so the builder ends with a newline and holds
			// one newline per supplier.
			final StringBuilder supplierList = new StringBuilder();
			while (rs.next())
			{
				supplierList.append(rs.getString("supplier")).append("\n");
			}

			if (supplierList.length() > 0)
			{
				String error = "Towar (" + position.getProduct().getArtIndex() + ") posiada warunki zakupu od ";

				// With one supplier, e.g. "A\n", the first and last newline share index 1, so the
				// singular wording is used. With "A\nB\n" the indexes are 1 and 3, which gives the
				// plural.
				if (supplierList.lastIndexOf("\n") != supplierList.indexOf("\n"))
				{
					error += "niedozwolonych dostawców (\n";
				}
				else
				{
					error += "niedozwolonego dostawcy (\n";
				}

				error += supplierList + ").";
				throw new DocumentCommitError(error);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new DocumentCommitError(e.getMessage());
		}
	}

	@Override
	public void onPosition(DocumentCommitContext ctx, ICachedDataset cache, AbstractPosition position, boolean originalPosition)
	{
		final Double amount = position.getIlosc();

		final IDocumentCommitConfig conf = ctx.getConfig();
		// A zero quantity matches neither branch and is never checked. Positive quantities use the
		// increasing-correction settings and negative ones the decreasing settings.
		if (amount > 0 && conf.validateSupplierForIncreasingStockTakingCorrection())
		{
			checkSuppliers(ctx, position, conf.allowedSuppliersForIncreasingStockTakingCorrection());
		}
		else if (amount < 0 && conf.validateSupplierForDecreasingStockTakingCorrection())
		{
			checkSuppliers(ctx, position, conf.allowedSuppliersForDecreasingStockTakingCorrection());
		}

	}
}
