/*
 * Makes sure the header names an issuer and a recipient company and that each one resolved to a
 * reference. If not, a RuntimeException stops the import; every other hook does nothing.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public class IssuerRecipentModifier implements IDocumentModifier {

    /**
     * Holds no resources, so nothing is released.
     */
    public void close(){
    }

    /**
     *
     * sprawdzamy czy firma wystawcy i odbiorcy istnieje na podstawie guid
     * jezeli nie to wypisujemy odpowiedni komunikat i konczymy z bledem
     * pole ref jest jednoznaczne z istnieniem danych relacji
     */
    public void modifyHeader(Dokument dokument){
        Naglowek header = dokument.getNaglowek();

        // The issuer is checked before the recipient, so a document missing both reports the
        // issuer.
        if ( header.getWystawca() == null )
            throw new RuntimeException("Brak danych w polu wystawcy na dokumencie!");
        // A null reference means the company with that guid was not found, and the guid is put in
        // the message.
        if ( header.getWystawca().getRef() == null )
            throw new RuntimeException(Messages.tr("Firma o guidzie {0} nie istnieje.", header.getWystawca().getGuid()));

        if ( header.getOdbiorca() == null )
            throw new RuntimeException("Brak danych w polu odbiorcy na dokumencie!");
        if ( header.getOdbiorca().getRef() == null )
            throw new RuntimeException(Messages.tr("Firma o guidzie {0} nie istnieje.", header.getOdbiorca().getGuid()));
    }

    public void modifyPositions(Dokument dokument){
    }

    public void modifyFooter(Dokument dokument){
    }

    @Override
    public void modifyDocumentInfo(Dokument dokument) {
    }

}
