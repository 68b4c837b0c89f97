/*
 * Applies stock turnover corrections to existing turnover rows. For each KorektaObrotu passed to
 * write, it first resolves the product, supplier and promotion references. It then adds the net
 * and VAT correction amounts to one matching row in the store's own obr table, and afterwards to
 * ObrSiec and ObrDetSiec. The three update statements are prepared once in init and re-bound for
 * every entity. A ParallelImportLocker named "ObrSiec" is taken in init and taken again after
 * every commit until the controller reports that the entities have ended.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.IEntitiesEndObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ParallelImportLocker;
import pl.peltero.transfer.imports.entities.KorektaObrotu;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.PSCN.firm.PscnFirmLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public final class KorektaObrotuWriter implements IEntityWriter, ICommitObserver, IEntitiesEndObserver
{
    private NamedFieldQuery updateObrNnn;
    private NamedFieldQuery updateObrSiec;
    private NamedFieldQuery updateObrDetSiec;
    private ParallelImportLocker importLocker;
    /**
     * Set by onEntitiesEnd. While it stays false, afterCommit takes the ObrSiec lock again so that
     * the next batch of writes also runs under it.
     */
    private boolean entitiesProcessed;
    private ImportFromStoreProductLookup productLookup;
    private PscnFirmLookup firmLookup;
    /**
     * Prepared once and reused for every correction with a new guid parameter, turning a promotion
     * guid into its lPromocjaRef.
     */
    private PreparedQuery lookupPromocjaByGuid;
    private Import imp;

    public void init(Import imp) throws Exception
    {
        this.imp=imp;

        updateObrNnn=imp.getSession().createNamedFieldQuery(getUpdateObrNnnSql());
        updateObrSiec=imp.getSession().createNamedFieldQuery(getUpdateObrSiecSql());
        updateObrDetSiec=imp.getSession().createNamedFieldQuery(getUpdateObrDetSiecSql());
        productLookup=imp.getImportFromStoreProductLookup();
        firmLookup=new PscnFirmLookup(imp);
        lookupPromocjaByGuid=imp.getSession().createPreparedQuery("select lPromocjaRef from Promocja where sguid = ?");

        this.importLocker=new ParallelImportLocker(imp, "ObrSiec");
        imp.getImportController().registerCommitObserver(this);
        imp.getImportController().registerEntitiesEndObserver(this);

        // The lock is taken as the last step of init, after the queries are prepared and both
        // observers are registered.
        importLocker.lock();
    }

    /**
     * The target table is "obr" followed by the padded store number. Besides the shared key
     * columns, it also matches on supplier and promotion. The "= param or both null" form lets a
     * null promotion or issue number match a row whose column is null, which plain equality would
     * never match.
     */
    private String getUpdateObrNnnSql() throws SQLException
    {
        String tableName="obr"+this.imp.getPaddedStoreNumber();
        return "\n" +
            " update "+tableName+" o\n" +
            " set\n"+
            "\t\to.dPoprWartSprzZak = o.dPoprWartSprzZak + :wartSprzZakCorr\n"+
            "\t\t, o.dPoprWartZakVat = o.dPoprWartZakVat + :wartZakVatCorr\n"+
            " where o.data = :dateObr\n"+
            "\t\tand o.lTowarRef = :lTowarRef\n"+
            "\t\tand o.byvat = :byvat\n"+
            "\t\tand o.ue = :ue\n"+
            "\t\tand o.lDostawcaRef = :lDostawcaRef\n"+
            "\t\tand (o.lPromoRef = :lPromocjaRef or (o.lPromoRef is null and :lPromocjaRef is null))\n"+
            "\t\tand (o.nNrWydania = :nNrWydania or (o.nNrWydania is null and :nNrWydania is null))\n"+
            "\t\tand o.bZwrot = :bZwrot";
    }

    /**
     * The network-wide table matches on neither supplier nor promotion, so a correction is matched
     * on fewer key columns here than in the store table.
     */
    private String getUpdateObrSiecSql()
    {
        return "\n"+
            " update ObrSiec o\n"+
            " set\n"+
            "\t\to.dPoprWartSprzZak = o.dPoprWartSprzZak + :wartSprzZakCorr\n"+
            "\t\t, o.dPoprWartZakVat = o.dPoprWartZakVat + :wartZakVatCorr\n"+
            "  where o.data = :dateObr\n"+
            "\t\tand o.lTowarRef = :lTowarRef\n"+
            "\t\tand o.byvat = :byvat\n"+
            "\t\tand o.ue = :ue\n"+
            "\t\tand (o.nNrWydania = :nNrWydania or (o.nNrWydania is null and :nNrWydania is null))\n"+
            "\t\tand o.bZwrot = :bZwrot";
    }

    /**
     * Matches on supplier like the store table, but not on promotion.
     */
    private String getUpdateObrDetSiecSql()
    {
        return "\n"+
            " update ObrDetSiec o\n"+
            " set\n"+
            "\t\to.dPoprWartSprzZak = o.dPoprWartSprzZak + :wartSprzZakCorr\n"+
            "\t\t, o.dPoprWartZakVat = o.dPoprWartZakVat + :wartZakVatCorr\n"+
            "  where o.data = :dateObr\n"+
            "\t\tand o.lTowarRef = :lTowarRef\n"+
            "\t\tand o.byvat = :byvat\n"+
            "\t\tand o.ue = :ue\n"+
            "\t\tand o.lDostawcaRef = :lDostawcaRef\n"+
            "\t\tand (o.nNrWydania = :nNrWydania or (o.nNrWydania is null and :nNrWydania is null))\n"+
            "\t\tand o.bZwrot = :bZwrot";
    }

    /**
     * The product is created if the lookup does not find it. When the correction carries no VAT
     * rate, the product's rate is copied in so that the byvat bindings in write get a value.
     */
    private void lookupProduct(KorektaObrotu korekta) throws Exception
    {
        StandardProductLookupData towar=(StandardProductLookupData)productLookup.lookupOrCreate(korekta.getSartindex(), korekta.getSgrindex(), VatRates.getInstance().get(korekta.getByvat()));
        korekta.setLtowarref(towar.getLtowarref());
        if(korekta.getByvat()==null) korekta.setByvat(towar.getByvat());
    }

    private void lookupSupplier(KorektaObrotu korekta) throws Exception
    {
        korekta.getSupplier().setRef(firmLookup.lookup(korekta.getSupplier()).getId());        
    }

    /**
     * A null or empty guid, or a guid with no Promocja row, leaves lpromocjaref null. Through the
     * null-safe predicate, that makes the store update match only rows whose lPromoRef is null.
     */
    private void lookupPromotion(KorektaObrotu korekta) throws Exception
    {
        if(korekta.getPromocjaguid()!=null && korekta.getPromocjaguid().length()>0)
        {
            this.lookupPromocjaByGuid.setString(1, korekta.getPromocjaguid());
            ResultSet rset=this.lookupPromocjaByGuid.executeQuery();
            if(rset.next())
            {
                korekta.setLpromocjaref(rset.getLong(1));
            }
            else
            {
                korekta.setLpromocjaref(null);
            }
        }
        else
        {
            korekta.setLpromocjaref(null);
        }
    }

    public void write(Object entity) throws Exception
    {
        KorektaObrotu korekta=(KorektaObrotu)entity;

        // The three lookups must run before any binding, because they fill ltowarref, byvat, the
        // supplier ref and lpromocjaref, which the following setters read.
        lookupProduct(korekta);
        lookupSupplier(korekta);
        lookupPromotion(korekta);

        updateObrNnn.setDouble("wartSprzZakCorr", korekta.getWartsprzzak());
        updateObrSiec.setDouble("wartSprzZakCorr", korekta.getWartsprzzak());
        updateObrDetSiec.setDouble("wartSprzZakCorr", korekta.getWartsprzzak());
        // The VAT correction is gross minus net. For example, a gross of 12.30 and a net of 10.00
        // add 2.30 to dPoprWartZakVat.
        Double kwzmZakVat=new Double(korekta.getWartsprzzakbrutto().doubleValue()-korekta.getWartsprzzak().doubleValue());
        updateObrNnn.setDouble("wartZakVatCorr", kwzmZakVat);
        updateObrSiec.setDouble("wartZakVatCorr", kwzmZakVat);
        updateObrDetSiec.setDouble("wartZakVatCorr", kwzmZakVat);

        updateObrNnn.setLong("lPromocjaRef", korekta.getLpromocjaref());
        updateObrNnn.setLong("lDostawcaRef", korekta.getSupplier().getRef());
        updateObrDetSiec.setLong("lDostawcaRef", korekta.getSupplier().getRef());
        updateObrNnn.setLong("lTowarRef", korekta.getLtowarref());
        updateObrSiec.setLong("lTowarRef", korekta.getLtowarref());
        updateObrDetSiec.setLong("lTowarRef", korekta.getLtowarref());
        updateObrNnn.setInt("byvat", korekta.getByvat());
        updateObrSiec.setInt("byvat", korekta.getByvat());
        updateObrDetSiec.setInt("byvat", korekta.getByvat());
        updateObrNnn.setInt("ue", korekta.getUeDefault());
        updateObrSiec.setInt("ue", korekta.getUeDefault());
        updateObrDetSiec.setInt("ue", korekta.getUeDefault());
       
        // The date is converted to a TDateTime double and compared against o.data with equality,
        // so it must match the stored value exactly.
        double date=DateTime.getTDateTime(korekta.getDate());
        updateObrNnn.setDouble("dateObr", date);
        updateObrSiec.setDouble("dateObr", date);
        updateObrDetSiec.setDouble("dateObr", date);

        updateObrNnn.setInt("nNrWydania", korekta.getNnrwydania());
        updateObrSiec.setInt("nNrWydania", korekta.getNnrwydania());
        updateObrDetSiec.setInt("nNrWydania", korekta.getNnrwydania());

        int rowsChanged=0;

        // The row with bZwrot = -1 is tried first. The +1 row is updated only when the first
        // attempt changed nothing, so at most one of the two variants receives the correction.
        int zwrot=-1;

        updateObrNnn.setInt("bZwrot", zwrot);
        rowsChanged=updateObrNnn.executeUpdate();

        if(rowsChanged==0)
        {
            updateObrNnn.setInt("bZwrot", -zwrot);
            rowsChanged=updateObrNnn.executeUpdate();
        }

        // When no store row matches under either bZwrot value, the correction is skipped entirely
        // and ObrSiec and ObrDetSiec are left untouched.
        if(rowsChanged==0) return;

        // The store table must match exactly one row. More than one fails the assertion, but only
        // after those rows have already been updated.
        Assert.assertTrue(rowsChanged==1, "Import jednej korekty (kwzm) do ObrNNN powinien zmieniać dokładnie jeden wiersz tabeli. Zmieniał: "+rowsChanged+" wierszy. Kokrekta: "+korekta.toString());

        updateObrSiec.setInt("bZwrot", zwrot);
        rowsChanged=updateObrSiec.executeUpdate();

        if(rowsChanged==0)
        {
            updateObrSiec.setInt("bZwrot", -zwrot);
            rowsChanged=updateObrSiec.executeUpdate();
        }

        // Unlike the store table, zero matched rows is accepted here; only more than one fails.
        Assert.assertTrue(rowsChanged<=1, "Import jednej korekty (kwzm) do ObrSiec powinien zmieniać dokładnie jeden wiersz tabeli. Zmieniał: "+rowsChanged+" wierszy. Kokrekta: "+korekta.toString());

        updateObrDetSiec.setInt("bZwrot", zwrot);
        rowsChanged=updateObrDetSiec.executeUpdate();

        if(rowsChanged==0)
        {
            updateObrDetSiec.setInt("bZwrot", -zwrot);
            rowsChanged=updateObrDetSiec.executeUpdate();
        }

        Assert.assertTrue(rowsChanged<=1, "Import jednej korekty (kwzm) do ObrDetSiec powinien zmieniać dokładnie jeden wiersz tabeli. Zmieniał: "+rowsChanged+" wierszy. Kokrekta: "+korekta.toString());
    }

    /**
     * The observers are unregistered before the queries and the lock are closed.
     */
    public void close() throws Exception
    {
        imp.getImportController().unregisterCommitObserver(this);
        imp.getImportController().unregisterEntitiesEndObserver(this);

        ResourceCloser.close(firmLookup);
        ResourceCloser.close(lookupPromocjaByGuid);
        ResourceCloser.close(updateObrNnn);
        ResourceCloser.close(updateObrSiec);
        ResourceCloser.close(updateObrDetSiec);
        ResourceCloser.close(importLocker);
    }

    public void beforeCommit()
    {
    }

    public void afterCommit() throws Exception
    {
        // Re-locks after each commit until onEntitiesEnd has been called; after that, commits no
        // longer take the lock again.
        if(!this.entitiesProcessed) this.importLocker.lock();
    }

    public void onEntitiesEnd()
    {
        this.entitiesProcessed=true;
    }
}
