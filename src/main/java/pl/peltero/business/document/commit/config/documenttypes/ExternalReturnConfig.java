/*
 * Reads external return (WZ) flags from the "WZ" branch, fetched once by the field initializer.
 * Each of the four getters loads its flag on first call and caches it in a Boolean field, where
 * null means not yet read. The catch clauses take Exception, so runtime failures during a lookup
 * are wrapped in DocumentCommitCriticalError too.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class ExternalReturnConfig implements IExternalReturnConfig {
  /**
   * Fetched at construction, which is why the otherwise empty constructor declares SQLException.
   */
  private final SetupKey documentKey = (new NewSetupKey()).get("Parametry programu", "Dokumenty", "WZ");
  
  private Boolean createWok;
  
  private Boolean commitWok;
  
  private Boolean isCorrectionWithAggregateReturnInvoiceReferenceBlocked;
  
  private Boolean removeZeroPositionsForImportedDocuments;
  
  public ExternalReturnConfig() throws SQLException {}
  
  @Override
  public boolean createWok() {
    if (this.createWok == null)
      try {
        this.createWok = this.documentKey.get("Automatyczne generowanie wydania opakowań").getBoolean();
      } catch (Exception e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.createWok;
  }
  
  @Override
  public boolean commitWok() {
    if (this.commitWok == null)
      try {
        // A nested key under the packaging-issue branch, read independently of createWok.
        this.commitWok = this.documentKey.get("Automatyczne generowanie wydania opakowań", "Księgowanie dokumentu po utworzeniu").getBoolean();
      } catch (Exception e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.commitWok;
  }
  
  @Override
  public boolean isCorrectionWithAggregateReturnInvoiceReferenceBlocked() {
    if (this.isCorrectionWithAggregateReturnInvoiceReferenceBlocked == null)
      try {
        // Read once; later setup changes are not seen by this instance.
        this.isCorrectionWithAggregateReturnInvoiceReferenceBlocked = this.documentKey.get("Blokada utworzenia PK po powiązaniu z fakturą - korektą zbiorczą").getBoolean();
      } catch (Exception e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.isCorrectionWithAggregateReturnInvoiceReferenceBlocked;
  }
  
  @Override
  public boolean removeZeroPositionsForImportedDocuments() {
    if (this.removeZeroPositionsForImportedDocuments == null)
      try {
        // Reads directly from the WZ branch, unlike the PZ class, which builds a fresh root on
        // each call.
        this.removeZeroPositionsForImportedDocuments = this.documentKey.get("Usuwanie zerowych pozycji dla dokumentów importowanych").getBoolean();
      } catch (Exception e) {
        throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
      }  
    return this.removeZeroPositionsForImportedDocuments;
  }
}
