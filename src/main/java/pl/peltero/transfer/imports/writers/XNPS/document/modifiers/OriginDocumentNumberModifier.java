/*
 * During the document-info step, if the header carries an original document number, appends a
 * header-info entry whose guid is the document-origin-number type and whose value is that number.
 * The other hooks do nothing. The DAO is opened with the session in the constructor and released
 * in close.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.document.DocumentInfoTypes;
import pl.peltero.db.ISession;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.writers.XNPS.document.DocumentInfoDAO;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public class OriginDocumentNumberModifier implements IDocumentModifier {

    /**
     * Created in the constructor and released in close.
     */
    private DocumentInfoDAO documentInfoDAO;

    public OriginDocumentNumberModifier(ISession session) throws SQLException {
        documentInfoDAO = new DocumentInfoDAO(session);
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(documentInfoDAO);
    }

    @Override
    public void modifyHeader(Dokument dokument) {

    }

    @Override
    public void modifyDocumentInfo(Dokument dokument) {
        setOriginDocumentNumber(dokument);
    }

    @Override
    public void modifyPositions(Dokument dokument) {

    }

    @Override
    public void modifyFooter(Dokument dokument) {

    }


    private void setOriginDocumentNumber(Dokument document ) {
        String originDocNumber = document.getNaglowek().getOriginalnumber();
        // A header without an original number gets no entry.
        if ( originDocNumber == null )
            return;

        // The header's own list is changed in place and must not be null.
        List < DocumentHeaderInfo > infoList = document.getNaglowek().getDocumentheaderinfos();
        DocumentHeaderInfo newInfo = new DocumentHeaderInfo();
        newInfo.setGuid(DocumentInfoTypes.DocumentOriginNumber.getType());
        newInfo.setValue(originDocNumber);
        // The entry is added at the end. Each call adds another entry, so running the modifier
        // twice on the same document leaves two.
        infoList.add(newInfo);
    }

}
