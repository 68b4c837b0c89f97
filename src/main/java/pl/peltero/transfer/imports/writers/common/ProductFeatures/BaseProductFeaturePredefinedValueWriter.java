/*
 * Imports predefined feature values by calling a database stored procedure once for each entity,
 * skipping any entity whose value equals an ignored value supplied by a subclass. init must run
 * before write. It takes the session from the import, wraps a features DAO in the caching
 * decorator, prepares the eight-parameter procedure call and reads the ignored value once. Each
 * write fills every parameter again on the shared prepared call and executes it, and close
 * releases the call and the DAO.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeaturePredefinedValue;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;

public abstract class BaseProductFeaturePredefinedValueWriter implements IDatabaseStatsAwareEntityWriter {

   /**
    * Called once from init, and its result is compared with equals against each entity's value in
    * write.
    */
   public abstract String getIgnoredFeatureValue() throws SQLException;

   protected StoredProc insertProductFeatureValueProc = null;
   protected ISession session;
   private IProductFeaturesDao productFeatureDao;
   private String ignoredValue;

   @Override
   public void close() throws Exception {
      ResourceCloser.close(insertProductFeatureValueProc);
      ResourceCloser.close(productFeatureDao);
   }

   @Override
   public void init(Import imp) throws Exception {
      session = imp.getSession();
      productFeatureDao = new CachedProductFeaturesDao(new ProductFeaturesDao(session));
      // Prepared once and reused for every write; fillSavePredefinedValueStoredProcedureParams
      // fills all eight placeholders before each execute.
      insertProductFeatureValueProc = session.createStoredProc("{call IMPORTCECH.PROCPUTWARTOSCCECHY(?, ?, ?, ?, ?, ?, ?, ?)}");
      ignoredValue = getIgnoredFeatureValue();
   }

   @Override
   public void write(Object entity) throws Exception {
      ProductFeaturePredefinedValue pfpfv = (ProductFeaturePredefinedValue) entity;

      // An entity whose value equals the ignored value produces no database call at all.
      if (pfpfv.getValue().equals(ignoredValue)) {
         return;
      }
      fillSavePredefinedValueStoredProcedureParams(pfpfv);
      insertProductFeatureValueProc.execute();

   }

   private void fillSavePredefinedValueStoredProcedureParams(ProductFeaturePredefinedValue pfpfv) throws SQLException {
      // Translates the definition's global id into the local feature class id. Because the DAO is
      // the caching wrapper, repeated definitions reach the database only once.
      Long val = productFeatureDao.getFeatureClassIdByClassGlobalId(pfpfv.getDefinition_global_id());
      insertProductFeatureValueProc.setLong(1, val);
      // A missing value global id is sent as SQL NULL rather than through setLong.
      if (pfpfv.getValue_global_id() == null) {
         insertProductFeatureValueProc.setNull(2, Types.NUMERIC);
      } else {
         insertProductFeatureValueProc.setLong(2, pfpfv.getValue_global_id());
      }
      insertProductFeatureValueProc.setInt(3, 0);
      insertProductFeatureValueProc.setString(4, pfpfv.getValue());
      insertProductFeatureValueProc.setString(5, pfpfv.getIndex());
      insertProductFeatureValueProc.setInt(6, pfpfv.getPredefined() ? 1 : 0);
      // Parameters 7 and 8 are outputs; they are registered on every call but never read here.
      insertProductFeatureValueProc.registerOutParameter(7, Types.BIGINT);
      insertProductFeatureValueProc.registerOutParameter(8, Types.BIGINT);
   }

   /**
    * Names the one table this writer reports as modified for database statistics.
    */
   @Override
   public Set<String> getModifiedTables() {
      Set<String> tables = new HashSet<>();
      tables.add("cechatowwartosc");
      return tables;
   }
}
