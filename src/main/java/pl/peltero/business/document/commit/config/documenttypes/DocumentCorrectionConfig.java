/*
 * Answers whether a correction document may increase product quantities for a given document type
 * and subtype. It looks for a child named by the type under the quantity-rise block branch, then
 * for a grandchild named by the subtype. It also supplies a predicate that allows delivery
 * correction unless the DAO reports the product status as blocked.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.misc.ProductActivityStatusPredicate;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class DocumentCorrectionConfig implements IDocumentCorrectionConfig {

  /**
   * zwraca czy dla dokumentu danego typu podtypu jest blokowane zwiększanie ilości towaru
   * w dokumencie korekcyjnym.
   * 
   * @return true - dozwolone zwiększenie, false - przy modyfikacji dokumentu nie można zwiększyć ilości towaru
   */
  @Override
  public boolean isQuantityRisingAllowedForDocumentType(DocumentType dt) {
    try {
      // The type and subtype text become the key names looked up below.
      String typeStr = dt.getType().toString(); 
      String subTypeStr = dt.getSubType().toString();

      SetupKey root = new NewSetupKey().get("Parametry programu", "Dokumenty", "PK",
        "Blokada zwiększania ilości");
      
      // Blocked only when both the type and subtype keys exist and the subtype key either has no
      // boolean or holds true. A missing key means allowed. For example, a subtype key present
      // without a boolean gives disabled = true, so the method returns false.
      boolean disabled = root.hasKey(typeStr) &&
                         root.get(typeStr).hasKey(subTypeStr) &&
                         (
                           !root.get(typeStr, subTypeStr).hasBool() ||
                           root.get(typeStr, subTypeStr).getBoolean()
                         );
      
      return !disabled;
    } catch (SQLException e) {
      throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
    }
  }

  public ProductActivityStatusPredicate isDeliveryCorrectionAllowed() {
    return (productActivityStatus, dao) -> !dao.deliveryCorrectionBlocked(productActivityStatus);
  }
}
