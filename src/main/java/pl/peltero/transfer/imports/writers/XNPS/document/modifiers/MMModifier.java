/*
 * For warehouse transfers, keeps the incoming document date as the reference date and stamps the
 * header with the current time. When a setup flag is on, each position's quantity also becomes its
 * maximum quantity and the quantity is reset to zero.
 */
package pl.peltero.transfer.imports.writers.XNPS.document.modifiers;

import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Dokument;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.XNPS.Pozycja;
import pl.peltero.transfer.imports.writers.XNPS.document.IDocumentModifier;

public class MMModifier implements IDocumentModifier {
    /**
     * The setup flag is read once, when the object is created, so later changes in setup do not
     * affect this instance.
     */
    private boolean copyMaxQuantityFromQuantity = new NewSetupKey().get("Parametry programu").get("Importy").get("XNPS").get("Referencyjna ilość na dokumentach MM").getBoolean();

    public MMModifier() throws SQLException {
    }

    public void close(){
    }

    public void modifyFooter(Dokument dokument) {
    }

    public void modifyHeader(Dokument dokument) {
        Naglowek header = dokument.getNaglowek();
        // The reference date must be copied before the date is overwritten, or the original date
        // would be lost.
        header.setDatarefer(header.getData());
        header.setData(new Date());
    }

    public void modifyPositions(Dokument dokument){
        List<Pozycja> positions =  dokument.getPozycje();
        for (Iterator<Pozycja> it = positions.iterator(); it.hasNext(); ){
            Pozycja p = it.next();
            // When the flag is off the loop changes nothing.
            if (copyMaxQuantityFromQuantity){
                // Example: a quantity of 5 gives a maximum quantity of 5 and a quantity of 0.
                p.setMaxilosc(p.getIlosc());
                p.setIlosc(new Double(0));
            }
        }
    }

    @Override
    public void modifyDocumentInfo(Dokument dokument) {
    }
}
