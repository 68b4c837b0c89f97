/*
 * Resolves an imported promotion product entry (Towar) to its lTowarRef key in the Towar table,
 * and links a promotion condition to that key in PROMOCJAWARUNEKTOWAR. All four queries are
 * prepared once in the constructor and reused on every call, so one instance serves a whole import
 * and must be closed to release them. getTowarOrGrupaRef chooses the query from the entry's
 * multi-price flag, its kod and a setup key.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.megapromocje.Towar;

public class ProductLookup implements AutoCloseable {
    private NamedFieldQuery qryInsert = null;
    private NamedFieldQuery qryLookupTowar = null;
    private NamedFieldQuery qryLookupGrupa = null;
    private NamedFieldQuery qryLookupMultiPrice = null;

    public ProductLookup(ISession session) throws Exception {
	qryInsert = session.createNamedFieldQuery(" insert into PROMOCJAWARUNEKTOWAR (  lWarunekRef, lTowarRef )  "
			+ "VALUES ( :lwarunekref,  :ltowarref )");

	// Article lookup: rows with bycode equal to 6, matched on sArtIndex.
	qryLookupTowar = session.createNamedFieldQuery(" select lTowarRef from Towar WHERE  bycode = 6 AND sArtIndex = :indeks");
	// Group lookup: rows with bycode below 6, matched on sGrIndex rather than the article index.
	qryLookupGrupa = session.createNamedFieldQuery(" select lTowarRef from Towar WHERE  bycode < 6 AND sGrIndex = :indeks");
	// Same bycode filter as the group lookup, but matched on the article index.
	qryLookupMultiPrice = session.createNamedFieldQuery(" select lTowarRef from Towar WHERE  bycode < 6 AND sArtIndex = :indeks");
    }

    @Override
    public void close() throws Exception {
	ResourceCloser.close(qryInsert);
	ResourceCloser.close(qryLookupTowar);
	ResourceCloser.close(qryLookupGrupa);
	ResourceCloser.close(qryLookupMultiPrice);
    }

    public Long getTowarRef(Towar towar) throws Exception {
	// Precondition that the entry has kod 6. The routing below still checks the multi-price flag
	// first, so with wielecen 1 the query depends on the setup key.
	Assert.assertTrue(towar.getKod() == 6);
	return getTowarOrGrupaRef(towar);
    }

    public Long getTowarOrGrupaRef(Towar towar) throws Exception {
	Long result = null;
	if (towar != null) {
	    NamedFieldQuery qryLookup = null;
	    // The null test comes first so the boxed wielecen is not unboxed when absent. Example: kod
	    // 6 with wielecen null goes to qryLookupTowar, and kod 3 goes to qryLookupGrupa.
	    if (towar.getWielecen() != null && towar.getWielecen() == 1) {
		// The setup key is read again on every lookup of a multi-price entry.
		if (new NewSetupKey().get("Inne", "Obsługa wielu cen sprzedaży na kasie").getBoolean()) {
		    qryLookup = qryLookupTowar;
		} else {
		    qryLookup = qryLookupMultiPrice;
		}
	    } else if (towar.getKod() == 6) {
		qryLookup = qryLookupTowar;
	    } else {
		qryLookup = qryLookupGrupa;
	    }

	    qryLookup.setString("indeks", towar.getIndeks());
	    ResultSet rsRefTowar = qryLookup.executeQuery();
	    // Only the first matching row is used, and no row leaves the result null.
	    if (rsRefTowar.next()) {
		result = rsRefTowar.getLong("lTowarRef");
	    }
	}
	return result;
    }

    /**
     * A null entry writes nothing. An unresolved entry throws with its index, so the caller's
     * write stops there.
     */
    public void insertPromotionConditionReferences(Towar towar, Long lWarunekRef) throws Exception {
	if (towar != null) {
	    Long towarRef = getTowarOrGrupaRef(towar);
	    if (towarRef != null) {
		qryInsert.setLong("lwarunekref", lWarunekRef);
		qryInsert.setLong("ltowarref", towarRef);
		qryInsert.executeUpdate();
	    } else {
		throw new Exception("Nie znaleziono towaru/grupy o indeksie " + towar.getIndeks());
	    }
	}

    }
}
