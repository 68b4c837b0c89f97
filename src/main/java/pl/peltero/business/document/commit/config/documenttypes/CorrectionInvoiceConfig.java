package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

/**
 * Implementacja konfiguracji faktur korygujących.
 *
 * @see ICorrectionInvoiceConfig
 */
public class CorrectionInvoiceConfig implements ICorrectionInvoiceConfig {

  /**
   * czy algorytm ma sprawdzać spójność ilościową dokumentów sprzedaży oraz
   * generowanych dokumentów magazynowych (z różnic w asortymencie).
   */
  private boolean checkStockDocumentConsistency;

  /**
   * Chosen once from "Typ dokumentów". WZ_PZ answers only the PZ/WZ questions and PK only the
   * correction questions, so both kinds are never enabled together.
   */
  private final IStockGenerationStrategy strategy;

  /**
   * konfiguracja generacji dokumentów kasowych.
   */
  private final DocumentTypeConfig createCashDocument;

  /**
   * konfiguracja dla ksiegowania dokumentów kasowych.
   */
  private final DocumentTypeConfig commitCashDocument;

  /**
   * konfiguracja rozliczenie zerowych dokumentów.
   */
  private final DocumentTypeConfig settleZeroDocuments;
  
  /**
   * All settings are read eagerly here, so later setup changes need a new instance; a SQLException
   * reaches the caller.
   */
  public CorrectionInvoiceConfig() throws SQLException {
    SetupKey correctionInvoiceKey = new NewSetupKey()
      .get("Parametry programu", "Dokumenty", "Faktura korygująca");

    this.checkStockDocumentConsistency = correctionInvoiceKey.get("Ostrzeżenie o różnicach").getBoolean();
    SetupKey generationKey = correctionInvoiceKey.get("Automatyczna generacja dokumentów magazynowych");
    StockDocumentGenerationType generationType = StockDocumentGenerationType.getGenerationType(
      generationKey.get("Typ dokumentów").getString()
    );
    // Both strategies get the same create and commit configs; the generation type only picks which
    // document kind they apply to.
    DocumentTypeConfig createConfig = new DocumentTypeConfig(generationKey.get("Włączona"));
    DocumentTypeConfig commitConfig = new DocumentTypeConfig(generationKey.get("Automatyczne księgowanie"));
    switch (generationType) {
      case WZ_PZ:
        this.strategy = new ExternalDocumentStrategy(createConfig, commitConfig);
        break;
      case PK:
        this.strategy = new CorrectionStrategy(createConfig, commitConfig);
        break;
      default:
        this.strategy = null;
        break;
    }
    
    // The cash and zero-settlement flags are queried only through the no-argument isEnabled, so
    // any "Podtypy" entries under these keys have no effect.
    SetupKey createCashDisbursementKey  = correctionInvoiceKey.get("Automatyczna generacja KW");
    SetupKey commitCashDisbursementKey  = correctionInvoiceKey.get("Automatyczne księgowanie KW");
    SetupKey settleZeroDocumentsKey = correctionInvoiceKey.get("Automatyczne rozliczanie zerowych dokumentów");
    
    this.createCashDocument = new DocumentTypeConfig(createCashDisbursementKey);
    this.commitCashDocument = new DocumentTypeConfig(commitCashDisbursementKey);
    this.settleZeroDocuments = new DocumentTypeConfig(settleZeroDocumentsKey);
  }

  /**
   * Always false when the generation type is PK.
   */
  @Override
  public boolean createPzWz(Integer documentSubtype) {
    return this.strategy.createExternalDocument(documentSubtype);
  }

  @Override
  public boolean commitPzWz(Integer documentSubtype) {
    return this.strategy.commitExternalDocument(documentSubtype);
  }

  /**
   * Always false when the generation type is WZ_PZ.
   */
  @Override
  public boolean createCorrection(Integer documentSubtype) {
    return this.strategy.createCorrection(documentSubtype);
  }

  @Override
  public boolean commitCorrection(Integer documentSubtype) {
    return this.strategy.commitCorrection(documentSubtype);
  }

  @Override
  public boolean checkStockDocumentConsistency() {
    return this.checkStockDocumentConsistency;
  }

  @Override
  public boolean createCashDocument() {
    return this.createCashDocument.isEnabled();
  }

