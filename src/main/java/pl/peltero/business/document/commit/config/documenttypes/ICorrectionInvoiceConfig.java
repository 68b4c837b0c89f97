package pl.peltero.business.document.commit.config.documenttypes;

import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;

/**
 * Interfejs konfiguracji dla faktur korygujących.
 */
public interface ICorrectionInvoiceConfig {

  /**
   * czy tworzyć PZ/WZ na bazie faktury.
   *
   * @param documentSubtype typ dokumentu faktury.
   */
  boolean createPzWz(Integer documentSubtype);

  /**
   * czy PZ/WZ ma być zaksięgowane zaraz po wygenerowaniu.
   *
   * @param documentSubtype typ dokumentu faktury.
   */
  boolean commitPzWz(Integer documentSubtype);

  /**
   * czy tworzyć PK na bazie faktury.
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

  /**
   * czy algorytm ma sprawdzać spójność ilościową dokumentów sprzedaży oraz
   * generowanych dokumentów magazynowych (z różnic w asortymencie).
   */
  boolean checkStockDocumentConsistency();

  /**
   * czy algorytm ma automatycznie generować dokumenty kasowe.
   */
  boolean createCashDocument();

  /**
   * czy algorytm ma automatycznie księgować dokumenty kasowe.
   */
  boolean commitCashDocument();
  
  /**
   * czy algorytm ma automatycznie rozliczyć zerowe dokumenty.
   */
  boolean settleZeroDocuments();

  /**
   * czy działanie faktury korygującej ma zostać zabronione podczas pracy z daną
   * kartoteką asortymentową.
   *
   * @return predykat blokowania operacji na podstawie statusu kartoteki asortymentowej.
   */
  ProductActivityStatusPredicate isDeliveryCorrectionAllowed();

}
