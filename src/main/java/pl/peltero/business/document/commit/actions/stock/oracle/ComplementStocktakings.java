/*
 * Adds the document's stock changes to stocktakings already started at its location, once the user
 * approves. The check phase asks for that decision only when the feature is on, no decision exists
 * yet, and a document product is in such a stocktaking. onStart resets a per-product map, which
 * onPosition fills with the newest posting time of the stock positions the document points to.
 * onPosted demands the decision and refuses if that time is not before the stocktaking start. It
 * then updates the stocktaking cards and calls the InwFifoMgr procedure.
 */
package pl.peltero.business.document.commit.actions.stock.oracle;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

/**
 * Uzupełnia rozpoczęte inwentaryzacje o zmiany stanów z księgowanego dokumentu
 */

public final class ComplementStocktakings implements IOnCheck, IOnStart, IOnPosition, IOnPosted {

	/**
	 * For each document product, gives the earliest start, floored to a whole day, among
	 * stocktakings at the location with nTyp 0, byStatus bit 64 clear, and a start not before the
	 * document date. Products in no such stocktaking are absent from the result.
	 */
	private static final String PRODUCTS_STOCKTAKINGS_QUERY = ""
		+"\n select dp.lTowarRef, min(floor(i.dataPoczatkowa)) datapoczatkowa"
		+"\n from InwOpis i, InwKart ik, DokPoz dp"
		+"\n where bitand(i.byStatus, 64) = 0"
		+"\n   and i.nTyp = 0"
		+"\n   and i.dataPoczatkowa >= :datadok"
		+"\n   and i.lLokalizacjaRef = :llokalizacjaref"
		+"\n   and ik.lInwOpisRef = i.lInwOpisRef"
		+"\n   and ik.lTowarRef = dp.lTowarRef"
		+"\n   and dp.lDokRef = :ldokref"
		+"\n group by dp.lTowarRef";
	
	/**
	 * Adds to each card's dStan the summed nzmianastanu * dilosc of the document's positions for
	 * that product. It adds to dWartStanZak the value rounded per position to 2 places. For
	 * document type 22 that value is (dilosc + dpoprilosc) * dcenazak - dpoprilosc * dpoprcenazak;
	 * e.g. 10, 2, price 3 and old price 4 give 36 - 8 = 28. Otherwise it is dilosc * dcenazak.
	 * Only products with a nonzero change are touched, in the same stocktakings the query above
	 * selects.
	 */
	private static final String UPDATE_QUERY = ""
		+"\n update InwKart ik"
		+"\n set (ik.dStan, ik.dWartStanZak) = ("
		+"\n   select"
		+"\n     ik.dStan + sum(dp.nzmianastanu * dp.dilosc),"
		+"\n     ik.dWartStanZak + sum(dp.nzmianastanu * round(decode(d.ntyp, 22,"
		+"\n       (dp.dilosc + dp.dpoprilosc) * dp.dcenazak - dp.dpoprilosc * dp.dpoprcenazak,"
		+"\n       dp.dilosc * dp.dcenazak), 2))"
		+"\n   from dokpoz dp, dok d"
		+"\n   where dp.ldokref = :ldokref"
		+"\n     and dp.ldokref = d.ldokref"
		+"\n     and dp.ltowarref = ik.ltowarref"
		+"\n )"
		+"\n where ik.lTowarRef in (select ltowarref from dokpoz where ldokref = :ldokref and nzmianastanu <> 0)"
		+"\n   and ik.lInwOpisRef in"
		+"\n   ("
		+"\n     select i.lInwOpisRef from InwOpis i"
		+"\n     where bitand(i.byStatus, 64) = 0"
		+"\n       and i.nTyp = 0"
		+"\n       and i.dataPoczatkowa >= :datadok"
		+"\n       and i.lLokalizacjaRef = :llokalizacjaref"
		+"\n   )";
	
	// Kluczem jest referencja produktu, wartością najnowszy czas księgowania wskazanej pozycji magazynowej
	private Map<Long, Double> productToNewestSaleDate;
	
	@Override
	public void onCheck(DocumentCommitContext context, ICachedDataset cache, CheckInfo checkInfo) {
		if(!context.getConfig().isStocktakingComplementEnabled()) return;
		if(context.getConfig().isStocktakingComplementApproved() != null) return; // Pytamy tylko, gdy decyzja nie została jeszcze podjęta
		Map<Long, Double> stocktakingDates = getStocktakingDatesForProducts(context, cache);
		if(!stocktakingDates.isEmpty()) {
			checkInfo.getRequiredConfig().addDecisionParam("stocktakingComplementApproved",
				Messages.tr("Czy dokonać uzupełnienia rozpoczętych inwentaryzacji?"),
				true);
		}
	}
	
