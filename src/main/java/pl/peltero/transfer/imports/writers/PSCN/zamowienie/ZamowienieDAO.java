/*
 * Writes imported order headers to the ZAMOW table and reads back an order's description
 * reference. It uses three named-field queries that are prepared once in the constructor and
 * rebound on every call. update and insert bind the same columns from a Naglowek, so a caller can
 * try update first and use insert when no row changed. Rows are keyed by the order id together
 * with the issuing company ref. close releases the prepared queries but leaves the import's
 * session open.
 */
package pl.peltero.transfer.imports.writers.PSCN.zamowienie;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.zamowienie.Naglowek;

/**
 * Klasa odpowiedzialna za logikę biznesową tylko i wyłącznie dla importu zamówień.
 */
public final class ZamowienieDAO implements AutoCloseable {

    /**
     * Import whose session builds the queries and whose source company ref scopes
     * lookupRefByDokRef.
     */
    private Import imp;
    private NamedFieldQuery update;
    private NamedFieldQuery insert;
    /**
     * Unlike update and insert, this lookup takes its company key from the import rather than from
     * the header's issuer.
     */
    private NamedFieldQuery lookupRefByDokRef;

    /**
     * Konstruktor obiektu
     * 
     * @param imp
     *            obiekt importu
     */
    public ZamowienieDAO(Import imp) throws Exception {
        this.imp = imp;
        this.update = imp
                .getSession()
                .createNamedFieldQuery(
                        "update ZAMOW set LUZYTKREF = :LUZYTKREF,LFIRMAREF = :LFIRMAREF,DATAZAM = :DATAZAM,DATADOSTAWY = :DATADOSTAWY,DATAWAZNOSCI = :DATAWAZNOSCI,SNUMER = :SNUMER,CZASZAKS = :CZASZAKS,DWARTOSCNETTO = :DWARTOSCNETTO,DWARTOSCBRUTTO = :DWARTOSCBRUTTO,NSTATUSREAL = :NSTATUSREAL,NSTATUSROZL = :NSTATUSROZL,NSTATUSWYSL = :NSTATUSWYSL,DZREALWARTNETTO = :DZREALWARTNETTO,LOPISREF = :LOPISREF,NTYP = :NTYP,CZASWYSL = :CZASWYSL,INREKSPORTU = :INREKSPORTU,DATAZAPLATY = :DATAZAPLATY,SEXTMAGAZYN = :SEXTMAGAZYN,NSTATUSREALDOST = :NSTATUSREALDOST,LPLATNOSCREF = :LPLATNOSCREF, BCREATEDLOCALLY = :BCREATEDLOCALLY where LZAMOWREF = :LZAMOWREF and LPSREF = :LPSREF");
        this.insert = imp
                .getSession()
                .createNamedFieldQuery(
                        "insert into ZAMOW (LZAMOWREF, LUZYTKREF, LFIRMAREF, DATAZAM, DATADOSTAWY, DATAWAZNOSCI, SNUMER, CZASZAKS, DWARTOSCNETTO, DWARTOSCBRUTTO, NSTATUSREAL, NSTATUSROZL, NSTATUSWYSL, DZREALWARTNETTO, LOPISREF, NTYP, CZASWYSL, INREKSPORTU, DATAZAPLATY, SEXTMAGAZYN, NSTATUSREALDOST, LPLATNOSCREF, LPSREF, BCREATEDLOCALLY) values (:LZAMOWREF, :LUZYTKREF, :LFIRMAREF, :DATAZAM, :DATADOSTAWY, :DATAWAZNOSCI, :SNUMER, :CZASZAKS, :DWARTOSCNETTO, :DWARTOSCBRUTTO, :NSTATUSREAL, :NSTATUSROZL, :NSTATUSWYSL, :DZREALWARTNETTO, :LOPISREF, :NTYP, :CZASWYSL, :INREKSPORTU, :DATAZAPLATY, :SEXTMAGAZYN, :NSTATUSREALDOST, :LPLATNOSCREF, :LPSREF, :BCREATEDLOCALLY)");
        this.lookupRefByDokRef = imp
                .getSession()
                .createNamedFieldQuery(
                        "select lOpisRef from Zamow where lPSRef = :LPSREF and lZamowRef = :LZAMOWREF");
    }

    /**
     * Wyszukiwanie referencji opisu zamówienia dla firmy źródłowej importu.
     * 
     * @param lZamowRef
     *            identyfikator zamówienia
     * @return referencja opisu; -1 gdy nie znaleziono zamówienia, 0 gdy opis jest pusty
     * @throws SQLException
     */
    public long lookupRefByDokRef(long lZamowRef) throws SQLException {
        // Both parameters are rebound on each call because the prepared query is shared across
        // calls and keeps the previous values.
        lookupRefByDokRef.setLong("LPSREF", imp.getSourceFirmaRef());
        lookupRefByDokRef.setLong("LZAMOWREF", lZamowRef);
        ResultSet rset = lookupRefByDokRef.executeQuery();
        long ref = -1;
        // Only the first matching row is read; any further rows are ignored.
        if (rset.next()) {
            ref = rset.getLong("lOpisRef");
            if (rset.wasNull()) ref = 0;
        }
        // The result set is closed here because the query object outlives each call.
        rset.close();
        return ref;
    }

