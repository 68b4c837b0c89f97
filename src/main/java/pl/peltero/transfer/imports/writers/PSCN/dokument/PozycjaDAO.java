/*
 * Writes document positions (Pozycja) into the DokPoz table through two statements that are
 * prepared once in the constructor and reused for every row. A row is identified by the import's
 * source company ref (lPSRef) together with the position id (lDokPozRef). update binds a position
 * onto the update statement and reports whether any row matched. insert binds the same data in the
 * insert statement's own column order, and merge tries update first and falls back to insert. Both
 * statements stay open until close.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import pl.peltero.db.PreparedQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;

public final class PozycjaDAO implements AutoCloseable {
    private Import imp;
    private PreparedQuery update;
    private PreparedQuery insert;
    /**
     * True when the setup value under Inne / Nazwa sieci equals LECLERC in any letter case. It
     * decides whether the update statement sets lDokPozFinRef. It is evaluated before the
     * constructor body runs, so the constructor can still clear it.
     */
    private boolean isBilla = new NewSetupKey().get("Inne").get("Nazwa sieci").getString().equalsIgnoreCase("LECLERC");

    public PozycjaDAO(Import imp) throws Exception {
        // This lookup of the Billa child of the same setup key is used only to see whether it
        // throws. Any exception clears the flag, so it stays true only when the name matched and
        // this lookup returned normally.
        try {
            new NewSetupKey().get("Inne").get("Nazwa sieci").get("Billa");
        } catch (Exception e) {
            isBilla = false;
        }

        this.imp = imp;

        // With the flag set, the SET list has 38 columns instead of 39, and update() skips the
        // matching bind, so placeholder positions stay aligned in both cases. The last two
        // placeholders are always the where-clause keys.
        update = imp.getSession().createPreparedQuery("update DokPoz set " +
                "  lDokRef = ?" +
                ", lTowarRef = ?" +
                ", lZamowPozRef = ?" +
                (isBilla ? "" : ", lDokPozFinRef = ?") +
                ", lDokPozMagRef = ?" +
                ", lSourcePozRef = ?" +
                ", receiptId = ?" +
                ", receiptPositionNr = ?" +
                ", byVAT = ?" +
                ", nLp = ?" +
                ", dCenaDet = ?" +
                ", dCenaZak = ?" +
                ", dCenaZakWaluta = ?" +
                ", dIlosc = ?" +
                ", dMaxIlosc = ?" +
                ", dStanPo = ?" +
                ", dZwroty = ?" +
                ", dWydano = ?" +
                ", nZmianaStanu = ?" +
                ", lPomocRef = ?" +
                ", dCenaPrzedRab = ?" +
                ", byPoprVAT = ?" +
                ", dPoprCenaDet = ?" +
                ", dPoprCenaZak = ?" +
                ", dPoprIlosc = ?" +
                ", byMetkowany = ?" +
                ", nJmSprz = ?" +
                ", nStatusKolekt = ?" +
                ", dCenaZakBrutto = ?" +
                ", dPoprCenaZakBrutto = ?" +
                ", nStatusPrzetwPoz = ?" +
                ", bDostawaUkonczona = ?" +
                ", advanceAmount = ?" +
                ", advanceAmountCorrection = ?" +
                ", pallet_id = ?" +
                ", foreignDocumentNumber = ?" +
                ", discount_value = ?" +
                ", corrected_discount = ?" +
                ", classification_id = ?" +
                " where lPSRef = ? and lDokPozRef = ?");

        // The insert always includes lDokPozFinRef and lists 41 columns against 41 placeholders:
        // two on the first values line, then thirteen lines of three. Its column order differs
        // from the update's: lDokPozRef comes first and lPSRef sits between bDostawaUkonczona and
        // advanceAmount, and insert() mirrors that order when binding.
        insert = imp.getSession().createPreparedQuery("insert into DokPoz (" +
                "  lDokPozRef" +
                ", lDokRef" +
                ", lTowarRef" +
                ", lZamowPozRef" +
                ", lDokPozFinRef" +
                ", lDokPozMagRef" +
                ", lSourcePozRef" +
                ", receiptId" +
                ", receiptPositionNr" +
                ", byVAT" +
                ", nLp" +
                ", dCenaDet" +
                ", dCenaZak" +
                ", dCenaZakWaluta" +
                ", dIlosc" +
                ", dMaxIlosc" +
                ", dStanPo" +
                ", dZwroty" +
                ", dWydano" +
                ", nZmianaStanu" +
                ", lPomocRef" +
                ", dCenaPrzedRab" +
                ", byPoprVAT" +
                ", dPoprCenaDet" +
                ", dPoprCenaZak" +
                ", dPoprIlosc" +
                ", byMetkowany" +
                ", nJmSprz" +
                ", nStatusKolekt" +
                ", dCenaZakBrutto" +
                ", dPoprCenaZakBrutto" +
                ", nStatusPrzetwPoz" +
                ", bDostawaUkonczona" +
                ", lPSRef" +
                ", advanceAmount" +
                " , advanceAmountCorrection" +
                ", pallet_id" +
                ", foreignDocumentNumber" +
                ", discount_value" +
                ", corrected_discount" +
                ", classification_id" +
                ") values (" +
                " ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?" +
                ", ?, ?, ?)");
    }

    /**
     * Binds by a running index i, so each set call must stay in the same order as its column in
     * the statement; adding or moving a column means moving its bind too. Returns true when at
     * least one row with this source company ref and position id was changed, which merge uses to
     * decide whether to insert.
     */
    public boolean update(Pozycja poz) throws SQLException {
        int i = 0;
        update.setLong(++i, poz.getDokref());
        update.setLong(++i, poz.getTowar().getRef());
        update.setLong(++i, poz.getPozycja_zamowid());
        // Skipped together with its column when the flag is set; binding it anyway would shift
        // every later index by one.
        if (!isBilla)
            update.setLong(++i, poz.getPozycja_finansid());
        update.setLong(++i, poz.getPozycja_magazid());
        update.setLong(++i, poz.getPozycja_pierwotnaid());
        // receiptId and receiptPositionNr are filled from the position's Id_parag and Lp_poz_parag
        // values.
        update.setLong(++i, poz.getId_parag());
        update.setLong(++i, poz.getLp_poz_parag());
        update.setInt(++i, poz.getVat());
        update.setInt(++i, poz.getLp());
        update.setDouble(++i, poz.getCena_sprz());
        update.setDouble(++i, poz.getCena_zak());
        update.setDouble(++i, poz.getCena_zak_waluta());
        update.setDouble(++i, poz.getIlosc());
        // dMaxIlosc, dStanPo, dZwroty and dWydano are always written as NULL, replacing whatever
        // the row held.
        update.setNull(++i, java.sql.Types.DOUBLE);
        update.setNull(++i, java.sql.Types.DOUBLE);
        update.setNull(++i, java.sql.Types.DOUBLE);
        update.setNull(++i, java.sql.Types.DOUBLE);
        update.setInt(++i, poz.getZmianastanu());
        update.setLong(++i, poz.getPomocid());
        update.setDouble(++i, poz.getCena_przed_rab());
        update.setInt(++i, poz.getPopr_vat());
        update.setDouble(++i, poz.getPopr_cena_sprz());
        update.setDouble(++i, poz.getPopr_cena_zak());
        update.setDouble(++i, poz.getPopr_ilosc());
        // byMetkowany here, nStatusKolekt after the unit bind, and nStatusPrzetwPoz below are
        // likewise always NULL.
        update.setNull(++i, java.sql.Types.NUMERIC);
        update.setInt(++i, poz.getJm());
        update.setNull(++i, java.sql.Types.NUMERIC);
        update.setDouble(++i, poz.getCena_zak_brutto());
        update.setDouble(++i, poz.getPopr_cena_zak_brutto());
        update.setNull(++i, java.sql.Types.NUMERIC);
        update.setInt(++i, poz.getDostawaukonczona());
        update.setDouble(++i, poz.getKwota_zaliczki());
        update.setDouble(++i, poz.getPopr_kwota_zaliczki());
        update.setLong(++i, (poz.getPallet() != null) ? poz.getPallet().getPalletid() : null);
        update.setString(++i, poz.getNr_dokumentu_obcego());
        update.setDouble(++i, poz.getDiscount_value());
        update.setDouble(++i, poz.getCorrected_discount_value());
        update.setLong(++i, poz.getClassification_id());
        // The two where-clause keys come last: first the import's source company ref, then the
        // position id.
        update.setLong(++i, imp.getSourceFirmaRef());
        update.setLong(++i, poz.getPozycjaid());
        return update.executeUpdate() > 0;
    }

    /**
     * Binds all 41 values in the insert's column order and executes once, without checking for an
     * existing row. Unlike update, it always binds lDokPozFinRef, whatever the flag says.
     */
    public void insert(Pozycja poz) throws SQLException {
        int i = 0;
        // The position id comes first, matching lDokPozRef at the head of the column list.
        insert.setLong(++i, poz.getPozycjaid());
        insert.setLong(++i, poz.getDokref());
        insert.setLong(++i, poz.getTowar().getRef());
        insert.setLong(++i, poz.getPozycja_zamowid());
        insert.setLong(++i, poz.getPozycja_finansid());
        insert.setLong(++i, poz.getPozycja_magazid());
        insert.setLong(++i, poz.getPozycja_pierwotnaid());
        insert.setLong(++i, poz.getId_parag());
        insert.setLong(++i, poz.getLp_poz_parag());
        insert.setInt(++i, poz.getVat());
        insert.setInt(++i, poz.getLp());
        insert.setDouble(++i, poz.getCena_sprz());
        insert.setDouble(++i, poz.getCena_zak());
        insert.setDouble(++i, poz.getCena_zak_waluta());
        insert.setDouble(++i, poz.getIlosc());
        insert.setNull(++i, java.sql.Types.DOUBLE);
        insert.setNull(++i, java.sql.Types.DOUBLE);
        insert.setNull(++i, java.sql.Types.DOUBLE);
        insert.setNull(++i, java.sql.Types.DOUBLE);
        insert.setInt(++i, poz.getZmianastanu());
        insert.setLong(++i, poz.getPomocid());
        insert.setDouble(++i, poz.getCena_przed_rab());
        insert.setInt(++i, poz.getPopr_vat());
        insert.setDouble(++i, poz.getPopr_cena_sprz());
        insert.setDouble(++i, poz.getPopr_cena_zak());
        insert.setDouble(++i, poz.getPopr_ilosc());
        insert.setNull(++i, java.sql.Types.NUMERIC);
        insert.setInt(++i, poz.getJm());
        insert.setNull(++i, java.sql.Types.NUMERIC);
        insert.setDouble(++i, poz.getCena_zak_brutto());
        insert.setDouble(++i, poz.getPopr_cena_zak_brutto());
        insert.setNull(++i, java.sql.Types.NUMERIC);
        insert.setInt(++i, poz.getDostawaukonczona());
        // lPSRef is bound here, between bDostawaUkonczona and advanceAmount, because that is where
        // the insert lists it.
        insert.setLong(++i, imp.getSourceFirmaRef());
        insert.setDouble(++i, poz.getKwota_zaliczki());
        insert.setDouble(++i, poz.getPopr_kwota_zaliczki());
        insert.setLong(++i, (poz.getPallet() != null) ? poz.getPallet().getPalletid() : null);
        insert.setString(++i, poz.getNr_dokumentu_obcego());
        insert.setDouble(++i, poz.getDiscount_value());
        insert.setDouble(++i, poz.getCorrected_discount_value());
        insert.setLong(++i, poz.getClassification_id());

        insert.executeUpdate();
    }

    /**
     * Inserts in list order, one execution per position, with no batching. An exception stops the
     * loop, and rows already executed are not undone here. An empty list does nothing.
     */
    public void insert(List<Pozycja> pozycje) throws SQLException {
        for (Pozycja poz : pozycje)
            insert(poz);
    }

    /**
     * Upserts each position: it runs the update first and inserts only when no row matched the
     * source company ref and position id. For example, with three positions of which only the
     * second exists, it makes three update attempts, one of which matches, and two inserts.
     */
    public void merge(List<Pozycja> pozycje) throws SQLException {
        for (Pozycja poz : pozycje)
            if (!update(poz))
                insert(poz);
    }

    @Override
    public void close() throws SQLException {
        update.close();
        insert.close();
    }
}
