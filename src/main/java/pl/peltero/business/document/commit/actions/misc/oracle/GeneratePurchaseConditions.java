/*
 * Creates a supplier purchase condition (WarunekZakupu) during a document commit for each position
 * with positive quantity whose purchase price differs from the supplier's price at the commit
 * date. onStart opens a currency lookup, the condition manager and a DAO, and computes the
 * validity period. onPosition builds and inserts one condition per qualifying position, and
 * onClose releases the three resources. A null manager means generation is off, and onPosition
 * then does nothing.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;
import java.util.Date;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowZakupuPS;
import pl.peltero.common.market.company.oracle.CurrencyLookup;
import pl.peltero.common.market.purchaseConditions.dao.IPurchaseConditionDao;
import pl.peltero.common.market.purchaseConditions.dao.oracle.PurchaseConditionDao;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

public final class GeneratePurchaseConditions implements IOnStart, IOnPosition, IOnClose {

	public void onStart(DocumentCommitContext context, ICachedDataset cache) {

		// Reset first so a disabled run never inserts through a manager left from an earlier
		// start.
		manager = null;
		if (!generatePurchaseConditions) {
			return;
		}

		try {
			currencyLookup = new CurrencyLookup(context.getSession());
			manager = new ManagerWarunkowZakupuPS(context.getSession());
			purchaseConditionDao = new PurchaseConditionDao(context.getSession());
			initalizeConditionPeriod(context, cache);
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private CurrencyLookup currencyLookup;
	private ManagerWarunkowZakupuPS manager;
	private IPurchaseConditionDao purchaseConditionDao;
	private Date conditionBeginDate;
	private Date conditionEndDate;

	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {

		if (manager==null) {
			return;
		}

		// Positions with zero or negative quantity never produce a condition.
		if (position.getIlosc()<=0) {
			return;
		}

		Long productId = position.getTowarRef();
		Long supplierId = cache.getDocumentHeader().getFirmaRef();

		try {

			// Jeśli istnieje już warunek zakupu z cenę taką samą jak cena zakupu na pozycje, to nie generujemy nowego
			// Uwaga: porównywanie cen zakupu bez zaokrąglania do 2 miejsc po przecinku - na dokumencie mogą być z rabatem
			// i wtedy po zaokrągleniu do 2 miejsc rabatu porównywane ceny będą takie same, a przecież rabaty nie muszę być te same...
			Double currentPurchasePrice = purchaseConditionDao.getPurchasePriceForDate(productId, supplierId, conditionBeginDate);
			// Double.equals compares exactly. A null current price (no existing condition) never
			// matches, so a new condition is created.
			if (position.getCenaZak().equals(currentPurchasePrice)) {
				return;
			}

			// The discount is in percent, rounded to 2 places. A price before discount of 10.00
			// and a purchase price of 8.50 give 100*1.50/10.00 = 15.00. A zero price before
			// discount gives 0 instead of dividing by zero.
			double discount = position.getCenaPrzedRab()==0 ? 0 : Tools.round(100 * (position.getCenaPrzedRab() - position.getCenaZak()) / position.getCenaPrzedRab(), 2);

			WarunekZakupu warunek = new WarunekZakupu();
			warunek.setLuzytkref(context.getUserRef());
			warunek.setLdostawcaref(supplierId);
			warunek.setLtowarref(productId);
			warunek.setDrabatustalony(discount);
			warunek.setDcenazak(position.getCenaZak());
			warunek.setDataod(conditionBeginDate);
			warunek.setDatado(conditionEndDate);
			warunek.setNjmzam(position.getJmSprz());
			warunek.setSindextowarudost(purchaseConditionDao.getSupplierProductIndex(productId, supplierId));
			warunek.setNpriority(99);
			warunek.setCurrencyid(currencyLookup.lookup(supplierId));
			// The catalogue price is the price before discount when the supplier's currency id is
			// 1; otherwise it is the position's foreign-currency purchase price.
			warunek.setDcenakat(warunek.getCurrencyid()==1 ? position.getCenaPrzedRab() : position.getCenaZakWaluta());

			// tu ustawiamy pojemność zakupu
			if (position.getPurchaseUnitCapacity()==null || position.getPurchaseUnitCapacity()==0) {
				warunek.setDsztukwopak(1D);
			} else {
				warunek.setDsztukwopak(position.getPurchaseUnitCapacity()); // wartość ustawiona na dokumencie
			}

			ManagerResult result = manager.insert(warunek, null, true, true, true, false);

			// An error result aborts the commit with the product index, the price and the
			// manager's message.
			if (result.isError()) {
				throw new DocumentCommitError(Messages.tr("Błąd podczas dodawania warunku zakupu dla towaru o indeksie {0} (cena: {1}): {2}", cache.getProduct(position.getTowarRef()).getArtIndex(), position.getCenaZak(), result.message()));
			}

		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Releases the three resources opened in onStart.
	 */
	public void onClose() throws SQLException{
		ResourceCloser.close(currencyLookup);
		ResourceCloser.close(manager);
		ResourceCloser.close(purchaseConditionDao);
	}

	/**
	 * The period starts at the commit date, which is also the date used above to look up the
	 * current price. The end date is computed by ManagerWarunkowZakupuPS from the supplier and the
	 * commit date.
	 */
	private void initalizeConditionPeriod(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
		conditionBeginDate = context.getCommitDate();
		conditionEndDate = ManagerWarunkowZakupuPS.getEndingDateForCondition(context.getSession(), cache.getDocumentHeader().getFirmaRef(), context.getCommitDate());
	}

	public void setGeneratePurchaseConditions(Boolean generatePurchaseConditions) {
		this.generatePurchaseConditions = generatePurchaseConditions;
	}

	/**
	 * Defaults to FALSE, so nothing is generated unless the setter enables it.
	 */
	private Boolean generatePurchaseConditions = Boolean.FALSE;
}
