/*
 * Creates a sale condition (WarunekSprzedazy) during a document commit for each position with
 * positive quantity whose retail price differs from the sale condition price at the commit date,
 * and logs each new price in the history-change log. onStart opens the manager and a DAO, and a
 * null manager turns onPosition into a no-op. onPosition builds the condition valid from the
 * commit date to DateTime.MAX_DATE, carrying over the existing alternative prices and a promotion
 * id from the position's info. It then inserts the condition and calls logPriceChanged. onClose
 * releases both resources.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import pl.peltero.business.document.DocumentPositionInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.warunki.ManagerResult;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyPS;
import pl.peltero.business.warunki.OperationType;
import pl.peltero.common.HistoryChangeOpType;
import pl.peltero.common.LogItem;
import pl.peltero.common.market.saleConditions.dao.ISaleConditionDao;
import pl.peltero.common.market.saleConditions.dao.SaleConditionData;
import pl.peltero.common.market.saleConditions.dao.oracle.SaleConditionDao;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;

public final class GenerateSaleConditions implements IOnStart, IOnPosition, IOnClose {

	public void onStart(DocumentCommitContext context, ICachedDataset cache) {

		// Reset first so a disabled run never inserts through a manager left from an earlier
		// start.
		manager = null;
		if (!generateSaleConditions) {
			return;
		}

		try {
			manager = new ManagerWarunkowSprzedazyPS(context.getSession());
			saleConditionDao = new SaleConditionDao(context.getSession());
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private ManagerWarunkowSprzedazyPS manager;
	private ISaleConditionDao saleConditionDao;

	@SuppressWarnings("deprecation")
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {

		if (manager==null) {
			return;
		}

		// Positions with zero or negative quantity never produce a condition.
		if (position.getIlosc()<=0) {
			return;
		}

		try {

			Long productId = position.getTowarRef();

			// Jeśli istnieje już warunek sprzedaży z cenę taką samą jak cena sprzedaży na pozycje, to nie generujemy nowego (TODO: czy warunki o ilości sztuk wiekszej od 1 tez maja być uwzględniane)
			SaleConditionData saleConditionData = saleConditionDao.getSaleConditionDataForSaleCondition(productId, context.getCommitDate());
			Double currentSalePrice = null;
			String currentAlternativePrices = null;
			// With no existing condition, both the price and the alternative prices stay null. The
			// exact Double.equals below then never matches, so a condition is always created,
			// without alternative prices.
			if (saleConditionData!=null) {
				currentSalePrice = saleConditionData.salePrice;
				currentAlternativePrices = saleConditionData.alternativePrices;
			}

			if (position.getCenaDet().equals(currentSalePrice)) {
				return;
			}

			WarunekSprzedazy warunek = new WarunekSprzedazy();
			warunek.setLuzytkref(context.getUserRef());
			warunek.setLtowarref(productId);
			warunek.setDcenasprzed(position.getCenaDet());
			warunek.setDataod(context.getCommitDate());
			warunek.setDatado(DateTime.getDate(DateTime.MAX_DATE));
			warunek.setNpriority(99);
			// The new condition keeps the current condition's alternative prices XML unchanged;
			// only the base price is replaced.
			warunek.setAlternativepricesxml(currentAlternativePrices);
			warunek.setLpromoref(getPromotionId(position));
			warunek.setSource_organization_level(OrganizationLevel.getOrganizationLevel().getValue());

			ManagerResult result = manager.insert(warunek, null, false, true, true, false, OperationType.LocallyCreated);

			// An error result aborts the commit with the product index, the retail price and the
			// manager's message, so logging only follows a successful insert.
			if (result.isError()) {
				throw new DocumentCommitError(Messages.tr("Błąd podczas dodawania warunku sprzedaży dla towaru o indeksie {0} (cena: {1}): {2}", cache.getProduct(position.getTowarRef()).getArtIndex(), position.getCenaDet(), result.message()));
			}

			// The log entry takes the condition's lwarsprzref as its record id, read from the
			// object after the insert.
			logPriceChanged(context, cache, warunek, currentSalePrice, result);

		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	public void onClose() throws SQLException {
		ResourceCloser.close(manager);
		ResourceCloser.close(saleConditionDao);
	}

	private Long getPromotionId(AbstractPosition position) {
		// Takes the long value of the position's PROMOTION_ID_FOR_NEW_SALE_CONDITION info entry.
		return position.getPositionInfoCollection().getPositionInfo(DocumentPositionInfoTypes.PROMOTION_ID_FOR_NEW_SALE_CONDITION).getLongValue();
	}

	private void logPriceChanged(DocumentCommitContext context, ICachedDataset cache, WarunekSprzedazy saleCondition, Double previousSalePrice, ManagerResult result) throws SQLException {

		// An error result writes no history entry.
		if (result.isError()) {
			return;
		}

		// "#0.00" always prints at least one integer digit and two decimals, so 5 becomes "5.00"
		// and 12.346 becomes "12.35".
		DecimalFormat df = new DecimalFormat("#0.00");
		LogItem logItem = new LogItem();
		logItem.setTableName("WarSprz");
		logItem.setFieldName("dCenaSprzed");
		logItem.setOwnerTableName("Towar");
		logItem.setOwnerRecordId(saleCondition.getLtowarref());
		logItem.setRecordId(saleCondition.getLwarsprzref());
		logItem.setOperationType(HistoryChangeOpType.Insertion);
		logItem.setDescription(getLogDescription(saleCondition, result));
		logItem.setNewValue(df.format(saleCondition.getDcenasprzed()));
		logItem.setUserId(context.getUserRef());
		logItem.setModificationSource("Księgowanie dokumentu");
		logItem.setModificationInfo(getLogModificationInfo(cache.getDocumentHeader()));
		// The old value is filled only when a previous price existed; a product's first condition
		// logs only the new value.
		if (previousSalePrice!=null) {
			logItem.setOldValue(df.format(previousSalePrice));
		}

		context.getHistoryChangesLogger().logItem(logItem);
	}

	/**
	 * The document is identified by its own number when its type definition uses explicit
	 * numbering, and otherwise by its reference number.
	 */
	String getLogModificationInfo(DocumentHeader header) {

		DocumentTypeDefinition dtd = DocumentTypeDefinitions.getInstance().get(header.getType());
		if (dtd.isExplicitNumber()) {
			return header.getNumer();
		} else {
			return header.getNumerRefer();
		}
	}

	/**
	 * Builds "Od <from> do <to>" with dates formatted as yyyy-MM-dd. A suffix is added when the
	 * result is OKPartial or OKOverlayed; both are compared by reference.
	 */
	String getLogDescription(WarunekSprzedazy saleCondition, ManagerResult result) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String description = "Od " + format.format(saleCondition.getDataod()) + " do " + format.format(saleCondition.getDatado());
		if (result==ManagerResult.OKPartial) {
			description += " Warunek częściowo przesłonięty";
		} else if (result==ManagerResult.OKOverlayed) {
			description += " Warunek w całości przesłonięty";
		}
		return description;
	}

	public void setGenerateSaleConditions(Boolean generateSaleConditions) {
		this.generateSaleConditions = generateSaleConditions;
	}

	/**
	 * Defaults to FALSE, so nothing is generated unless the setter enables it.
	 */
	private Boolean generateSaleConditions = Boolean.FALSE;
}
