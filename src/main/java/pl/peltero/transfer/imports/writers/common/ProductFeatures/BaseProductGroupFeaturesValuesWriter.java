/*
 * Assigns a list of feature values to a product group, resolving each feature name and value to
 * ids and executing the inherited assignment query once per pair. init chains to the base class
 * first, then gets a product DAO from the subclass, which needs the session that super.init sets.
 * close releases the base resources and then the DAO. Parameter 3 of the shared query is set once
 * per container, while parameters 1 and 2 are reset for each feature before execute.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.entities.productFeatures.ProductGroupFeatureValue;
import pl.peltero.transfer.imports.entities.productFeatures.ProductGroupFeaturesValuesContainer;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;

public abstract class BaseProductGroupFeaturesValuesWriter extends BaseFeatureValueAssignementWriter {

   private IProductDao productDao;

   @Override
   public void init(Import imp) throws Exception {
      super.init(imp);
      productDao = getproductDao(session);
   }

   @Override
   public void close() throws Exception {
      super.close();
      ResourceCloser.close(productDao);
   }

   @Override
   public void write(Object entity) throws Exception {
      ProductGroupFeaturesValuesContainer pgf = (ProductGroupFeaturesValuesContainer) entity;
      // The group's product row supplies the id bound to parameter 3, which stays set for every
      // feature in the loop.
      Towar t = productDao.getProductGroup(pgf.getGroup_id());
      insertFeatureValueAssignmentQuery.setLong(3, t.getLtowarref());
      for (ProductGroupFeatureValue pgfi : pgf.getFeaturesInfo()) {
         Long featureClassId = getFeatureValueIdByName(pgfi.getName());
         // A name with no feature definition stops the whole write with an assertion naming the
         // feature and the group.
         Assert.assertNotNull(featureClassId,
               Messages.tr("Błąd zapisu cechy towaru ''{0}'' dla towaru z indeksem ''{1}''. Brak definicji cechy.",
                     pgfi.getName(), pgf.getGroup_id()));
         // The value is looked up using both the resolved class id and the value text.
         Long valueId = getFeatureValueId(featureClassId, pgfi.getValue());
         Assert.assertNotNull(valueId, Messages.tr(
               "Błąd dowiązania cechy ''{0}'' dla towaru z indeksem ''{1}''. Nie odnaleziono wartości cechy ''{2}''.",
               pgfi.getName(), pgf.getGroup_id(), pgfi.getValue()));
         insertFeatureValueAssignmentQuery.setLong(1, featureClassId);
         insertFeatureValueAssignmentQuery.setLong(2, valueId);
         insertFeatureValueAssignmentQuery.execute();
      }

   }

   /**
    * Called from init after super.init, so the session passed in is already set.
    */
   protected abstract CachedProductDao getproductDao(ISession session) throws SQLException;
}
