/*
 * Loads per-product stock snapshot records for one store into that store's stock table, merging
 * each into any existing row for the same product and date. Each record first has its negative
 * quantity and values moved into separate oversale columns. It is then checked against the
 * import's date, resolved to a product reference and bound into a batched merge statement. The
 * writer registers as an entities-end observer in init, so the pending batch is sent once all
 * entities are written, and close removes the registration and closes the statement.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.IEntitiesEndObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Stan;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public final class StanWriter implements IDatabaseStatsAwareEntityWriter, IEntitiesEndObserver {

    private Import imp;
    private ImportFromStoreProductLookup productLookup;
    private PreparedBatchQuery mergeStn;
    /**
     * Date of the first record written; every later record must carry the same date.
     */
    private Date stanDate = null;
    private String tableName;

    @Override
    public void init(Import imp) throws Exception {
        this.imp = imp;

        imp.getImportController().registerEntitiesEndObserver(this);

        productLookup = imp.getImportFromStoreProductLookup();

        // One stock table per store, so this name is both the merge target and the only entry
        // reported by getModifiedTables.
        tableName = "stn"+imp.getPaddedStoreNumber();

        // Rows match on product and date. On a match, quantities and values are added, then the
        // positive and oversale parts are netted against each other, with each set expression
        // reading the row as it was before this update. For example, a stored dstan of 5 plus an
        // incoming oversale of 3 leaves dstan 2 and dnadsprzedaz max(0, 3 - 5) = 0. Surplus and
        // shortage counts are only summed.
        mergeStn = imp.getSession().createPreparedBatchQuery("\n" +
                " merge into "+tableName+" s\n" +
                " using\n" +
                " (\n" +
                "   select\n" +
                "     ? ltowarref,\n" +
                "     ? data,\n" +
                "     ? byvat,\n" +
                "     ? dstan,\n" +
                "     ? dwartzak,\n" +
                "     ? dwartdet,\n" +
                "     ? dnadsprzedaz,\n" +
                "     ? dwartzaknadsprzedaz,\n" +
                "     ? dwartdetnadsprzedaz,\n" +
                "     ? dstannadwyzek,\n" +
                "     ? dstanniedoborow\n" +
                "   from dual\n" +
                " ) par\n" +
                " on\n" +
                " (\n" +
                "   s.ltowarref = par.ltowarref\n" +
                "   and s.data = par.data\n" +
                " )\n" +
                " when matched then\n" +
                "   update\n" +
                "   set\n" +
                "     s.dstan = greatest(0, (s.dstan + par.dstan) - (s.dnadsprzedaz + par.dnadsprzedaz)),\n" +
                "     s.dwartzak = greatest(0, (s.dwartzak + par.dwartzak) - (s.dwartzaknadsprzedaz + par.dwartzaknadsprzedaz)),\n" +
                "     s.dstannadwyzek = s.dstannadwyzek + par.dstannadwyzek,\n" +
                "     s.dstanniedoborow = s.dstanniedoborow + par.dstanniedoborow,\n" +
                "     s.dnadsprzedaz = greatest(0, (s.dnadsprzedaz + par.dnadsprzedaz) - (s.dstan + par.dstan)),\n" +
                "     s.dwartzaknadsprzedaz = greatest(0, (s.dwartzaknadsprzedaz + par.dwartzaknadsprzedaz) - (s.dwartzak + par.dwartzak)),\n" +
                "     s.dwartdet = greatest(0, (s.dwartdet + par.dwartdet) - (s.dwartdetnadsprzedaz + par.dwartdetnadsprzedaz)),\n" +
                "     s.dwartdetnadsprzedaz = greatest(0, (s.dwartdetnadsprzedaz + par.dwartdetnadsprzedaz) - (s.dwartdet + par.dwartdet))\n" +
                " when not matched then\n" +
                "   insert\n" +
                "     (s.ltowarref, s.data, s.byvat,\n" +
                " \t   s.dstan, s.dwartzak, s.dstannadwyzek, s.dstanniedoborow,\n" +
                " \t   s.dnadsprzedaz, s.dwartzaknadsprzedaz, s.dwartdet, s.dwartdetnadsprzedaz)\n" +
                "   values\n" +
                "     (par.ltowarref, par.data, par.byvat,\n" +
                "      par.dstan, par.dwartzak, par.dstannadwyzek, par.dstanniedoborow,\n" +
                " \t   par.dnadsprzedaz, par.dwartzaknadsprzedaz, par.dwartdet, par.dwartdetnadsprzedaz)"
        );
    }

    /**
     * Resolves the record's article and group index to a product, creating one if needed with the
     * VAT rate for its byvat. Returns false for products of type ZASTEPCZY so their stock is not
     * stored; otherwise it sets the product reference on the record.
     */
    private boolean lookupProduct(Stan stan) throws Exception {
        StandardProductLookupData towar =
                (StandardProductLookupData) productLookup.lookupOrCreate(
                        stan.getSartindex(),
                        stan.getSgrindex(),
                        VatRates.getInstance().get(stan.getByvat())
                );
        if (TowarType.getTowarType(towar.getBytyp()).equals(TowarType.ZASTEPCZY))
            return false;
        stan.setLtowarref(towar.getLtowarref());
        return true;
    }

    private void mergeStn(Stan stan) throws SQLException {
        // Parameters are bound by position, so this order must follow the select list of the merge
        // statement, with the surplus and shortage values last.
        int i = 0;
        PreparedBatchQuery q = mergeStn;

        q.setLong(++i, stan.getLtowarref());
        q.setDouble(++i, stan.getDate());
        q.setInt(++i, stan.getByvat());

        q.setDouble(++i, stan.getDstan());
        q.setDouble(++i, stan.getDwartzak());
        q.setDouble(++i, stan.getDwartdetVal());

        q.setDouble(++i, stan.getDnadsprzedaz());
        q.setDouble(++i, stan.getDwartzaknadsprzedaz());
        q.setDouble(++i, stan.getDwartdetnadsprzedaz());

        q.setDouble(++i, stan.getDnadwyzka());
        q.setDouble(++i, stan.getDniedobor());

        mergeStn.execute();
    }

    /**
     * Splits each signed amount into a non-negative part and a non-negative oversale part, so at
     * most one of each pair is non-zero; for example, dstan -4 becomes dstan 0 and dnadsprzedaz 4.
     */
    private Stan prepareEntity(Stan stan) {
        // Read before dstan may be zeroed below, so the retail value is computed from the original
        // signed quantity.
        double dStan = stan.getDstanVal();

        //wspieramy pole "dstan" tak, by mozna bylo zamienic je na "stan ujemny"
        if (dStan >= 0) {
            stan.setDnadsprzedaz(0d);
        } else {
            stan.setDnadsprzedaz(Math.abs(dStan));
            stan.setDstan(0d);
        }

        //to samo dla wartzak
        if (stan.getDwartzakVal() >= 0) {
            stan.setDwartzaknadsprzedaz(0d);
        } else {
            stan.setDwartzaknadsprzedaz(Math.abs(stan.getDwartzakVal()));
            stan.setDwartzak(0d);
        }

        //i dla wartdet
        if (stan.getDcenadet() != null) {  //jesli mamy cene detaliczna, dwartdet liczymy z ceny i stanu
            // With a retail price, dstan -4 at 2.50 gives -10.00, which is stored as
            // dwartdetnadsprzedaz 10 and dwartdet 0.
            if (Tools.round(dStan * stan.getDcenadetVal(), 2) >= 0) {
                //nie bylo nadsprzedazy
                stan.setDwartdet(Tools.round(dStan * stan.getDcenadetVal(), 2));
                stan.setDwartdetnadsprzedaz(0d);
            }
            else {
                //nadsprzedaz
                stan.setDwartdetnadsprzedaz(Math.abs(Tools.round(dStan * stan.getDcenadetVal(), 2)));
                stan.setDwartdet(0d);
            }
        } else { //cena detaliczna nie podana, wartdet moze byc ujemna
            // Without a price, the supplied retail value is split by its own sign, like dstan and
            // dwartzak above.
            if (stan.getDwartdetVal() >= 0) { //nie bylo nadsprzedazy
                stan.setDwartdetnadsprzedaz(0d);
            } else {
                stan.setDwartdetnadsprzedaz(Math.abs(stan.getDwartdetVal()));
                stan.setDwartdet(0d);
            }
        }

        return stan;
    }

    @Override
    public void write(Object entity) throws Exception {

        Stan stan = prepareEntity((Stan) entity);

        // The first record fixes the date. Each record must match it and the import's
        // exported-data date, and must not be a full export, or the assertions stop the write.
        if (stanDate == null)
            stanDate = stan.getDate();
        Assert.assertTrue(stanDate.equals(stan.getDate())); //zakladamy ze moze byc 1 stan na plik
        Assert.assertTrue(stanDate.equals(imp.getExportedDataDate()));

        Assert.assertFalse(stan.getFullexportWithDefault());

        // Records whose product lookup returns false are dropped without touching the table.
        if (lookupProduct(stan))
            mergeStn(stan);
    }

    @Override
    public void onEntitiesEnd() throws Exception {
        // Sends the pending merge batch once the import controller signals the end of entities.
        mergeStn.sendBatch();
    }

    @Override
    public void close() throws Exception {
        // Undoes the observer registration made in init.
        imp.getImportController().unregisterEntitiesEndObserver(this);
        ResourceCloser.close(mergeStn);
    }

    @Override
    public Set<String> getModifiedTables() {
        Set<String> tables = new HashSet<>();
        tables.add(tableName);
        return tables;
    }
}
