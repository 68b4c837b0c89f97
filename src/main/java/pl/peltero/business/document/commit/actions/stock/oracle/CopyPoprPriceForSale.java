/*
 * Updates the purchase values of stock records after a document is posted, taking the corrected
 * purchase prices from a delivery document. The delivery is chosen by copyBy: either the posted
 * document itself or the document its source header points to. One query lists the stock records
 * of that delivery together with their corrected values, and a stored procedure is then called
 * once per returned row. copyBy must be set through setCopyBy before onPosted runs, since a null
 * value fails at the first equals call. Any SQLException becomes a DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.stock.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;

/**
 * Transfer poprawnych cen zakupów do obiektów magazynowych na podstawie dokumentu dostawy.
 * 
 */
public final class CopyPoprPriceForSale implements IOnPosted {

    /**
     * Both branches of the union return a stock record ref and its quantity times the corrected
     * purchase price, rounded to 2 places; for example, 3 units at 1.005 give 3.02. The first
     * branch links stock records straight to delivery positions. The second links them through
     * positions of documents with ntyp 22 whose lsourcepozref points at a delivery position.
     * Records with zero or negative quantity are skipped.
     */
    private static final String SELECT_QUERY =
        "\n select o.lobrref, round(o.dilosc * dp.dpoprcenazak, 2) dpoprwartsprzzak" +
        "\n from obr o, dokpoz dp" +
        "\n where dp.ldokref = :ldokdostawyref" +
        "\n   and dp.ldokpozref = o.ldokpozref" +
        "\n   and o.dilosc > 0" +
        "\n --" +
        "\n union all" +
        "\n --" +
        "\n select o.lobrref, round(o.dilosc * dp.dpoprcenazak, 2) dpoprwartsprzzak" +
        "\n from obr o, dokpoz dp, dokpoz pkp, dok pk" +
        "\n where dp.ldokref = :ldokdostawyref" +
        "\n   and pkp.ldokpozref = o.ldokpozref" +
        "\n   and pkp.lsourcepozref = dp.ldokpozref" +
        "\n   and pkp.ldokref = pk.ldokref" +
        "\n   and pk.ntyp = 22" +
        "\n   and o.dilosc > 0";


    /**
     * The two positional parameters are the stock record ref and the new purchase value.
     */
    private static final String OBR_CORRECTPURCHASEVALUE_SQL_PROC =
        "{call OBR_DAP.CORRECTPURCHASEVALUE(?, ?)}";


    // TODO: nie wiem czy string czy enum należałoby użyć
    private String copyBy;


    @Override
    public void onPosted(DocumentCommitContext context, ICachedDataset cache) {
        try {

            final NamedFieldQuery query = context.getSession().createNamedFieldQuery(SELECT_QUERY);
            try {

                Long lDokRef = null;

                // The match is exact and case-sensitive, so only "ldokref" and "lsourceref" are
                // accepted; any other value fails the assertion.
                if (copyBy.equals("ldokref")) {
                    // wskazanie bezpośrednio na dokument dostawy
                    lDokRef = cache.getDocumentHeader().getDokRef();
                }
                else if (copyBy.equals("lsourceref")) {
                    // wskazanie na dokument dostawy przez LSourceRef dokumentu operacyjnego
                    lDokRef = cache.getDocumentHeader().getSourceHeader().getDokRef();
                }
                else
                    Assert.fail("Błędna konfiguracja akcji CopyPoprPriceForSale.");

                query.setLong("ldokdostawyref", lDokRef);

                final ResultSet rset = query.executeQuery();
                // One procedure handle is created and reused for every row, with its parameters
                // rebound before each call.
                final StoredProc proc = context.getSession().createStoredProc(OBR_CORRECTPURCHASEVALUE_SQL_PROC);
                try {

                    while (rset.next()) {
                        final long lObrRef = rset.getLong("lobrref");
                        final double dPoprWartSprzZak = rset.getDouble("dpoprwartsprzzak");

                        proc.setLong(1, lObrRef);
                        proc.setDouble(2, dPoprWartSprzZak);
                        proc.execute();
                    }

                }
                finally {
                    // Runs even when a call fails, so the procedure handle is released before the
                    // query is closed.
                    if (proc != null)
                        proc.close();
                }
            }
            finally {
                if (query != null)
                    query.close();
            }

        }
        catch (SQLException ex) {
            // Turns database errors into the commit's critical error type, with the stack trace as
            // its message.
            throw new DocumentCommitCriticalError(StackTrace.toString(ex), ex);
        }
    }


    /**
     * The expected values are "ldokref" or "lsourceref", as checked in onPosted.
     */
    public void setCopyBy(String copyBy) {
        this.copyBy = copyBy;
    }

}
