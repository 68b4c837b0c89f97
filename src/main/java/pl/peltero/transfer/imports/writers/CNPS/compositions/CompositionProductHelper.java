/*
 * Inserts one ProductSetItem row for a product of a composition, resolving the product by its
 * article index. init must run before write: it prepares the insert statement and takes the
 * import's product lookup. close releases the statement. The set writer in this package owns one
 * helper. It calls write for each item with the new set id and a position, and closes the helper
 * when it closes itself.
 */
package pl.peltero.transfer.imports.writers.CNPS.compositions;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.compositions.CompositionProduct;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

/**
 * Zapisywanie produktów w kompozycji
 **/

class CompositionProductHelper implements AutoCloseable {

    /**
     * Prepared once in init and reused for every row. It stays null until init runs, so write
     * fails before then.
     */
    private NamedFieldQuery qryInsert = null;
    private ImportFromHqProductLookup productLookup;

    public void init(Import imp) throws Exception {
        ISession session = imp.getSession();

        // The OfferedQuantity column is filled from the parameter named DefaultQuantity, so write
        // must bind that name, not the column name.
        qryInsert = session.createNamedFieldQuery(
                "insert into\n" +
                "\tProductSetItem\n" +
                "(\n" +
                "\tProductSetItemId,\n" +
                "\tProductSetId,\n" +
                "\tPositionNo,\n" +
                "\tDiscountType,\n" +
                "\tDiscount,\n" +
                "\tProductId,\n" +
                "\tMinQuantity,\n" +
                "\tOfferedQuantity,\n" +
                "\tMaxQuantity\n" +
                ") values (\n" +
                "\t:ProductSetItemId,\n" +
                "\t:ProductSetId,\n" +
                "\t:PositionNo,\n" +
                "\t:DiscountType,\n" +
                "\t:Discount,\n" +
                "\t:ProductId,\n" +
                "\t:MinQuantity,\n" +
                "\t:DefaultQuantity,\n" +
                "\t:MaxQuantity\n" +
                ")");

        productLookup = imp.getImportFromHqProductLookup();
    }

    public void write(CompositionProduct compositionProduct, Long compositionProductId, int positionNo) throws Exception {
        // Each call takes a fresh row id from the shared generator before any parameter is bound.
        long newref = AutoIncGetter.getInstance().get();

        String sArtIndex = compositionProduct.getProductartindex(); // ArtIndex
        // lookupOrCreate gives the product for the article index and can create one when it is
        // missing. The cast requires standard lookup data; any other type throws
        // ClassCastException.
        StandardProductLookupData product = (StandardProductLookupData)productLookup.lookupOrCreate(sArtIndex);

        qryInsert.setLong("ProductSetItemId", newref);
        qryInsert.setLong("ProductSetId", compositionProductId);
        qryInsert.setInt("PositionNo", positionNo);
        qryInsert.setInt("DiscountType", compositionProduct.getDiscounttype());
        qryInsert.setDouble("Discount", compositionProduct.getDiscount());
        // The item stores the product's internal reference, not the article index it arrived with.
        qryInsert.setLong("ProductId", product.getLtowarref());
        qryInsert.setDouble("MinQuantity", compositionProduct.getMinquantity());
        qryInsert.setDouble("DefaultQuantity", compositionProduct.getDefaultquantity());
        qryInsert.setDouble("MaxQuantity", compositionProduct.getMaxquantity());

        qryInsert.executeUpdate();
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(qryInsert);
    }
}
