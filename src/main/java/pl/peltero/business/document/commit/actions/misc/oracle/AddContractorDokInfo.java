/*
 * At the end of the commit, and only when checkCondition is true (false by default), fills
 * document info entries with the name, address, city, postal code, tax number and country of
 * contractors. Client data is written only to the current header. Recipient and correction
 * recipient data are written to the current header and, when one exists, also to the corrected
 * document's header. Each write goes into that header's own info collection. Each party is fetched
 * from the cached dataset by id, and a party whose id is null is skipped.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.DocumentInfoCollection;
import pl.peltero.tools.Tools;

/**
 * <p>
 * Akcja rozszerzająca nagłówek dokumentu o dodatkowe dane na temat kontrahentów. 
 * Informacje dotyczą (w zależności od dokumentu): 
 *  klienta, odbiorcy i odbiorcy korekty dokumentu oraz odbiorcy i odbiorcy korekty dokumentu korygowanego.
 * Jako nazwa kontrahenta brana jest jego nazwa, a jeżeli jej nie ma - imię i nazwisko. 
 * <dl>
 * <dt>Wymagane właściwości:
 *      <dd><b>checkCondition</b> - czy akcja ma zostać wykonana, domyślnie <b>FALSE</b>
 * </dl>
 */
public final class AddContractorDokInfo implements IOnEnd {

    @Override
    public void onEnd(DocumentCommitContext context, ICachedDataset cache) {
        // With the default of false, nothing is written unless the configuration enables the
        // action.
        if (!checkCondition) return;
        createContractorInfoForDocument(cache);
    }

    private static void createContractorInfoForDocument(ICachedDataset cache) {
        DocumentHeader header = cache.getDocumentHeader();
        DocumentInfoCollection infoCollection = header.getDocumentInfoCollection();
        // The client is the company referenced by the current header, and its data is written only
        // there.
        createClientInfos(cache, infoCollection, header.getFirmaRef());
        createRecipientInfos(cache, header);
        // For a correction, the corrected document's recipients are written into the corrected
        // header's own collection, not into the current one.
        if (header.getCorrectedDocumentHeader() != null) {
            createRecipientInfos(cache, header.getCorrectedDocumentHeader());
        }
    }

    private static String getCompanyName(Company company) {
        // The company name wins when present; otherwise the first and last names are joined with a
        // space, so first name A and last name B give "A B".
        return Tools.coalesce(new String[] {
                company.getName(),
                company.getFirstName() + " " + company.getLastName() });
    }

    public void setCheckCondition(Boolean checkCondition) {
        this.checkCondition = checkCondition;
    }

    /**
     * Serves both the current and the corrected header. It reads the recipient and correction
     * recipient ids from the given header and writes into that same header's collection.
     */
    private static void createRecipientInfos(ICachedDataset cache, DocumentHeader header) {
        DocumentInfoCollection infoCollection = header.getDocumentInfoCollection();
        createRecipientInfos(cache, infoCollection, header.getRecipientId());
        createCorrectionRecipientInfos(cache, infoCollection, header.getCorrectionRecipientId());
    }
    
    private static void createClientInfos(ICachedDataset cache, DocumentInfoCollection infoCollection, Long clientId) {        
        // Without a client id, no entry is touched and any existing values stay as they were.
        if (clientId == null) return;
        Company company = cache.getCompany(clientId);
        // Each getDocumentInfo call yields the entry for one info type, and its value is
        // overwritten. The three create methods differ only in which six info types they fill.
        infoCollection.getDocumentInfo(DocumentInfoTypes.ClientName).setValue(getCompanyName(company));
        infoCollection.getDocumentInfo(DocumentInfoTypes.ClientAddress).setValue(company.getAddress());
        infoCollection.getDocumentInfo(DocumentInfoTypes.ClientCity).setValue(company.getCity());
        infoCollection.getDocumentInfo(DocumentInfoTypes.ClientPostalCode).setValue(company.getPostalCode());
        infoCollection.getDocumentInfo(DocumentInfoTypes.ClientNip).setValue(company.getTaxIdentificationNumber());
        infoCollection.getDocumentInfo(DocumentInfoTypes.ClientCountry).setValue(company.getCountry());
    }

    private static void createRecipientInfos(ICachedDataset cache, DocumentInfoCollection infoCollection, Long recipientId) {        
        // Same null rule as for the client: no recipient id means no recipient entries are
        // changed.
        if (recipientId == null) return;
        Company company = cache.getCompany(recipientId);
        infoCollection.getDocumentInfo(DocumentInfoTypes.RecipientName).setValue(getCompanyName(company));
        infoCollection.getDocumentInfo(DocumentInfoTypes.RecipientAddress).setValue(company.getAddress());
        infoCollection.getDocumentInfo(DocumentInfoTypes.RecipientCity).setValue(company.getCity());
        infoCollection.getDocumentInfo(DocumentInfoTypes.RecipientPostalCode).setValue(company.getPostalCode());
        infoCollection.getDocumentInfo(DocumentInfoTypes.RecipientNip).setValue(company.getTaxIdentificationNumber());
        infoCollection.getDocumentInfo(DocumentInfoTypes.RecipientCountry).setValue(company.getCountry());
    }
    
    private static void createCorrectionRecipientInfos(ICachedDataset cache, DocumentInfoCollection infoCollection, Long correctionRecipientId) {        
        // A missing correction recipient leaves the correction recipient entries unchanged.
        if (correctionRecipientId == null) return;
        Company company = cache.getCompany(correctionRecipientId);
        infoCollection.getDocumentInfo(DocumentInfoTypes.CorrectionRecipientName).setValue(getCompanyName(company));
        infoCollection.getDocumentInfo(DocumentInfoTypes.CorrectionRecipientAddress).setValue(company.getAddress());
        infoCollection.getDocumentInfo(DocumentInfoTypes.CorrectionRecipientCity).setValue(company.getCity());
        infoCollection.getDocumentInfo(DocumentInfoTypes.CorrectionRecipientPostalCode).setValue(company.getPostalCode());
        infoCollection.getDocumentInfo(DocumentInfoTypes.CorrectionRecipientNip).setValue(company.getTaxIdentificationNumber());
        infoCollection.getDocumentInfo(DocumentInfoTypes.CorrectionRecipientCountry).setValue(company.getCountry());
    }

    /**
     * Off by default, so the action must be enabled explicitly.
     */
    private Boolean checkCondition = false;

}