	@Override
	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		// A fresh map per commit keeps times from an earlier commit on this instance from carrying
		// over; onPosition needs it to be non-null.
		productToNewestSaleDate = new HashMap<>();
	}
	
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		AbstractPosition magazPosition = position.getMagazPosition();
		if(magazPosition != null) {
			Double pointedSaleDate = magazPosition.getCzasKsiegPoz();
			Double saleDate = productToNewestSaleDate.get(position.getTowarRef());
			// Keeps the maximum per product; e.g. times 5.2 then 4.9 leave 5.2. Positions without
			// a stock position are skipped.
			if(saleDate == null || pointedSaleDate > saleDate) {
				productToNewestSaleDate.put(position.getTowarRef(), pointedSaleDate);
			}
		}
	}

	@Override
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
		if(!context.getConfig().isStocktakingComplementEnabled()) return;
		Map<Long, Double> stocktakingDates = getStocktakingDatesForProducts(context, cache);
		if(!stocktakingDates.isEmpty()) {
			// A matching stocktaking with no decision stops the commit, while a false decision
			// posts without complementing.
			if(context.getConfig().isStocktakingComplementApproved() == null) {
				throw new DocumentCommitError(Messages.tr("Brak decyzji odnośnie uzupełnienia rozpoczętych inwentaryzacji."));
			}
			else if(context.getConfig().isStocktakingComplementApproved()) {
				// Runs before any update, so a refusal leaves the stocktaking cards unchanged.
				checkMagazLinks(stocktakingDates, productToNewestSaleDate, cache);
				DocumentHeader header = cache.getDocumentHeader();
				try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(UPDATE_QUERY)) {
					query.setLong("ldokref", header.getDokRef());
					query.setDouble("datadok", DateTime.getTDateTime(header.getDataDok()));
					query.setLong("llokalizacjaref", header.getLokalizacjaRef());
					query.executeUpdate();
				}
				// Called with the document reference only after the card update has run.
				try (StoredProc addToInwFifo = context.getSession().createStoredProc("call InwFifoMgr.CoplementAll(?)")) {
					addToInwFifo.setLong(1, header.getDokRef());
					addToInwFifo.executeUpdate();
				}
			}
		}
	}
	
	/**
	 * Queried afresh on each call, so the check and posting phases each see current data. SQL
	 * errors become critical errors.
	 */
	private Map<Long, Double> getStocktakingDatesForProducts(DocumentCommitContext context, ICachedDataset cache) {
		Map<Long, Double> result = new HashMap<Long, Double>();
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(PRODUCTS_STOCKTAKINGS_QUERY)) {
			DocumentHeader header = cache.getDocumentHeader();
			query.setLong("ldokref", header.getDokRef());
			query.setDouble("datadok", DateTime.getTDateTime(header.getDataDok()));
			query.setLong("llokalizacjaref", header.getLokalizacjaRef());
			BoxingResultSet rset = new BoxingResultSet(query.executeQuery());
			while(rset.next()) {
				Long lTowarRef = rset.getLongObject("ltowarref");
				Double dataPoczatkowa = rset.getDoubleObject("datapoczatkowa");
				result.put(lTowarRef, dataPoczatkowa);
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		return result;
	}
	
	/**
	 * Because the stocktaking start is floored to a day, a pointed position posted at any time on
	 * that day or later blocks the complement. Products with no pointed position pass.
	 */
	private void checkMagazLinks(Map<Long, Double> stocktakingDates, Map<Long, Double> productToNewestSaleDate, ICachedDataset cache) {
		for(Map.Entry<Long, Double> entry : stocktakingDates.entrySet()) {
			Long lTowarRef = entry.getKey();
			Double stocktakingDate = entry.getValue();
			Double newestSaleDate = productToNewestSaleDate.get(lTowarRef);
			if(newestSaleDate != null && newestSaleDate >= stocktakingDate) { // Wystąpiła nadsprzedaż po rozpoczęciu inwentaryzacji
				throw new StocktakingsComplementFailure(
					Messages.tr("Uzupełnienie inwentaryzacji niemożliwe.\nNastępuje kompensacja nadsprzedaży, która wystąpiła po rozpoczęciu inwentaryzacji (indeks towaru: {0}).",
					cache.getProduct(lTowarRef).getArtIndex())
				);
			}
		}
	}
	
	/**
	 * A separate DocumentCommitError subtype, so this refusal can be caught by its type apart from
	 * other commit errors.
	 */
	public static final class StocktakingsComplementFailure extends DocumentCommitError {
		
		private static final long serialVersionUID = -8931076161545631018L;

		public StocktakingsComplementFailure(String message) {
			super(message);
		}
		
	}

}
