/*
 * For the first position of each towarRef, reads the current stock from the database. When the
 * config rules pass, it sets the clone's ilosc to the negated stock. productSet rejects every
 * later position of a product this instance has already seen. acceptPositionData uses the context
 * from setDocumentCommitContext, not the inherited field.
 */
package pl.peltero.business.document.commit.filters;

import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;

public class DefaultStockCorrectionDocumentFilter extends AbstractPositionsFilter implements IDocumentCommitContextAware {

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		Assert.assertFalse(positionData.isWritable());
		boolean result = false;
		if (!productSet.contains(positionData.getTowarRef())) {
			productSet.add(positionData.getTowarRef());
			final double stock = getCurrentStockQuantity(positionData.getTowarRef());
			boolean nullifyPosition = true;
			// With this option, only positions whose getStatusPrzetwPoz() equals 1 can be nulled;
			// otherwise every first position qualifies.
			if (context.getConfig().isSelectedPositionsStockNullingForWzPress()) {
				nullifyPosition = positionData.getStatusPrzetwPoz().equals(new Integer(1));
			}
			if (nullifyPosition) {
				// For example, stock -3 is nulled in either mode, giving ilosc 3, while stock 7 is
				// nulled only when nulling is not limited to negative stock, giving ilosc -7.
				if (context.getConfig().isStockNullingOnlyForOversale()) {
					nullifyPosition = stock < 0;
				} else {
					nullifyPosition = stock != 0;
				}
			}
			if (nullifyPosition) {
				positionData.setIlosc(-stock);
				result = true;
			}
		}
		return result;
	}

	/**
	 * No row yields 0.0, which rejects the position in both modes. Any exception is rethrown as
	 * DocumentCommitCriticalError carrying the stack trace text.
	 */
	private double getCurrentStockQuantity(final Long productId) {
		double result = 0.0;
		try {
			final NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectCurrentStockQuantitySql);
			try (NamedFieldQuery autocloseable = query) {
				query.setLong("lTowarRef", productId);
				final ResultSet rs = query.executeQuery();
				if (rs.next()) {
					result = rs.getDouble("dStan");
				}
			}
		} catch (final Exception e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		return result;
	}

	@Override
	public void setDocumentCommitContext(final DocumentCommitContext context) {
		this.context = context;
	}

	private Set<Long> productSet = new HashSet<Long>();
	private DocumentCommitContext context;
	private static String selectCurrentStockQuantitySql = "select s.dStan from Stn s, towar t\n where s.lTowarRef = :lTowarRef\n and s.data = t.dlaststndate\n and s.ltowarref = t.ltowarref";

}
