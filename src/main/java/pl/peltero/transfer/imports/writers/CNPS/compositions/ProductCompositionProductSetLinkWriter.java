/*
 * Links a product, found by its article index, to a composition set found by its GUID, inserting
 * one ProductProductSetLink row per entity. The set must already exist. When the GUID matches no
 * ProductSet, nothing is inserted and no error is raised, although the product lookup has already
 * run and may have created a product. Re-importing a set through the set writer deletes its links,
 * so any link written before that import is lost. init prepares both statements and takes the
 * import's product lookup; close releases the statements.
 */
package pl.peltero.transfer.imports.writers.CNPS.compositions;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.compositions.ProductCompositionProductSetLink;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

/***
 * Zapisywanie połączenia produkt -> zestaw
 ***/

public class ProductCompositionProductSetLinkWriter implements IEntityWriter
{
    private ISession session = null;
    private Import imp = null;
    private NamedFieldQuery qryInsert = null;
    private NamedFieldQuery qryByGUIDLookup = null;
    private ImportFromHqProductLookup productLookup;

	@Override
	public void init(Import imp) throws Exception
	{
        session = imp.getSession();
        this.imp = imp;
        // Both timestamps come from borlandsysdate() in the database, so the entity carries no
        // times. The column list uses the table alias p.
        qryInsert = session.createNamedFieldQuery(
                "insert into" +
                "\tProductProductSetLink p" +
                "\t(" +
                "\t\tp.ProductProductSetLinkId," +
                "\t\tp.ProductSetId," +
                "\t\tp.ProductId," +
                "\t\tp.CreationTime," +
                "\t\tp.CreatedByUserId," +
                "\t\tp.ModificationTime," +
                "\t\tp.ModifiedByUserId," +
                "\t\tp.Deleted" +
                "\t)" +
                "\tvalues" +
                "\t(" +
                "\t\t:ProductProductSetLinkId," +
                "\t\t:ProductSetId," +
                "\t\t:ProductId," +
                "\t\tborlandsysdate()," +
                "\t\t:CreatedByUserId," +
                "\t\tborlandsysdate()," +
                "\t\t:ModifiedByUserId," +
                "\t\t:Deleted" +
                "\t)");

        qryByGUIDLookup = session.createNamedFieldQuery(
                "select ProductSetId" +
                        "\tfrom ProductSet" +
                        "\twhere Guid = :Guid");

        productLookup = imp.getImportFromHqProductLookup();
   	}

	@Override
	public void write(Object entity) throws Exception
	{
        ProductCompositionProductSetLink productCompositionProductSetLink = ( ProductCompositionProductSetLink )entity;

        // The GUID is checked before the lookup, so a missing GUID fails before any product is
        // looked up or created.
        Assert.assertNotNull(productCompositionProductSetLink.getProductsetguid(), "Nieustawiony GUID kompozycji.");

        String strArtIndex = productCompositionProductSetLink.getProductartindex(); // ArtIndex
        // lookupOrCreate can create the product when its article index is unknown. The cast
        // requires standard lookup data; any other type throws ClassCastException.
        StandardProductLookupData product = (StandardProductLookupData)productLookup.lookupOrCreate(strArtIndex);
        // The product id is stored on the entity, and callInsert reads it back from there.
        productCompositionProductSetLink.setProductid(product.getLtowarref());

        qryByGUIDLookup.setString("Guid", productCompositionProductSetLink.getProductsetguid());

        ResultSet rsProductSetId = qryByGUIDLookup.executeQuery();

        // Only the first matching set is used. With no match, the entity is skipped without an
        // error.
        if (rsProductSetId.next()) {
            // The set id is also carried on the entity, for callInsert to bind.
            productCompositionProductSetLink.setProductsetid(new Long(rsProductSetId.getLong("ProductSetId")));
            callInsert(productCompositionProductSetLink);
        }
    }

	@Override
	public void close() throws Exception 
	{
	    ResourceCloser.close(qryInsert);
        ResourceCloser.close(qryByGUIDLookup);
	}

    private void callInsert(ProductCompositionProductSetLink productCompositionProductSetLink) throws Exception {
        // The id from the shared generator is stored on the entity before the insert runs.
        long newref = AutoIncGetter.getInstance().get();
        qryInsert.setLong("ProductProductSetLinkId", newref);
        qryInsert.setLong("ProductSetId", productCompositionProductSetLink.getProductsetid());
        qryInsert.setLong("ProductId", productCompositionProductSetLink.getProductid());
        qryInsert.setLong("CreatedByUserId", imp.getUzytkownikRef());
        qryInsert.setLong("ModifiedByUserId", imp.getUzytkownikRef());
        // The deleted flag is copied from the entity, so a link can be written already marked
        // deleted.
        qryInsert.setInt("Deleted", productCompositionProductSetLink.getDeleted());
        productCompositionProductSetLink.setId(new Long(newref));
        qryInsert.executeUpdate();
    }
}
