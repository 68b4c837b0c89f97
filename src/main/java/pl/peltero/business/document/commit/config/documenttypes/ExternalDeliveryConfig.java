/*
 * Reads external delivery (PZ) settings, mostly from the "PZ" setup branch fetched once per
 * instance. Simple flags load on first call and are cached in Boolean fields, where null means not
 * yet read; SQL errors during that load become DocumentCommitCriticalError. The two nested config
 * objects are also built once, on demand. Other methods read setup on every call, or return
 * lambdas that decide per company later, using a DAO or session supplied at evaluation time.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.actions.IInternalConsumptionCreationConfig;
import pl.peltero.business.document.commit.config.actions.ImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.actions.InternalConsumptionCreationConfig;
import pl.peltero.business.document.commit.misc.ConditionValidationInfo;
import pl.peltero.business.document.commit.misc.ConditionValidationInfoGetter;
import pl.peltero.business.document.commit.misc.IdPredicate;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;

public class ExternalDeliveryConfig implements IExternalDeliveryConfig {
  /**
   * Fetched while the object is constructed. A failure here propagates out of the constructor.
   */
  private SetupKey documentKey = (new NewSetupKey()).get("Parametry programu", "Dokumenty", "PZ");
  
  /**
   * Null until createPok first reads it, then kept for the life of the instance. The other Boolean
   * fields follow the same pattern.
   */
  private Boolean createPok;
  
  private Boolean commitPok;
  
  private Boolean orderPositionLinkRequired;
  
  private Boolean orderSourceValidationEnabled;
  
  private InternalConsumptionCreationConfig internalConsumptionCreationConfig;
  
  private ImportedDocumentDifferencesConfig importedDocumentDifferencesConfig;
  
  /**
   * The body is empty, but the constructor must declare SQLException because the field initializer
   * can throw it.
   */
  public ExternalDeliveryConfig() throws SQLException {}
  
  @Override
  public IInternalConsumptionCreationConfig getInternalConsumptionCreationConfig() throws SQLException {
    // Built on the first call and the same instance is returned afterwards.
    if (this.internalConsumptionCreationConfig == null)
      this.internalConsumptionCreationConfig = new InternalConsumptionCreationConfig(
        this.documentKey.get("Automatyczne generowanie rozchodu węwnętrznego")); 
    return this.internalConsumptionCreationConfig;
  }
  
  @Override
  public IImportedDocumentDifferencesConfig getImportedDocumentDifferencesConfig() throws SQLException {
    if (this.importedDocumentDifferencesConfig == null)
      this.importedDocumentDifferencesConfig = new ImportedDocumentDifferencesConfig(
        this.documentKey.get("Tworzenie dokumentów nadwyżek/niedoborów")); 
    return this.importedDocumentDifferencesConfig;
  }
  
  @Override
  public boolean removeZeroPositionsForImportedDocuments() throws SQLException {
    // Starts from a new setup root rather than documentKey and is not cached, so the key is read
    // on every call.
    return (new NewSetupKey()).get("Parametry programu", "Dokumenty", "PZ", 
          "Usuwanie zerowych pozycji dla dokumentów importowanych").getBoolean();
  }

  @Override
  public boolean removeZeroPositionsForImportedPressDocuments() throws SQLException {
    // Same setting name, but read from the separate "PZ - prasa" branch.
    return (new NewSetupKey()).get("Parametry programu", "Dokumenty", "PZ - prasa",
          "Usuwanie zerowych pozycji dla dokumentów importowanych").getBoolean();
  }
  
  @Override
  public boolean useLastSupplyPurchasePrice() throws SQLException {
    return (new NewSetupKey()).get("Parametry programu", "Dokumenty", "PZ - gratis", 
          "Księgowanie w cenie zakupu z ostatniej dostawy").getBoolean();
  }
  
  @Override
  public boolean createPok() {
    if (this.createPok == null)
      try {
        this.createPok = this.documentKey.get("Automatyczne generowanie przyjęcia opakowań").getBoolean();
      } catch (SQLException e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.createPok;
  }
  
  @Override
  public boolean commitPok() {
    if (this.commitPok == null)
      try {
        this.commitPok = this.documentKey.get("Automatyczne generowanie przyjęcia opakowań", "Księgowanie dokumentu po utworzeniu").getBoolean();
      } catch (SQLException e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.commitPok;
  }
  
  @Override
  public ConditionValidationInfoGetter getPurchaseConditionValidationInfo() throws SQLException {
    SetupKey key = this.documentKey.get("Weryfikacja warunków zakupu");
    SetupKey validationKey = key.get("Sposób weryfikacji");
    SetupKey priceValidationKey = key.get("Weryfikacja ceny");
    // The default modes and attribute names are read once, when the getter is created. The lambda
    // captures them, so later setup changes do not affect an already-returned getter.
    int defaultValidationMode = validationKey.getInt();
    int defaultPriceValidationMode = priceValidationKey.getInt();
    String validationAttributeName = validationKey.get("Nazwa atrybutu").getString();
    String priceValidationAttributeName = priceValidationKey.get("Nazwa atrybutu").getString();
    return (companyId, dao) -> {
        String validationAttributeValue = dao.getAttributeValue(validationAttributeName, companyId);
        String priceValidationAttributeValue = dao.getAttributeValue(priceValidationAttributeName, companyId);
        int validationMode = defaultValidationMode;
        int priceValidationMode = defaultPriceValidationMode;
        // A company's attribute value overrides the default; a blank value keeps it. For example,
        // a default of 1 with attribute "2" gives validationMode 2. Non-numeric text throws
        // NumberFormatException.
        if (!StringTools.isBlank(validationAttributeValue))
          validationMode = Integer.parseInt(validationAttributeValue); 
        if (!StringTools.isBlank(priceValidationAttributeValue))
          priceValidationMode = Integer.parseInt(priceValidationAttributeValue); 
        return new ConditionValidationInfo(validationMode, priceValidationMode);
      };
  }
  
  @Override
  public ProductActivityStatusPredicate isProductActivityStatusAllowed() {
    // Delivery is allowed unless the DAO reports this product status as blocked.
    return (productActivityStatus, dao) -> !dao.externalDeliveryBlocked(productActivityStatus);
  }
  
  @Override
  public IdPredicate createOrderForCompany() {
    // Each evaluation re-reads the setup keys and opens its own CompanyAttributesDao on the given
    // session, closed by try-with-resources.
    return (companyId, session) -> {
        SetupKey createOrderKey = this.documentKey.get("Automatyczne generowanie zamówienia");
        // When generation is switched off, no company gets an order and the attribute is never
        // queried.
        if (!createOrderKey.getBoolean())
          return false; 
        SetupKey attributeKey = createOrderKey.get("Zablokowane dla dostawców z atrybutem");
        try (ICompanyAttributesDao dao = new CompanyAttributesDao(session)) {
          String attributeValue = dao.getAttributeValue(attributeKey.get("Nazwa").getString(), companyId);
          // An order is created unless the supplier's attribute equals the configured blocking
          // value, ignoring case. A supplier without the attribute (null) still gets an order. For
          // example, configured "TAK" and supplier value "tak" give false.
          return (attributeValue == null || attributeValue.compareToIgnoreCase(attributeKey.get("Wartość").getString()) != 0);
        }
      };
  }
  
  @Override
  public boolean isOrderPositionLinkRequired() {
    if (this.orderPositionLinkRequired == null)
      try {
        this.orderPositionLinkRequired = this.documentKey.get("Wymagane powiązanie pozycji z zamówieniami").getBoolean();
      } catch (SQLException e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.orderPositionLinkRequired;
  }
  
  @Override
  public boolean isOrderSourceValidationEnabled() {
    if (this.orderSourceValidationEnabled == null)
      try {
        // This setting is a child of the automatic order key, not a direct child of the PZ branch.
        this.orderSourceValidationEnabled = this.documentKey.get("Automatyczne generowanie zamówienia", "Walidacja towaru w źródle na datę dostawy").getBoolean();
      } catch (SQLException e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.orderSourceValidationEnabled;
  }
}