    /**
     * Aktualizowanie zamówiena
     * 
     * @param nag
     *            nagłówek zamówienia
     * @return true, gdy zaktualizowano co najmniej jeden wiersz
     * @throws SQLException
     */
    public boolean update(Naglowek nag) throws SQLException {
        // The order id and the issuer ref bound to LPSREF form the WHERE key; every other
        // parameter overwrites the stored column.
        update.setLong("LZAMOWREF", nag.getZamowienieid());
        update.setLong("LUZYTKREF", nag.getUzytkownik().getRef());
        update.setLong("LFIRMAREF", nag.getOdbiorca().getRef());
        // DateTime.getTDateTime turns each header date into the double value stored in the date
        // columns; the same conversion is used for every date below.
        update.setDouble("DATAZAM", DateTime.getTDateTime(nag.getData()));
        update.setDouble("DATADOSTAWY", DateTime.getTDateTime(nag.getDatadostawy()));
        update.setDouble("DATAWAZNOSCI", DateTime.getTDateTime(nag.getDatawaznosci()));
        update.setString("SNUMER", nag.getNumer());
        update.setDouble("CZASZAKS", DateTime.getTDateTime(nag.getDataksieg()));
        update.setDouble("DWARTOSCNETTO", nag.getWartoscnetto());
        update.setDouble("DWARTOSCBRUTTO", nag.getWartoscbrutto());
        update.setInt("NSTATUSREAL", nag.getStatusrealizacji());
        update.setInt("NSTATUSROZL", nag.getStatusrozliczenia());
        update.setInt("NSTATUSWYSL", nag.getStatuswyslania());
        update.setDouble("DZREALWARTNETTO", nag.getWartoscrealizacji());
        update.setLong("LOPISREF", nag.getOpisref());
        update.setInt("NTYP", nag.getTyp());
        update.setDouble("CZASWYSL", DateTime.getTDateTime(nag.getDatawyslania()));
        update.setInt("INREKSPORTU", nag.getTyp());
        update.setDouble("DATAZAPLATY", DateTime.getTDateTime(nag.getDatazaplaty()));
        update.setString("SEXTMAGAZYN", nag.getExtmagazyn());
        update.setInt("NSTATUSREALDOST", nag.getStatusrealdost());
        update.setLong("LPLATNOSCREF", nag.getPlatnoscref());
        update.setLong("LPSREF", nag.getWystawca().getRef());
        // Rows written by this DAO always get 0 here, so an update also resets a previously
        // non-zero flag.
        update.setInt("BCREATEDLOCALLY", 0);
        // A count of 0 means no row has this order id and issuer, which is the case a caller can
        // answer with insert.
        return update.executeUpdate() > 0;
    }

    /**
     * Dodawanie nowego zamówienia
     * 
     * @param nag
     *            nagłówek zamówienia
     * @return true, gdy dodano co najmniej jeden wiersz
     * @throws SQLException
     */
    public boolean insert(Naglowek nag) throws SQLException {
        // Binds the same values as update, with LPSREF as an inserted column, so a row written
        // here matches update's key on a later run.
        insert.setLong("LZAMOWREF", nag.getZamowienieid());
        insert.setLong("LUZYTKREF", nag.getUzytkownik().getRef());
        insert.setLong("LFIRMAREF", nag.getOdbiorca().getRef());
        insert.setDouble("DATAZAM", DateTime.getTDateTime(nag.getData()));
        insert.setDouble("DATADOSTAWY", DateTime.getTDateTime(nag.getDatadostawy()));
        insert.setDouble("DATAWAZNOSCI", DateTime.getTDateTime(nag.getDatawaznosci()));
        insert.setString("SNUMER", nag.getNumer());
        insert.setDouble("CZASZAKS", DateTime.getTDateTime(nag.getDataksieg()));
        insert.setDouble("DWARTOSCNETTO", nag.getWartoscnetto());
        insert.setDouble("DWARTOSCBRUTTO", nag.getWartoscbrutto());
        insert.setInt("NSTATUSREAL", nag.getStatusrealizacji());
        insert.setInt("NSTATUSROZL", nag.getStatusrozliczenia());
        insert.setInt("NSTATUSWYSL", nag.getStatuswyslania());
        insert.setDouble("DZREALWARTNETTO", nag.getWartoscrealizacji());
        insert.setLong("LOPISREF", nag.getOpisref());
        insert.setInt("NTYP", nag.getTyp());
        insert.setDouble("CZASWYSL", DateTime.getTDateTime(nag.getDatawyslania()));
        insert.setInt("INREKSPORTU", nag.getTyp());
        insert.setDouble("DATAZAPLATY", DateTime.getTDateTime(nag.getDatazaplaty()));
        insert.setString("SEXTMAGAZYN", nag.getExtmagazyn());
        insert.setInt("NSTATUSREALDOST", nag.getStatusrealdost());
        insert.setLong("LPLATNOSCREF", nag.getPlatnoscref());
        insert.setLong("LPSREF", nag.getWystawca().getRef());
        // As in update, the flag is fixed at 0.
        insert.setInt("BCREATEDLOCALLY", 0);
        return insert.executeUpdate() > 0;
    }

    /**
     * Metoda wykorzystywana do zwalniania obiektów.
     */
    @Override
    public void close() throws SQLException {
        // Each query is closed through ResourceCloser; the import and its session are not closed
        // here.
        ResourceCloser.close(lookupRefByDokRef);
        ResourceCloser.close(update);
        ResourceCloser.close(insert);
    }

}
