/*
 * Upserts Towar rows keyed by sartindex from Product entities. init keeps the Import and prepares
 * three queries: a no-wait row lock, a merge and the overhead-level lookup. For each entity, write
 * first locks the row with the same index, then binds the product fields together with some values
 * derived here and runs the merge. The derived values are the cleaned name, a receipt name, a
 * stock-management flag, a fixed group index, a fixed code and the cached default overhead level.
 * close releases all three queries.
 */
package pl.peltero.transfer.imports.writers.PSCN.product;

import java.sql.ResultSet;

import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.StockProductTypes;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.business.towar.TowarKrNazwaVATApplier;
import pl.peltero.business.towar.TowarType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Product;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductsWriter implements IEntityWriter {
    private NamedFieldQuery merge = null;
    private NamedFieldQuery selectOverheadLevel = null;
    /**
     * Kept from init because every write reads the importing user and the import time from it.
     */
    private Import imp = null;
    /**
     * Cache for the default overhead level; null until the first successful lookup.
     */
    private Long overheadLevelId = null;
    private NamedFieldQuery selectNoWait;
    /**
     * Static and not final, so it is shared by every instance; it reaches sgrindex only when a new
     * row is inserted.
     */
    private static String hierarchyIndex = "49010102";

    public void close() throws Exception {
        ResourceCloser.close(merge);
        ResourceCloser.close(selectOverheadLevel);
        ResourceCloser.close(selectNoWait);
    }

    public void init(Import imp) throws Exception {
        this.imp = imp;
        merge = imp.getSession().createNamedFieldQuery(getMergeSQL());
        selectNoWait = imp.getSession().createNamedFieldQuery(getSelectForUpdateNoWaitSQL());
        selectOverheadLevel = imp.getSession().createNamedFieldQuery(getSelectOverheadLevel());
    }

    private String getSelectForUpdateNoWaitSQL() {
        // Locks on sartindex alone, which is the same key the merge matches on, so it guards
        // exactly the row the merge will touch.
        return "\n select 1\n from\n 	towar t\n where\n 	t.sartindex = :productindex\n for update nowait";
    }

    private Long getOverheadLevel() throws Exception {
        if (this.overheadLevelId != null) {
            return this.overheadLevelId;
        }
        // If no row has the configured guid, an exception names that guid and nothing is cached,
        // so the next write queries again.
        String guid = new NewSetupKey().get("Parametry programu", "Importy", "Towary", "Domyślny poziom narzutu").getString();
        this.selectOverheadLevel.setString("guid", guid);
        ResultSet rs = this.selectOverheadLevel.executeQuery();
        if (rs.next()) {
            this.overheadLevelId = Long.valueOf(rs.getLong("overheadlevelid"));
            return this.overheadLevelId;
        }
        throw new Exception(Messages.tr("Nie znaleziono poziomu narzutu o guidzie {0}.", guid));
    }

    private String getSelectOverheadLevel() {
        return "select lpoziomnarzuturef overheadlevelid from poziomnarzutu where guid = :guid";
    }

    private String getMergeSQL() {
        // On match, almost every column is rewritten, including bycode and the overhead level, but
        // sgrindex is assigned to itself, so an existing row keeps its group index; creatorid,
        // czasutworzenia and stockmanagement are set only on insert.
        return "merge into towar t\n using\n (\n	select\n		:userid userid\n		, :overheadlevel overheadlevel\n		, :stockmanagement stockmanagement\n		, :productname productname\n		, :receiptname receiptname\n		, :productindex productindex\n		, :hierarchyindex hierarchyindex\n		, :vatrateid vatrateid\n		, :producttype producttype\n		, :productcode productcode\n		, :basemeasureunitid basemeasureunitid\n		, :salemeasureunitid salemeasureunitid\n		, :saletobasemeasureunitfactor saletobasemeasureunitfactor\n		, borlandsysdate() modificationtime\n	from\n		dual\n) data\n on\n (\n		t.sartindex = data.productindex\n )\n when matched then update set\n	t.snazwa = data.productname\n	, t.skrnazwa = data.receiptname\n	, t.sgrindex = t.sgrindex\n	, t.byvat = data.vatrateid\n	, t.bytyp = data.producttype\n	, t.njmbase = data.basemeasureunitid\n	, t.njmsprz = data.salemeasureunitid\n	, t.dprzeliczniksprz2base = data.saletobasemeasureunitfactor\n	, t.lpoziomnarzuturef = data.overheadlevel\n	, t.czasmod = data.modificationtime\n	, t.luzytkref = data.userid\n	, t.bycode = data.productcode\n when not matched then insert(\n	ltowarref\n	, creatorid\n	, luzytkref\n	, czasutworzenia\n	, czasmod\n	, lpoziomnarzuturef\n	, stockmanagement\n	, snazwa\n	, skrnazwa\n	, sartindex\n	, sgrindex\n	, byvat\n	, bytyp\n	, bycode\n	, njmbase\n	, njmsprz\n	, dprzeliczniksprz2base)\n	values(\n	newref()\n	, data.userid\n	, data.userid\n	, data.modificationtime\n	, data.modificationtime\n	, data.overheadlevel\n	, data.stockmanagement\n	, data.productname\n	, data.receiptname\n	, data.productindex\n	, data.hierarchyindex\n	, data.vatrateid\n	, data.producttype\n	, data.productcode\n	, data.basemeasureunitid\n	, data.salemeasureunitid\n	, data.saletobasemeasureunitfactor)";
    }

    public void write(Object entity) throws Exception {
        Product product = (Product) entity;
        this.selectNoWait.setString("productindex", product.getProductindex());
        try {
            // A lock held by another session becomes a RuntimeException with a user-facing
            // message; other errors propagate and the merge does not run.
            this.selectNoWait.executeObsolete();
        } catch (Exception e) {
            if (SQLTools.testIfLockException(e)) {
                throw new RuntimeException("Operacja niemożliwa do wykonania.\nTrwa modyfikacja danych.");
            }
            throw e;
        }
        this.merge.setString("productname", ReservedChars.convert(product.getProductname(), TowarCharValidators.getNameValidator()));
        // The receipt name is built from the raw product name, the VAT rate id and the import
        // time, not from the cleaned name bound just above.
        this.merge.setString("receiptname", TowarKrNazwaVATApplier.generateReceiptName(product.getProductname(), product.getVatrateid().intValue(), this.imp.getCzasImportu()));
        this.merge.setString("productindex", product.getProductindex());
        this.merge.setString("hierarchyindex", hierarchyIndex);
        this.merge.setInt("vatrateid", product.getVatrateid().intValue());
        this.merge.setInt("producttype", product.getProducttype().intValue());
        // The same constant code is written on both insert and update for every product.
        this.merge.setInt("productcode", 6);
        this.merge.setInt("basemeasureunitid", product.getBasemeasureunitid().intValue());
        this.merge.setInt("salemeasureunitid", product.getSalemeasureunitid().intValue());
        this.merge.setDouble("saletobasemeasureunitfactor", product.getSaletobasemeasureunitfactor().doubleValue());
        this.merge.setLong("userid", this.imp.getUzytkownikRef());
        this.merge.setLong("overheadlevel", getOverheadLevel());
        // The stock flag is derived as product type number, then TowarType, then
        // StockProductTypes.isStockProduct; the merge stores it only for new rows.
        this.merge.setBoolean("stockmanagement", StockProductTypes.isStockProduct(TowarType.getTowarType(product.getProducttype().intValue())));
        this.merge.executeUpdate();
    }
}
