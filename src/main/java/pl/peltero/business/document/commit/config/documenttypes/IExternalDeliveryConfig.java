package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.actions.IInternalConsumptionCreationConfig;
import pl.peltero.business.document.commit.misc.ConditionValidationInfoGetter;
import pl.peltero.business.document.commit.misc.IdPredicate;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;

/**
 * Interfejs config PZ.
 */
public interface IExternalDeliveryConfig {

  /**
   * Methods that declare SQLException pass setup read errors through; the others must report
   * failures unchecked.
   */
  IInternalConsumptionCreationConfig getInternalConsumptionCreationConfig() throws SQLException;

  IImportedDocumentDifferencesConfig getImportedDocumentDifferencesConfig() throws SQLException;

  boolean removeZeroPositionsForImportedDocuments() throws SQLException;

  boolean removeZeroPositionsForImportedPressDocuments() throws SQLException;

  boolean useLastSupplyPurchasePrice() throws SQLException;

  boolean createPok();

  boolean commitPok();

  ConditionValidationInfoGetter getPurchaseConditionValidationInfo() throws SQLException;

  /**
   * The returned predicate is true when the DAO does not block external delivery for the product
   * activity status.
   */
  ProductActivityStatusPredicate isProductActivityStatusAllowed();

  /**
   * czy zgodnie z konfiguracją ma być automatycznie tworzone zamówienie dla
   * danego dostawcy.
   */
  IdPredicate createOrderForCompany();

  /**
   * czy ma następować walidacja towaru w źródle na datę dostawy.
   */
  boolean isOrderSourceValidationEnabled();

  /**
   * czy wymagane jest powiązanie pozycji z zamówieniami.
   */
  boolean isOrderPositionLinkRequired();
}