  @Override
  public boolean commitCashDocument() {
    return this.commitCashDocument.isEnabled();
  }

  @Override
  public boolean settleZeroDocuments() {
    return this.settleZeroDocuments.isEnabled();
  }

  /**
   * interfejs strategii operacji na dokumentach magazynowych.
   */
  private interface IStockGenerationStrategy {

    /**
     * utworzenie dokumentu PZ/WZ od razu, zgodnie z konfiguracją.
     *
     * @param documentSubtype typ dokumentu faktury.
     */
    boolean createExternalDocument(Integer documentSubtype);

    /**
     * czy PZ/WZ ma być zaksięgowane zaraz po wygenerowaniu.
     *
     * @param documentSubtype typ dokumentu faktury.
     */
    boolean commitExternalDocument(Integer documentSubtype);

    /**
     * utworzenie PK od razu, zgodnie z konfiguracją.
     *
     * @param documentSubtype typ dokumentu faktury.
     */
    boolean createCorrection(Integer documentSubtype);

    /**
     * czy PK ma być zaksięgowane zaraz po wygenerowaniu.
     *
     * @param documentSubtype typ dokumentu faktury.
     */
    boolean commitCorrection(Integer documentSubtype);
  }

  /**
   * klasa abstrakcyjna dla strategii pomocniczej. Zastępuje funkcjonalnosc tworzenia i
   * ksiegowania dokumentu.
   */
  private abstract class BaseStrategy implements IStockGenerationStrategy {

    DocumentTypeConfig createConfig;
    DocumentTypeConfig commitConfig;

    /**
     * Subtype lookups fall back to the key's own flag when the subtype has no override in
     * "Podtypy".
     */
    BaseStrategy(DocumentTypeConfig createConfig, DocumentTypeConfig commitConfig) {
      this.createConfig = createConfig;
      this.commitConfig = commitConfig;
    }

    /**
     * czy tworzyć automatycznie dokument.
     *
     * @param documentSubtype typ/podtyp dokumentu faktury.
     */
    protected boolean createDocument(Integer documentSubtype) {
      return this.createConfig.isEnabled(documentSubtype);
    }

    /**
     * czy księgować dokument zaraz po utworzeniu.
     *
     * @param documentSubtype typ/podtyp dokumentu faktury.
     */
    protected boolean commitDocument(Integer documentSubtype) {
      return this.commitConfig.isEnabled(documentSubtype);
    }
  }

  /**
   * strategia dla tworzenia PZ/WZ.
   */
  private class ExternalDocumentStrategy extends BaseStrategy {

    /**
     * Handles only PZ/WZ; the correction queries always return false.
     */
    ExternalDocumentStrategy(DocumentTypeConfig createConfig, DocumentTypeConfig commitConfig) {
      super(createConfig, commitConfig);
    }

    @Override
    public boolean createExternalDocument(Integer documentSubtype) {
      return createDocument(documentSubtype);
    }

    @Override
    public boolean commitExternalDocument(Integer documentSubtype) {
      return commitDocument(documentSubtype);
    }

    @Override
    public boolean createCorrection(Integer documentSubtype) {
      return false;
    }

    @Override
    public boolean commitCorrection(Integer documentSubtype) {
      return false;
    }
  }

  /**
   * strategia dla tworzenia PK.
   */
  private class CorrectionStrategy extends BaseStrategy {

    /**
     * Handles only PK; the PZ/WZ queries always return false.
     */
    CorrectionStrategy(DocumentTypeConfig createConfig, DocumentTypeConfig commitConfig) {
      super(createConfig, commitConfig);
    }

    @Override
    public boolean createExternalDocument(Integer documentSubtype) {
      return false;
    }

    @Override
    public boolean commitExternalDocument(Integer documentSubtype) {
      return false;
    }

    @Override
    public boolean createCorrection(Integer documentSubtype) {
      return createDocument(documentSubtype);
    }

    @Override
    public boolean commitCorrection(Integer documentSubtype) {
      return commitDocument(documentSubtype);
    }
  }

  /**
   * Captures no setup state; the decision comes entirely from the DAO for the given product
   * activity status.
   */
  @Override
  public ProductActivityStatusPredicate isDeliveryCorrectionAllowed() {
    return (productActivityStatus, dao) -> !dao.deliveryCorrectionBlocked(productActivityStatus);
  }
}
