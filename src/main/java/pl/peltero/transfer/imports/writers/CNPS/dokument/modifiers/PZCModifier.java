/*
 * Turns an imported price change command into an uncommitted correction of an external delivery.
 * modifyHeader swaps the header's type and subtype, clears its commit data and approvers, resets
 * the number to a configured mask and assigns a new document id. modifyPositions gives every
 * position a new id and, depending on the subtype the DAO reports for the corrected document,
 * copies purchase prices into the gross fields. The DAO is opened in the constructor and released
 * by close.
 */
package pl.peltero.transfer.imports.writers.CNPS.dokument.modifiers;

import java.sql.SQLException;
import java.util.Iterator;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Dokument;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.writers.CNPS.dokument.DokumentDAO;
import pl.peltero.transfer.imports.writers.CNPS.dokument.IDocumentModifier;

public final class PZCModifier implements IDocumentModifier {

    public PZCModifier(Import imp) throws Exception {
        dokumentDAO = new DokumentDAO(imp);
    }

    @Override
    public void close() throws SQLException {
        dokumentDAO.close();
    }

    @Override
    public void modifyHeader(Dokument dokument) throws Exception {
        Naglowek header = dokument.getNaglowek();

        DocumentTypes docType = DocumentTypes.Correction_ExternalDelivery;
        header.setTyp(docType.type());
        header.setPodtyp(docType.subType());

        // Document should be uncommitted
        header.setNstatusksieg(CommitStatus.Uncommitted.status());

        // Clearing the commit date keeps the header consistent with the uncommitted status.
        header.setDataksieg(null);

        // The approver list the header returns is emptied in place.
        header.getZatwierdzil().clear();

        // numbering mask from the shop setup
        String mask = new NewSetupKey().get("Parametry sklepu", "Dokumenty", "Numeracja", "Maski", "22.0").getString();
        // The number is set to the mask text itself.
        header.setNumer(mask);

        // create and set new id
        header.setDokumentid(AutoIncGetter.getInstance().get());
    }

    @Override
    public void modifyPositions(Dokument dokument) throws Exception {
        // Looked up once per document, before the loop, because every position uses the same
        // subtype.
        long subtype = dokumentDAO.lookupCorrectedDocSubType(dokument.getNaglowek());

        // iterate through positions to update their ids and fields
        Iterator<Pozycja> it = dokument.getPozycje().iterator();
        while (it.hasNext()) {
            Pozycja poz = it.next();

            // create and set new pozycjaid
            poz.setPozycjaid(AutoIncGetter.getInstance().get());

            // Every position gets this value, whatever the subtype.
            poz.setZmianastanu(1);

            if (2 == subtype) {
                // copy purchase prices into gross purchase prices for corrected subtype 2
                poz.setCena_zak_brutto(poz.getCena_zak());
                poz.setPopr_cena_zak_brutto(poz.getPopr_cena_zak());
            }
        }
    }

    @Override
    public void modifyFooter(Dokument dokument){}

    private DokumentDAO dokumentDAO;
}
