/*
 * Reads a product's purchase conditions from the warzak table through one parameterized query. The
 * query is prepared once in the constructor, rebound for each lookup and released in close.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

public class PurchaseConditionDao implements AutoCloseable {
    private NamedFieldQuery getPurchaseConditionQuery;
    
    
    public PurchaseConditionDao(ISession session) throws SQLException {
        final String getPurchaseConditionQueryStr =
                "select lWarZakRef, dCenaZak, nJmZam, dPrzelicznikZam2Sprz "
              + "from warzak "
              + "where lTowarRef = :product_id";
        
        getPurchaseConditionQuery = session.createNamedFieldQuery(getPurchaseConditionQueryStr); 
        
    }
    
    /**
     * Each call rebinds product_id on the shared query and maps each row to a new WarunekZakupu.
     * It returns an empty list when the product has no rows.
     */
    public List<WarunekZakupu> getPurchaseConditions(Long productId) throws SQLException {
        getPurchaseConditionQuery.setLong("product_id", productId);
        ResultSet resultSet = getPurchaseConditionQuery.executeQuery();
        
        List<WarunekZakupu> result = new ArrayList<WarunekZakupu>();
        while(resultSet.next()) {            
            WarunekZakupu warunekZakupu = new WarunekZakupu();
            warunekZakupu.setLwarzakref(resultSet.getLong("lWarZakRef"));
            warunekZakupu.setDcenazak(resultSet.getDouble("dCenaZak"));
            warunekZakupu.setNjmzam(resultSet.getInt("nJmZam"));
            // The order-to-sale conversion factor column is stored in the entity's dsztukwopak
            // field.
            warunekZakupu.setDsztukwopak(resultSet.getDouble("dPrzelicznikZam2Sprz"));
            result.add(warunekZakupu);
        }
        
        return result;
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(getPurchaseConditionQuery);
    }
}
