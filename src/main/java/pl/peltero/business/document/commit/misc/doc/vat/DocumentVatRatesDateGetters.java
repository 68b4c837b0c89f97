/*
 * Holds one shared getter per VAT date method in an enum map and hands them out by method, so
 * document type definitions select their date strategy through this registry. The instance is
 * created lazily on the first getInstance call and dropped by close, so the next getInstance call
 * builds fresh getters.
 */
package pl.peltero.business.document.commit.misc.doc.vat;

import java.util.EnumMap;
import java.util.Map;

import pl.peltero.business.document.def.VatRatesDateObtainingMethod;
import pl.peltero.db.ConnectionDependentSingleton;

public class DocumentVatRatesDateGetters extends ConnectionDependentSingleton {
  private static DocumentVatRatesDateGetters instance = null;
  private final Map<VatRatesDateObtainingMethod, IDocumentVatRatesDateGetter> getters = new EnumMap<>(VatRatesDateObtainingMethod.class);

  private DocumentVatRatesDateGetters() {
    getters.put(VatRatesDateObtainingMethod.CommitDate, new CommitDateDocumentVatRateGetter());
    getters.put(VatRatesDateObtainingMethod.CreationDate, new CreationDateDocumentVatRateGetter());
    getters.put(VatRatesDateObtainingMethod.LinkedReceiptDate, new LinkedReceiptDateDocumentVatRateGetter());
    getters.put(VatRatesDateObtainingMethod.LinkedDocumentReceiveDate, new LinkedDocumentReceiveDateDocumentVatRateGetter());
    getters.put(VatRatesDateObtainingMethod.ReceiveDate, new ReceiveDateDocumentVatRateGetter());
    // The corrected-document getter looks up this registry again to reach the corrected document's
    // own method.
    getters.put(VatRatesDateObtainingMethod.CorrectedDocumentObtainingMethod, new CorrectedDocumentVatRateGetter());
    getters.put(VatRatesDateObtainingMethod.Ignore, new IgnoreDocumentVatRateGetter());
    getters.put(VatRatesDateObtainingMethod.ReferenceDate, new ReferenceDateDocumentVatRateGetter());
  }

  public static DocumentVatRatesDateGetters getInstance() {
    if (instance == null) {
      instance = new DocumentVatRatesDateGetters();
    }
    return instance;
  }

  protected void close() {
    instance = null;
  }

  /**
   * Each of the eight methods registered in the constructor maps to a getter, and a null or
   * unregistered method yields null.
   */
  public IDocumentVatRatesDateGetter get(VatRatesDateObtainingMethod method) {
    return getters.get(method);
  }
}
