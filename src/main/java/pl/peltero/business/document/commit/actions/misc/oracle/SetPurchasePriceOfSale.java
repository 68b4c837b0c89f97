/*
 * Builds a map from product reference to a unit purchase price taken from turnover records, once
 * per commit. It then overwrites the purchase price and the corrected purchase price of each
 * position whose product has a non-zero price in the map. onStart must run before onPosition,
 * which reads the map.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

/**
 * 
 * Handler ustawiajacy cene zakupu na pozycjach dokumentu. Cena brana jest z obrotu
 * z dnia DATAREFER dokumentu (pierwszy rekord obrotu towaru z dodatnia iloscia).
 * Pozycje, dla ktorych nie ma ceny lub cena jest zerowa, pozostaja bez zmian.
 * 
 */
public final class SetPurchasePriceOfSale implements IOnPosition, IOnStart {
	
	/**
	 * For each product on the document, takes the turnover row with the smallest LOBRREF among
	 * rows dated on the document's DATAREFER with positive quantity. It divides that row's
	 * purchase value by its quantity and rounds to two decimals, e.g. 25.00 over 3 gives 8.33. The
	 * group by yields at most one row per product.
	 */
	private final static String OBR_QUERY = "select x.ltowarref, DECODE(x.dilosc, 0, 0, round(x.dWartSprzZak / x.dIlosc, 2)) as dCenaZak from obr x\n"
		+ " where x.LOBRREF in\n"
		+ "  (select min(o.LOBRREF) from obr o\n"
		+ "  where (o.Data, o.ltowarref) in  \n"
		+ " (select d.DATAREFER, dp.ltowarref from dok d, dokpoz dp \n"
		+ "\t\twhere d.LDOKREF = :ldokref and d.ldokref = dp.ldokref)\n"
		+ "  and o.dilosc > 0\n"
		+ "  group by o.LTOWARREF)";

	/**
	 * Rebuilt in each onStart. A product missing from the map leaves its positions untouched.
	 */
	private Map<Long, Double> priceMap;

	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		priceMap = new HashMap<Long, Double>();
		
		try {
	
			try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(OBR_QUERY)) {
				query.setLong("ldokref", cache.getDocumentHeader().getDokRef());
				BoxingResultSet rset = new BoxingResultSet(query.executeQuery());
				while (rset.next()) {
					Long ltowarref = rset.getLongObject("ltowarref");
					Double cenaZak = rset.getDoubleObject("dCenaZak");
					priceMap.put(ltowarref, cenaZak);
				}
			}
	
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
		
	}

	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		Double cenaZak = priceMap.get(position.getTowarRef());
		// The Double is unboxed for the comparison, so 0.0 counts as zero and such positions keep
		// their current price.
		if (cenaZak != null && cenaZak != 0) {
			position.setCenaZak(cenaZak);
			position.setPoprCenaZak(cenaZak);
		}
	}

}
