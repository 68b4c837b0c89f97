/*
 * Assigns one purchase price to each run of positive positions, computed from the run of negative
 * positions just before it. onStart reads the first position reference and the total quantity of
 * each positive run. onPosition is called for each position in order. It sums the negative values
 * and, on the first positive position of a run, takes the next run from the iterator to derive the
 * price. onStart must run first, because it creates the iterator and resets the running state.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

/**
 * 
 * Ustawia ceny zakupu na dodatnich pozycjach PPP na podstawie wartosci zakupu
 * poprzedzajacych je pozycji ujemnych.
 * 
 * Pozycje zapisane w repozytorium pod kluczem
 * PpzpHandleValueDifference.generatedPositions sa pomijane.
 *
 */
public final class PpzpAssignPurchasePrice implements IOnStart, IOnPosition, IOnEnd {

	/**
	 * Numbers runs of equal quantity sign in nlp order. signchange is 1 on the first row and at
	 * each sign change, and its running sum is the run number. Only the first row of a run keeps a
	 * nonzero reference, so max returns it. min(sign) = 1 keeps only runs whose quantities are all
	 * positive. Example: quantities -2, -1, 3, 1 form runs 1 and 2, and run 2 yields the position
	 * holding 3 with quantity 4.
	 */
	private final static String GROUP_QUANTITY_QUERY =
			  "\n select firstdokpozref, quantity from\n"
			  + " (\n"
			  + " \tselect\n"
			  + " \t  sectionnumber,\n"
			  + "     max(firstdokpozref) firstdokpozref,\n"
			  + "     min(sign(dilosc)) positionsign,\n"
			  + "     sum(dilosc) quantity\n"
			  + " \tfrom\n"
			  + " \t(\n"
			  + " \t  select sum(signchange) over (order by nlp) sectionnumber, (signchange * ldokpozref) firstdokpozref, dp.*\n"
			  + " \t  from\n"
			  + " \t  (\n"
			  + " \t    select case when sign(dilosc) = lag(sign(dilosc)) over (order by nlp) then 0 else 1 end signchange, dokpoz.*\n"
			  + " \t    from dokpoz where ldokref = :ldokref\n"
			  + " \t  ) dp\n"
			  + " \t)\n"
			  + " \tgroup by sectionnumber\n"
			  + " )\n"
			  + " where positionsign = 1\n"
			  + " order by sectionnumber";

	private static class GroupQuantity {
		public long firstDokPozRef;
		public double quantity;
	}

	private boolean wasPositive;
	private Integer precision = 2;
	private Iterator<GroupQuantity> groupQuantityIterator;
	private double negativePurchaseValue;
	/**
	 * Reused for each position of a positive run. It is 0 before any negative run, so positive
	 * positions that come before any negative one get 0 and raise the error below.
	 */
	private double calcPurchasePrice;
	
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		List<GroupQuantity> groupQuantityList = new LinkedList<GroupQuantity>();
		
		try {

			try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(GROUP_QUANTITY_QUERY)) {
				query.setLong("ldokref", cache.getDocumentHeader().getDokRef());
				ResultSet rset = query.executeQuery();
				while (rset.next()) {
					GroupQuantity f = new GroupQuantity();
					f.firstDokPozRef = rset.getLong("firstdokpozref");
					f.quantity = rset.getDouble("quantity");
					groupQuantityList.add(f);
				}
				groupQuantityIterator = groupQuantityList.iterator();
			}

		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		
		wasPositive = true;
		negativePurchaseValue = 0d;
		calcPurchasePrice = 0d;
	}

	@SuppressWarnings("unchecked")
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		Set<AbstractPosition> generatedPositions = (Set<AbstractPosition>)context.getRepository().get("PpzpHandleValueDifference.generatedPositions");
		if (generatedPositions == null || !generatedPositions.contains(position)) {
			
			// Quantities are rounded to three decimals, so a quantity like 0.0004 counts as zero
			// and fails.
			if (Tools.round(position.getIlosc(), 3) < 0) {
				// odbyta ilosc ujemna
				negativePurchaseValue += position.getIlosc() * position.getCenaZak();
				wasPositive = false;

			} else if (Tools.round(position.getIlosc(), 3) > 0) {
				// odbyta ilosc dodatnia
				if (!wasPositive) {
					Assert.assertTrue(groupQuantityIterator.hasNext());
					GroupQuantity groupQuantity = groupQuantityIterator.next();
					Assert.assertTrue(position.getRef() == groupQuantity.firstDokPozRef);
					// Example: -2 at 10.00 and -1 at 4.00 give -24, and a run quantity of 3 gives
					// 8.00. Flooring keeps price times quantity at or below that value.
					calcPurchasePrice = Tools.floor(-negativePurchaseValue / groupQuantity.quantity, precision);
					if (calcPurchasePrice <= 0) {
						// One unit of the last decimal place, e.g. 0.01 for precision 2.
						calcPurchasePrice = getMinimumPrice();
					}
				}
				position.setCenaZak(calcPurchasePrice);
				position.setPoprCenaZak(calcPurchasePrice);
				if (position.getCenaZak() <= 0) {
					throw new DocumentCommitError(Messages.tr("Błąd przerzutu. Zerowa cena zakupu wynikająca z wyliczenia."));
				}
				negativePurchaseValue = 0d;
				wasPositive = true;
			} else {
				Assert.fail(Messages.tr("Zerowa ilość na pozycji PPP"));
			}
			
		}
	}

	public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
		// Fails when the last counted position is negative, since that position's value would go
		// unassigned.
		Assert.assertTrue(wasPositive);
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}
	
	private double getMinimumPrice() {
		return 1 / Math.pow(10d, precision);
	}
	
}
