/*
 * Inserts a placeholder Towar row for an unknown index at store level. execute refuses with
 * NotExistingProductIndexException when incomplete-product creation is switched off in setup. It
 * also refuses when multi-price support is on and the nested setup key does not allow creation
 * under it. Otherwise it calls createIncompleteGroup and runs the prepared insert. The new row
 * gets a name built from the index, the group index in incompleteGroupGrindex, the incomplete
 * type, the blocked activity status, the user and the basic VAT rate.
 */
package pl.peltero.transfer.imports.writers.common.lookups.product;

import java.sql.SQLException;

import pl.peltero.business.firma.ImportDirection;
import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.CNPS.CnpsGroupPath;

public final class StoreIncompleteProductInserter extends BaseUnknownProductInserter {

    public StoreIncompleteProductInserter(ISession session, Long userId) throws SQLException {
        // The import direction is fixed to fromHq, whatever the caller.
        super(ImportDirection.fromHq, session, userId);
        // The id comes from NewRef() and both timestamps from borlandsysdate(); the remaining
        // unbound columns are fixed literals in the statement.
        this.query = session.createNamedFieldQuery(
                  "\n insert into Towar (lTowarRef, sNazwa, sKrNazwa, sGrIndex, sArtIndex, byCode, byTyp,"
                + "\n nStatusAktywnosci, lUzytkRef, byVat,"
                + "\n czasUtworzenia, czasMod, bySendWiecz, bySendNat, nJMBase, nJMSprz, stock_management)"
                + "\n values (NewRef(), :sNazwa, :sKrNazwa, :sGrIndex, :sArtIndex, :byCode, :byTyp,"
                + "\n :nStatusAktywnosci, :lUzytkRef, :byVat,"
                + "\n borlandsysdate(), borlandsysdate(), 0, 0, 1, 1, 0)");
        
        // The creation flag is read once here, at construction, unlike the multi-price key, which
        // execute reads on every call.
        setCreateIncompleteProductEnabled(new NewSetupKey().get("Parametry programu", "Importy", 
                "Towary", "Zakładanie towaru niekompletnego").getBoolean());
        
        this.groupPath = new CnpsGroupPath(getUserId(), session);
    }

    @Override
    public void close() throws Exception {
        // Inherited resources are closed first, then the insert statement this class prepared.
        super.close();
        ResourceCloser.close(query);
    }

    @Override
    public void execute(Towar towar, final double time) throws Exception {
        if (!getCreateIncompleteProductEnabled()) {
            throw new NotExistingProductIndexException(
                    Messages.tr("Brak towaru o indeksie {0}.", towar.getSartindex()));
        }
        // Both keys must be checked before anything is written, so a refused index leaves no group
        // or row behind.
        if ((new NewSetupKey().get("Inne", "Obsługa wielu cen sprzedaży").getBoolean())
                && !isIncompleteProductCreationAllowedWhenMultipriceProductsSupported()) {

            throw new NotExistingProductIndexException(
                    Messages.tr("Brak towaru o indeksie {0}.\n"
                            + "Utworzenie towaru niekompletnego nie jest możliwe przy włączonej obsłudze wielu cen sprzedaży.",
                            towar.getSartindex()));
        }
        // This runs before the parameters are bound, and the insert then takes
        // incompleteGroupGrindex as sGrIndex.
        createIncompleteGroup();

        // For example, index "A1" gives the name "Towar niekompletny (A1)".
        String productName = String.format("Towar niekompletny (%s)", towar.getSartindex());

        this.query.setString("sNazwa", productName);
        this.query.setString("sKrNazwa", "TOWAR_NIEKOMPLETNY");
        this.query.setString("sGrIndex", incompleteGroupGrindex);
        this.query.setString("sArtIndex", towar.getSartindex());
        this.query.setInt   ("byCode", 6);
        this.query.setInt   ("byTyp", TowarType.INCOMPLETE.integerVal());
        this.query.setInt   ("nStatusAktywnosci", ProductActivityStatus.BLOCKED.intVal());
        this.query.setLong  ("lUzytkRef", getUserId());
        // The VAT column gets the basic rate from VatRates, as an int.
        this.query.setInt   ("byVat", VatRates.getInstance().getBasicVatRate().toInt());

        // Nothing is returned; ImportFromHqProductLookup reads the new row back with lookupDirect.
        this.query.execute();
    }
    
    /**
     * Nested under the same setup path as the creation flag, this key is consulted only when
     * multi-price support is on.
     */
    private boolean isIncompleteProductCreationAllowedWhenMultipriceProductsSupported() throws SQLException {
        return new NewSetupKey().get("Parametry programu", "Importy",
                "Towary", "Zakładanie towaru niekompletnego",
                "Dozwolone przy włączonej obsłudze towarów wielocenowych").getBoolean();
    }

    private final NamedFieldQuery query;
}
