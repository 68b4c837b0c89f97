/*
 * Checks during a document commit that each position's purchase price equals the unit purchase
 * price derived from obr rows for that product on the document's reference date. onStart must run
 * first for each document: it decides whether checking is on and loads a product-to-price map.
 * onPosition reads both fields and aborts the commit with a DocumentCommitError on a missing or
 * mismatched price.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

public final class CheckPurchasePriceOfSale implements IOnPosition, IOnStart {

	/**
	 * For each product on the document, this takes the obr row with the lowest ref on the
	 * document's reference date that has a positive quantity. The unit purchase price is value
	 * divided by quantity, rounded to 4 places, e.g. 25.00 / 3 = 8.3333. A zero quantity gives 0.
	 */
	private static final String OBR_QUERY = ""
		+ "select x.ltowarref, DECODE(x.dilosc, 0, 0, round(x.dWartSprzZak / x.dIlosc, 4)) as dCenaZak from obr x\n"
		+ " where x.LOBRREF in\n"
		+ "  (select min(o.LOBRREF) from obr o\n"
		+ "  where (o.Data, o.ltowarref) in  \n"
		+ " (select d.DATAREFER, dp.ltowarref from dok d, dokpoz dp \n"
		+ "\t\twhere d.LDOKREF = :ldokref and d.ldokref = dp.ldokref)\n"
		+ "  and o.dilosc > 0\n"
		+ "  group by o.LTOWARREF)";

	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		// The map is recreated on every start, so prices from an earlier document are never
		// reused.
		priceMap = new HashMap<Long, Double>();
		IDocumentCommitConfig config = (IDocumentCommitConfig)context.getConfig().clone();
		// Checking needs sale verification enabled, and then either date verification off or a
		// minimal date not after the reference date. A minimal date equal to the reference date
		// still checks; one a day later turns checking off.
		validate = config.getSaleVerificationEnabled()
			&& (!config.getSaleDateVerificationEnabled() || !config.getSaleVerificationMinimalDate().after(cache.getDocumentHeader().getDataRefer()));
		if (validate) {
			try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(OBR_QUERY)) {
				query.setLong("ldokref", cache.getDocumentHeader().getDokRef());
				BoxingResultSet rset = new BoxingResultSet(query.executeQuery());
				while (rset.next()) {
					Long ltowarref = rset.getLongObject("ltowarref");
					Double cenaZak = rset.getDoubleObject("dCenaZak");
					// The subquery groups by product and keeps one obr ref per product, so each
					// product gets at most one entry.
					priceMap.put(ltowarref, cenaZak);
				}
			} catch (SQLException e) {
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}
	}

	/**
	 * priceMap is only dereferenced when validate is true, and only onStart sets either field.
	 */
	private Map<Long, Double> priceMap;
	private boolean validate;

	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		if (validate) {
			Double cenaZak = priceMap.get(position.getTowarRef());
			// No map entry means the product was not sold on that day. A derived price of 0 skips
			// the comparison.
			if (cenaZak==null) {
				throw new DocumentCommitError(Messages.tr("Brak sprzedaży w danym dniu."));
			} else if (cenaZak!=0 && Tools.round(position.getCenaZak(), 4)!=Tools.round(cenaZak, 4)) {
				throw new DocumentCommitError(Messages.tr("Cena zakupu na dokumencie niezgodna z ceną zakupu po jakiej towar w danym dniu został sprzedany."));
			}
		}
	}

}
