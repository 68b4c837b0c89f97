/*
 * Reads one Towar row by sArtIndex into a template data object. The constructor registers, through
 * BeanSetter, a setter for each field of the template. getProductByIndex passes each registered
 * field the column of the same name, read as a string, then returns a clone. The template is
 * overwritten on every hit, so each caller receives its own copy. Every registered field name must
 * therefore exist as a column of Towar.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.transfer.imports.parser.engine.FieldsRegisterer;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

final public class ProductLookupDataReader {
    private final NamedFieldQuery lookupQuery;
    private final IProductLookupData productLookupData;
    private final FieldsRegisterer productSetters;
    
    public ProductLookupDataReader(ISession session, IProductLookupData lookupObject) throws SQLException {

        this.lookupQuery = session.createNamedFieldQuery(
                "\n select * from Towar where sArtIndex = :article_index");
   
        try {
            this.productLookupData = lookupObject;
            this.productSetters = new FieldsRegisterer();
            BeanSetter.registerAllFields(productSetters, productLookupData, true);
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    
    public IProductLookupData getProductByIndex(String sartindex) throws SQLException {
        // The prepared query is reused across calls, and only this parameter changes.
        lookupQuery.setString("article_index", sartindex);

        ResultSet rset = lookupQuery.executeQuery();
        // Only the first matching row is used; any further rows with the same index are ignored.
        if (rset.next()) {
            try {
                Set<String> fieldNames = productSetters.getFieldNames();
                for (String fieldName : fieldNames) {
                    productSetters.getFieldSetter(fieldName).set(rset.getString(fieldName));
                }
                // Cloning detaches the result from the template, which the next call overwrites.
                return (IProductLookupData) productLookupData.clone();
            }
            catch (Exception e) {
                // A failure in a setter, a column read or the clone is rethrown unchecked with its
                // stack trace as the message.
                throw new RuntimeException(StackTrace.toString(e));
            }
        } else {
            return null;
        }
    }
    
    public void close() throws SQLException {
        ResourceCloser.close(lookupQuery);
    }
}
