/*
 * After the document is posted, queues label printing for the positions that add stock, using one
 * insert-select that runs entirely in the database and reads nothing back.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;

public final class SetPriceLabelling implements IOnPosted {

	/**
	 * Picks positions whose stock change times quantity is positive and joins each one to its
	 * product's PLU rows that have a five-character code and bystatus up to 2. A product with
	 * several such PLU rows gets one label row per PLU. The label count equals that product, e.g.
	 * change 1 and quantity 6 give 6 labels.
	 */
	private final static String INSERT_QUERY =
			  "\n insert into EtykWydruk\n"
			  + "   (lEtykWydrukRef, lTowarRef, lUzytkRef, dDataOd, nTypEtykiety,\n"
			  + "    nLiczbaEtykiet, bEtykWydrukowane, nPowod, lPluRef, bMetka, lDokPozRef)\n"
			  + " select\n"
			  + "   etykwydruk_seq.nextval,\n"
			  + "   dp.lTowarRef,\n"
			  + "   :lUzytkRef,\n"
			  + "   :dDataOd,\n"
			  + "   :nTypEtykiety,\n"
			  + "   dp.nZmianaStanu * dp.dIlosc,\n"
			  + "   0,\n"
			  + "   5,\n"
			  + "   p.lPluRef,\n"
			  + "   1,\n"
			  + "   dp.lDokPozRef\n"
			  + " from\n"
			  + "   DokPoz dp,\n"
			  + "   Plu p\n"
			  + " where dp.lDokRef = :lDokRef\n"
			  + "   and dp.nZmianaStanu * dp.dIlosc > 0\n"
			  + "   and dp.lTowarRef = p.lTowarRef\n"
			  + "   and length(p.splu) = 5\n"
			  + "   and p.bystatus <= 2";

	public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(INSERT_QUERY)) {
			query.setLong("lDokRef", cache.getDocumentHeader().getDokRef());
			query.setLong("lUzytkRef", context.getUserRef());
			query.setBorlandDate("dDataOd", cache.getDocumentHeader().getCzasKsieg());
			query.setInt("nTypEtykiety", context.getConfig().getDefaultTicketType());

			query.execute();
		}
	}

}
