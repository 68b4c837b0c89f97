/*
 * Maps a brand name to its id in the brand table, creating the row when the name is new. On first
 * use the whole table is loaded into a map with one query. After that, names are matched against
 * the map, and each new brand is added to it, so a repeated name within one run reuses the same
 * id.
 */
package pl.peltero.transfer.imports.writers.common.lookups;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.types.IBrandLookup;

public class BrandLookup implements IBrandLookup {
    private NamedFieldQuery createBrandQuery;
    private NamedFieldQuery getBrandsQuery;
    
    private Map<String, Long> brands;
    
    public BrandLookup(ISession session) throws SQLException {
        createBrandQuery = session.createNamedFieldQuery(sqlCreateBrand());
        getBrandsQuery = session.createNamedFieldQuery(sqlGetBrands());
    }

    @Override
    public Long getBrandId(String brandName) throws SQLException {
        // Blank names return null and never create a brand.
        if (StringTools.isBlank(brandName)) {
            return null;
        }

        // The table is read on the first non-blank name, not in the constructor.
        if (brands == null) {
            brands = new HashMap<>();
            try (ResultSet rset = getBrandsQuery.executeQuery()) {
                while (rset.next()) {
                    brands.put(rset.getString("name"), rset.getLong("id"));
                }
            }
        }

        // Matching is exact and case-sensitive, as HashMap keys are.
        Long brandId = brands.get(brandName);
        if (brandId == null) {
            // The new id comes from AutoIncGetter, not from the database. The insert gives values
            // by position, so the brand table's columns must be in the order id, name.
            brandId = AutoIncGetter.getInstance().get();
            createBrandQuery.setLong("id", brandId);
            createBrandQuery.setString("name", brandName);
            createBrandQuery.executeQuery();
            // Caching the new id stops a second insert for the same name later in the run.
            brands.put(brandName, brandId);
        }
        
        return brandId;
    }

    @Override
    public void close() throws SQLException {
        ResourceCloser.close(createBrandQuery);
        ResourceCloser.close(getBrandsQuery);
    }
    
    private String sqlCreateBrand() {
        return "insert into brand values (:id, :name)";
    }
    
    private String sqlGetBrands() {
        return "select id, name from brand";
    }
}
