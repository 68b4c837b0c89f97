/*
 * super.filter() runs only for its side effect: acceptPositionData sums the negative ilosc of
 * accepted inputs into productQuantityMap, per towarRef. filter() then reads positions linked
 * through ldokpozfinref to positions of the header's getFinansHeader() document. In query order,
 * each linked position takes as much of its product's remaining negative sum as it can. The result
 * holds clones of those linked positions, not of the inputs.
 */
package pl.peltero.business.document.commit.filters;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.BasicAbstractPositionCloner;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.IAbstractPositionCloner;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

public final class WzPositionsFilter extends MatchingSourceStockPositionFilter {

	@Override
	public List<AbstractPosition> filter(final List<AbstractPosition> abstractPositions) {
		// The list this call returns is not used.
		super.filter(abstractPositions);
		final List<AbstractPosition> result = new LinkedList<AbstractPosition>();
		final IAbstractPositionCloner positionCloner = new BasicAbstractPositionCloner();
		for (final AbstractPosition position : getPzPositions()) {
			final AbstractPosition positionData = positionCloner.cloneEntity(position);
			positionData.setRef(position.getRef());
			positionData.resetWritable();
			final Long productId = positionData.getTowarRef();
			// The amount this linked position can take: poprIlosc minus zwroty.
			double quantity = positionData.getPoprIlosc() - positionData.getZwroty();
			final Double quantitySum = productQuantityMap.get(productId);
			// Only products with a negative remaining sum take a share. For example, with a sum of
			// -5 and available amounts 3, 4 and 4, the first position gets 3 (sum -2), the second
			// is capped to 2 (sum 0), and the third is skipped.
			if ((quantitySum != null && (quantitySum < 0))) {
				if (quantity > -quantitySum) {
					quantity = -quantitySum;
				}
				// The running sum is rounded through Tools.round with 3 after each share.
				productQuantityMap.put(productId, Tools.round(quantitySum + quantity, 3));
				positionData.setIlosc(quantity);
				positionData.setMaxIlosc(quantity);
				positionData.setCenaZak(positionData.getPoprCenaZak());
				positionData.setCenaDet(positionData.getPoprCenaDet());
				positionData.setVat(positionData.getPoprVat());
				result.add(positionData);
			}
		}
		return result;
	}

	@Override
	public boolean acceptPositionData(final AbstractPosition positionData) {
		boolean result = super.acceptPositionData(positionData) && (positionData.getIlosc() < 0);
		if (result) {
			Double quantity = productQuantityMap.get(positionData.getTowarRef());
			if (quantity == null) {
				quantity = positionData.getIlosc();
			} else {
				quantity = quantity + positionData.getIlosc();
			}
			productQuantityMap.put(positionData.getTowarRef(), quantity);
		}
		return result;
	}

	/**
	 * Runs the SQL with the finance header's dokRef. The query keeps rows with nstatusksieg <= 2
	 * and with nzmianastanu * dpoprilosc positive and above dzwroty. Each returned ref is loaded
	 * from the cache as a DokPoz position, and all positions are then filled in one
	 * fillAbstractPositions call. An SQLException becomes DocumentCommitCriticalError.
	 */
	private List<AbstractPosition> getPzPositions() {
		final List<AbstractPosition> list = new LinkedList<AbstractPosition>();
		final DocumentHeader header = cache.getDocumentHeader();
		try {
			final NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectPzPositionsSql);
			try (NamedFieldQuery autocloseable = query) {
				query.setLong("lDokFinansRef", header.getFinansHeader().getDokRef());
				final ResultSet rs = query.executeQuery();
				while (rs.next()) {
					final AbstractPosition position = cache.getAbstractPositionCache().getAbstractPosition(AbstractPositionType.DokPoz,
							rs.getLong("ref"));
					list.add(position);
				}
				cache.getAbstractPositionCache().fillAbstractPositions(list);
			}
		} catch (final SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		return list;
	}

	/**
	 * Running sum per towarRef; entries are only added or updated, so they carry over between
	 * filter() calls on the same instance.
	 */
	private Map<Long, Double> productQuantityMap = new HashMap<Long, Double>();
	private static String selectPzPositionsSql = "\n select dp.lDokPozRef ref\n from dokpoz dp, dok d\n where d.ldokref = dp.ldokref\n   and exists (select 1 from dokpoz x\n               where x.ldokref = :lDokFinansRef\n                 and x.ldokpozref = dp.ldokpozfinref)\n   and d.nstatusksieg <= 2\n   and (dp.nzmianastanu * dp.dpoprilosc > 0)\n   and (dp.nzmianastanu * dp.dpoprilosc > dp.dzwroty)\n order by d.czasksieg, d.ldokref";

}
