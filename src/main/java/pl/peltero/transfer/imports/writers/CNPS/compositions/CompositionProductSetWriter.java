/*
 * Writes a product composition, made of one ProductSet row and its ProductSetItem rows, by
 * replacing any set with the same GUID. write looks the GUID up. When a set is found, write
 * deletes that set's product links, its items and the set row. It then inserts a fresh set under a
 * newly generated id and writes its items through the helper. Because the set is recreated, its id
 * changes on every import, and product links removed here are gone until written again. init must
 * run first to prepare all statements and the helper, and close releases them.
 */
package pl.peltero.transfer.imports.writers.CNPS.compositions;

import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.compositions.CompositionProduct;
import pl.peltero.transfer.imports.entities.compositions.CompositionProductSet;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/***
 * Zapisywanie kompozycji produktów 
 ***/

public class CompositionProductSetWriter implements IEntityWriter
{
    private ISession session = null;
    private Import imp = null;
    private NamedFieldQuery qryInsert = null;
    private NamedFieldQuery qryByGUIDLookup = null;
    private NamedFieldQuery qryDeleteProductSet = null;
    private NamedFieldQuery qryDeleteProductSetItems = null;
    private NamedFieldQuery qryDeleteProductCompositionProductSetLink = null;
    /**
     * Owned by this writer: created and initialised in init, and closed together with the
     * statements in close.
     */
    private CompositionProductHelper compositionProductHelper = null;

	@Override
	public void init(Import imp) throws Exception
	{
        session = imp.getSession();
        this.imp = imp;
        // ModificationTime comes from the database function borlandsysdate(), while CreationTime
        // is bound from the entity.
        qryInsert = session.createNamedFieldQuery(
                "insert into" +
                "\tProductSet" +
                "(" +
                "\tProductSetId," +
                "\tGuid," +
                "\tType," +
                "\tCreationTime," +
                "\tCreatedByUserId," +
                "\tModificationTime," +
                "\tModifiedByUserId, Deleted," +
                "\tMinQuantity," +
                "\tMaxQuantity" +
                ") values (" +
                "\t:ProductSetId," +
                "\t:Guid," +
                "\t:Type," +
                "\t:CreationTime," +
                "\t:CreatedByUserId," +
                "\tborlandsysdate()," +
                "\t:ModifiedByUserId, :Deleted," +
                "\t:MinQuantity," +
                "\t:MaxQuantity" +
                ")");

        qryByGUIDLookup = session.createNamedFieldQuery(
                "select ProductSetId " +
                "  from ProductSet " +
                " where Guid = :Guid");

        qryDeleteProductSet = session.createNamedFieldQuery(
                "delete ProductSet where ProductSetId = :ProductSetId");

        qryDeleteProductSetItems = session.createNamedFieldQuery(
                "delete ProductSetItem where ProductSetId = :ProductSetId");

        // All three deletes are keyed by ProductSetId. clearCompositionProduct runs them in this
        // order: links, then items, then the set row.
        qryDeleteProductCompositionProductSetLink = session.createNamedFieldQuery(
                "delete ProductProductSetLink where ProductSetId = :ProductSetId");

        compositionProductHelper = new CompositionProductHelper();
        compositionProductHelper.init(imp);
    }

	@Override
	public void write(Object entity) throws Exception
	{
        CompositionProductSet compositionProductSet = ( CompositionProductSet )entity;

        // A missing GUID fails here, before any query runs, because the GUID is the only key that
        // matches an import to an existing set.
        Assert.assertNotNull(compositionProductSet.getProductsetguid(), "Nieustawiony GUID zestawu.");
        qryByGUIDLookup.setString("Guid", compositionProductSet.getProductsetguid());

        ResultSet rsCompositionProductSetId = qryByGUIDLookup.executeQuery();

        // Only the first matching row is read.
        if (rsCompositionProductSetId.next()) {
            //zestaw istnieje - usuwam komponenty
            Long compositionProductSetId = new Long(rsCompositionProductSetId.getLong("ProductSetId"));
            // The old id is used only for the deletes; callInsert overwrites it with the new id.
            compositionProductSet.setId(compositionProductSetId);
            clearCompositionProduct(compositionProductSetId);
        }

        // The insert runs whether or not a set existed, so each write leaves the set under a
        // freshly generated id.
        callInsert(compositionProductSet);
        // This must follow callInsert, which stores the new id on the entity that every item
        // references.
        createCompositionProducts(compositionProductSet);
   	}

	@Override
	public void close() throws Exception 
	{
	        ResourceCloser.close(qryInsert);
	        ResourceCloser.close(qryByGUIDLookup);
	        ResourceCloser.close(qryDeleteProductSet);
	        ResourceCloser.close(qryDeleteProductSetItems);
	        ResourceCloser.close(qryDeleteProductCompositionProductSetLink);
            ResourceCloser.close(compositionProductHelper);
	}

    /**
     * Returns whether a row was inserted, but write ignores the result. Both user columns take the
     * import's user, and the creation time is converted by DateTime.getTDateTime into the double
     * the column stores.
     */
    private boolean callInsert(CompositionProductSet compositionProductSet) throws Exception {
        long newref = AutoIncGetter.getInstance().get();
        qryInsert.setLong("ProductSetId", newref);
        qryInsert.setString("Guid", compositionProductSet.getProductsetguid());
        qryInsert.setLong("Type", compositionProductSet.getType());
        qryInsert.setDouble("CreationTime",  DateTime.getTDateTime(compositionProductSet.getCreationtime()));
        qryInsert.setLong("CreatedByUserId", imp.getUzytkownikRef());
        qryInsert.setLong("ModifiedByUserId", imp.getUzytkownikRef());
        qryInsert.setInt("Deleted", compositionProductSet.getDeleted());
        qryInsert.setInt("MinQuantity", compositionProductSet.getMinquantity());
        qryInsert.setInt("MaxQuantity", compositionProductSet.getMaxquantity());

        // The new id is stored on the entity even though the insert has not run yet, so
        // createCompositionProducts can read it.
        compositionProductSet.setId(new Long(newref));
        return qryInsert.executeUpdate() > 0;
    }

    /**
     * The rows that point at the set, links and items, are removed before the set row itself.
     */
    private void clearCompositionProduct(Long compositionProductId) throws Exception {
        qryDeleteProductCompositionProductSetLink.setLong("ProductSetId", compositionProductId);
        qryDeleteProductCompositionProductSetLink.executeUpdate();

        qryDeleteProductSetItems.setLong("ProductSetId", compositionProductId);
        qryDeleteProductSetItems.executeUpdate();

        qryDeleteProductSet.setLong("ProductSetId", compositionProductId);
        qryDeleteProductSet.executeUpdate();
    }

    private void createCompositionProducts(CompositionProductSet compositionProductSet) throws Exception {
        List<CompositionProduct> compositionProducts = compositionProductSet.getCompositionproducts();
        Iterator<CompositionProduct> it = compositionProducts.iterator();
        // Positions start at 1 and follow list order, so three items get positions 1, 2 and 3. An
        // empty list writes no items, but the set row is still kept.
        int positinNo = 1;

        while (it.hasNext()) {
            compositionProductHelper.write(it.next(), compositionProductSet.getId(), positinNo);
            positinNo++;
        }
    }
}
