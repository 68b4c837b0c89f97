/*
 * Answers the imported-document-differences settings from one SetupKey branch given at
 * construction. isEnabled runs a chain of filters over that branch and the document header. The
 * limit and creation-type getters read sub-keys of the same branch, and commitDocument is fixed at
 * true. Every SQLException from reading keys or company attributes is rethrown as
 * DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.config.actions;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;
import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.db.ISession;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;

public class ImportedDocumentDifferencesConfig implements IImportedDocumentDifferencesConfig {

    private SetupKey setupKey;

    public ImportedDocumentDifferencesConfig(SetupKey key) {
        setupKey = key;
    }

    @Override
    public boolean isEnabled(ISession session, DocumentHeader documentHeader) {
        try {
            // The branch's own flag is the master switch; when it is off, no sub-key is consulted.
            if (!setupKey.getBoolean()) {
                return false;
            }

            // A missing "Tylko dla dokumentów zaimportowanych" sub-key counts as on, so by default
            // a locally created document is excluded; only an explicit false lets local documents
            // through.
            if ((!setupKey.hasKey("Tylko dla dokumentów zaimportowanych") || setupKey.get("Tylko dla dokumentów zaimportowanych").getBoolean())
                    && documentHeader.getCreatedLocally()) {
                return false;
            }

            if (setupKey.hasKey("Tylko dla dokumentów oznaczonych dodatkową informacją") && setupKey.get("Tylko dla dokumentów oznaczonych dodatkową informacją").getBoolean()) {

                DocumentInfoCollection infoCollection = documentHeader.getDocumentInfoCollection();

                final String value = infoCollection.getDocumentInfo(DocumentInfoTypes.CreateSurplusShortageDocuments)
                        .getValue();

                // The document info must read "tak" in any letter case; a null value or any other
                // text rejects the document.
                if (value == null || value.compareToIgnoreCase("tak") != 0) {
                    return false;
                }
            }

            final String key = "Tylko wybrani kontrahenci";
            // With no company filter, or with it switched off, a document that passed the earlier
            // checks is enabled.
            if (!setupKey.hasKey(key)) {
                return true;
            }

            SetupKey companyAttributesKey = setupKey.get(key);
            if (!companyAttributesKey.getBoolean()) {
                return true;
            }

            // możemy odczytywać atrybut firmy
            try (ICompanyAttributesDao companyAttributesDao = new CompanyAttributesDao(session)) {
                final String attributeValue = companyAttributesDao.getAttributeValue(companyAttributesKey.get("Nazwa atrybutu").getString(), documentHeader.getFirmaRef());
                // Enabled only when the firm has the attribute named by "Nazwa atrybutu" and its
                // value equals "Wymagana wartość" ignoring case; for example, a required "TAK"
                // matches a stored "tak", while a missing attribute gives false.
                return attributeValue != null && attributeValue.compareToIgnoreCase(companyAttributesKey.get("Wymagana wartość").getString()) == 0;
            }
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

    @Override
    public Double getLimitValueDifference() {
        try {
            final String key = "Tylko dla pozycji o różnicy nieprzekraczającej wartości granicznej";

            // Returns null both when the sub-key is absent and when it is switched off, so callers
            // must check for null before using the value.
            if (!setupKey.hasKey(key)) {
                return null;
            }

            SetupKey limitKey = setupKey.get(key);
            if (!limitKey.getBoolean()) {
                return null;
            }

            return limitKey.get("Graniczna wartość różnicy").getDouble();
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }

    @Override
    public boolean commitDocument() {
        return true;
    }

    @Override
    public DocCreationType getSurplusCreationType() {
        return retrieveKeyValue("Osobny dokument dla każdej pozycji nadwyżki");
    }

    @Override
    public DocCreationType getShortageCreationType() {
        return retrieveKeyValue("Osobny dokument dla każdej pozycji niedoboru");
    }

    /**
     * Reads the named sub-key's flag: true gives a separate document per position, and false gives
     * one document for the whole supply.
     */
    private DocCreationType retrieveKeyValue(final String key) {
        try {
            boolean keyValue = setupKey.get(key).getBoolean();
            return DocCreationType.getDocCreationType(keyValue);
        } catch (SQLException e) {
            throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
        }
    }
}
