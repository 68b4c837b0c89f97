/*
 * After a document is posted, recalculates the stock value and the invoiced value of one or more
 * press invoices and stores them, with a match status, on each invoice's dok row. onPosted first
 * resolves which invoice refs to process from lookupBy, which configuration sets before posting.
 * It then runs DOKFINANCE_QUERY for each ref, sums and rounds the per-product rows, and writes the
 * totals through UPDATE_QUERY. All queries run in the commit context's session.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;

public final class UpdatePressInvoiceBalance implements IOnPosted
    {

    /**
     * Writes the match status, both values and the modification time to a single dok row; onPosted
     * asserts that exactly one row changes.
     */
    private static final String UPDATE_QUERY =
        "\n update dok\n set \n   nStatusUzg = :nStatusUzg,\n   dMagazWartDok = :dMagazWartDok,\n   dFinanWartDok = :dFinanWartDok,\n   czasMod = :czasMod\n where lDokRef = :lDokRef";

    /**
     * Covers each compared product, meaning those on the invoice and on type (9, 2) documents
     * linked to it through lDokFinansRef. For each one it returns the signed net value of
     * same-firm type (8, 4) documents (+1) and type (9, 2) documents (-1) with nStatusKsieg <= 2
     * posted inside that product's window, then the product's value on the invoice; missing values
     * become 0. The window opens at the latest earlier (9, 2) posting tied to another invoice, or
     * 0, and closes at the latest (9, 2) posting tied to this invoice.
     */
    private static final String DOKFINANCE_QUERY =
        "\n with\n \t towaryPorownywane\n    as\n    (\n \t -- towary z powi\u0105zanych WZek\n \t select wzp.lTowarRef from\n \t\tdok wz, dokPoz wzp\n \t where wz.lDokRef = wzp.lDokRef\n \t    and wz.lDokFinansRef = :lDokRef\n \t    and (wz.nTyp, wz.nPodTyp) = ((9, 2))\n \t union\n \t -- towary z danej faktury\n \t select fp.lTowarRef from\n \t    dok f, dokPoz fp\n \t where f.lDokRef = fp.lDokRef\n \t    and f.lDokRef = :lDokRef\n \t),\n     okresRozliczania\n   as\n   (\n      select\n         nvl(max(poczatek.czas), 0) as poczatek\n       , nvl(max(koniec.czas), 0) as koniec\n       , koniec.lTowarRef as lTowarRef\n    from\n     (select max(wz.czasKsieg) czas, wzp.lTowarRef from dok wz, dokPoz wzp, dok f, towaryPorownywane t\n        where wzp.lDokRef = wz.lDokRef\n        and f.lFirmaRef = wz.lFirmaRef\n        and wzp.lTowarRef = t.lTowarRef\n        and ((f.lDokRef <> wz.lDokFinansRef) or (wz.lDokFinansRef is null)) -- NIE powi\u0105zane z t\u0105 faktur\u0105\n        and (wz.nTyp, wz.nPodTyp) = ((9, 2)) -- wz-prasa\n        and wz.czasKsieg < f.czasKsieg\n        and wz.lDokFinansRef is not null\n        and f.lDokRef = :lDokRef\n        group by wzp.lTowarRef) poczatek,\n     (select max(wz.czasKsieg) czas, wzp.lTowarRef from dok wz, dokPoz wzp, dok f, towaryPorownywane t\n        where wzp.lDokRef = wz.lDokRef\n        and wzp.lTowarRef = t.lTowarRef\n        and f.lDokRef = wz.lDokFinansRef -- powi\u0105zane z t\u0105 faktur\u0105\n        and (wz.nTyp, wz.nPodTyp) = ((9, 2)) -- wz-prasa\n        and f.lDokRef = :lDokRef\n        group by wzp.lTowarRef) koniec\n    where koniec.lTowarRef = poczatek.lTowarRef (+)\n    group by koniec.lTowarRef\n   )\n select\n   nvl(przyjeto.dwartosc, 0) dprzyjwartnetto,\n   nvl(zafakturowano.dwartosc, 0) dfaktwartnetto\n from\n (\n select ltowarref, sum(round(dpoprilosc * dpoprcenazak, 2)) dwartosc\n from\n (\n \t-- Faktura - prasa zamykaj\u0105ca dany przedzia\u0142 czasu.\n     select d.*, dp.*\n     from dokpoz dp, dok d\n      where dp.ldokref = d.ldokref\n        and d.lDokRef = :lDokRef\n )\n group by lTowarRef\n ) zafakturowano,\n (select p1.* from (\n select ltowarref, sum(round(znak * dpoprilosc * dpoprcenazak, 2)) dwartosc\n from\n (\n    -- Wszystkie dokumenty pz/wz-prasa posiadaj\u0105ce towary ze wskazanej faktury prasa\n    -- i zaksi\u0119gowane w danym przedziale czasu oraz z tym samym dostawc\u0105.\n      select d.*, dp.*, decode(d.ntyp, 8, 1, -1) znak\n    from dokpoz dp, dok d, dok f, okresRozliczania czas\n    where dp.ldokref = d.ldokref\n      and d.nStatusKsieg <= 2\n      and (d.ntyp, d.npodtyp) in ((8, 4), (9, 2)) -- wz, pz - prasa\n      and f.lDokRef = :lDokRef\n      and f.lFirmaRef = d.lFirmaRef\n      and dp.lTowarRef in (select * from towaryPorownywane)\n      and d.czasKsieg > czas.poczatek\n      and d.czasKsieg <= czas.koniec\n      and czas.lTowarRef = dp.lTowarRef\n )\n group by lTowarRef\n ) p1,\n towaryPorownywane x\n where p1.lTowarRef (+) = x.lTowarRef) przyjeto\n where przyjeto.lTowarRef = zafakturowano.lTowarRef (+)";

    /**
     * Given a type (8, 4) document, finds same-firm type (9, 2) documents that share one of its
     * products, were posted after it, have nStatusKsieg <= 2 and have an invoice assigned. It
     * keeps only those at the earliest such posting time and returns their distinct invoice refs,
     * so the result may hold zero, one or several refs.
     */
    private static final String WZ_DEPENDENT_INVOICES_QUERY =
        "\n   with pozniejszeWzy as\n (\n select wz.*\n from dok pz, dokPoz pzp, dok wz, dokpoz wzp\n where pz.lDokRef = :lDokRef\n and pz.lDokRef = pzp.lDokRef\n and wz.lDokRef = wzp.lDokRef\n and wz.nStatusKsieg <= 2\n and wz.nTyp = 9 and wz.nPodTyp = 2\n and pz.nTyp = 8 and pz.nPodTyp = 4\n and wz.lFirmaRef = pz.lFirmaRef\n and wzp.lTowarRef = pzp.lTowarRef\n and wz.czasKsieg > pz.czasKsieg\n and wz.lDokFinansRef is not null\n )\n select distinct w.lDokFinansRef\n from pozniejszeWzy w\n where w.czasKsieg =\n (select min(czasKsieg) from pozniejszeWzy)";

    /// <summary>
    /// Znacznik doku, kt\u00f3ry identyfikuje doki, nad kt\u00f3rymi nale\u017cy przej\u015b\u0107 dana operacj\u0119.
    /// </summary>
    public void setLookupBy(final String lookupBy) {
        // No check is made here; onPosted compares the value case-sensitively against five keys
        // and fails on anything else.
        this.lookupBy = lookupBy;
    }

    private String lookupBy;

    @Override
    public void onPosted(final DocumentCommitContext context, final ICachedDataset cache) throws SQLException {

        // pobierz lDokRef dokument\u00f3w referencyjnych do kt\u00f3rych wykonuje operacje
        final List<Long> lDokRefs = new LinkedList<>();

        // Each key picks a document header and, for some keys, its linked invoice; the list
        // collects the dok refs that get recalculated.
        if (this.lookupBy.equals("ldokref")) {
            lDokRefs.add(cache.getDocumentHeader().getDokRef());
        }
        else
            if (this.lookupBy.equals("lsourceref")) {
                lDokRefs.add(cache.getDocumentHeader().getSourceHeader().getDokRef());
            }
            else
                if (this.lookupBy.equals("ldokfinansref")) {
                    // A document not yet tied to an invoice leaves the list empty.
                    if (cache.getDocumentHeader().getFinansHeader() != null) {
                        lDokRefs.add(cache.getDocumentHeader().getFinansHeader().getDokRef());
                    }
                }
                else
                    if (this.lookupBy.equals("lsourceref:ldokfinansref")) {
                        if (cache.getDocumentHeader().getSourceHeader().getFinansHeader() != null) {
                            lDokRefs.add(cache.getDocumentHeader().getSourceHeader().getFinansHeader().getDokRef());
                        }
                    }
                    else
                        if (this.lookupBy.equals("lsourceRef:nextWZ:lfinansref")) {
                            // The source document's ref seeds the query, and every invoice ref
                            // returned is processed, so one posting can update several invoices.
                            final Long lDokRef = cache.getDocumentHeader().getSourceHeader().getDokRef();
                            try (final NamedFieldQuery query = context.getSession().createNamedFieldQuery(WZ_DEPENDENT_INVOICES_QUERY)) {
                                query.setLong("lDokRef", lDokRef);

                                final BoxingResultSet rset = new BoxingResultSet(query.executeQuery());
                                while (rset.next()) {
                                    // No null is added here, because the query only keeps rows
                                    // whose lDokFinansRef is not null.
                                    lDokRefs.add(rset.getLongObject("lDokFinansRef"));
                                }
                            }
                        }
                        else {
                            // Reached for any lookupBy outside the five keys, including keys that
                            // differ only in letter case.
                            Assert.fail("B\u0142\u0119dna konfiguracja akcji UpdatePressInvoiceBalance.");
                        }

        // Each invoice is recalculated and updated on its own; an empty list means no query runs.
        for (final Long lDokRef : lDokRefs) {
            double stockValue = 0;
            double financeValue = 0;

            // pobierz aktualn\u0105 wartosc wz i faktury
            try (final NamedFieldQuery query = context.getSession().createNamedFieldQuery(DOKFINANCE_QUERY)) {
                query.setLong("lDokRef", lDokRef);

                // Column 1 is the received (stock) value of one product and column 2 its invoiced
                // value.
                final ResultSet rset = query.executeQuery();

                // The balance query must return a row for an existing invoice, one per product;
                // the invoice's values are their sums.
                Assert.assertTrue(rset.next());
                do {
                    stockValue += rset.getDouble(1);
                    financeValue += rset.getDouble(2);
                } while (rset.next());

                // Rounding to two places before the comparison below keeps the small drift of
                // double sums from marking a balanced invoice as unmatched; for example, rows
                // (60.00, 60.00) and (40.00, 39.50) give 100.00 and 99.50.
                stockValue = Tools.round(stockValue, 2);
                financeValue = Tools.round(financeValue, 2);
            }

            // update wartosci dokumentu faktury
            try (final NamedFieldQuery query = context.getSession().createNamedFieldQuery(UPDATE_QUERY)) {
                // Stores status 1 when both rounded totals agree exactly and 2 otherwise; with the
                // example above, 100.00 against 99.50 stores 2.
                query.setInt("nStatusUzg", (stockValue == financeValue) ? 1 : 2);
                query.setDouble("dMagazWartDok", stockValue);
                query.setDouble("dFinanWartDok", financeValue);
                // The commit time, converted by DateTime.getTDateTime, becomes the modification
                // time, so every invoice updated in one commit gets the same value.
                query.setDouble("czasMod", DateTime.getTDateTime(context.getCommitTime()));
                query.setLong("lDokRef", lDokRef);

                final int records = query.executeUpdate();
                // Zero rows means the ref names no dok row, and more than one means it is not
                // unique; either case fails the action.
                Assert.assertTrue(records == 1);
            }
        }
    }
}
