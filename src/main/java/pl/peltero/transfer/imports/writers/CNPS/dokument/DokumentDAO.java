/*
 * Stores document headers in the Dok table and answers two lookups on it. The constructor prepares
 * a 48-parameter positional insert and two named-field selects on the import session. Each method
 * rebinds and runs its own statement, so one instance serves many headers, and close releases all
 * three. insert maps a Naglowek onto the columns in the exact order of the column list, filling
 * some columns with fixed values or typed SQL nulls. The lookups resolve a document id from its
 * reference number and find the subtype of a header's source document.
 */
package pl.peltero.transfer.imports.writers.CNPS.dokument;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.ImportPartLookup;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;

/**
 * Being AutoCloseable lets callers hold it in try-with-resources; the prepared statements are
 * released only by close.
 */
public final class DokumentDAO implements AutoCloseable {
    private PreparedQuery insert;
    private NamedFieldQuery lookupRefByNumerRefer;
    private NamedFieldQuery lookupCorrectedDocSubType;

    public DokumentDAO(Import imp) throws Exception {
        // Placeholders are positional, so the column list, the 48 question marks and the setter
        // order in insert must stay aligned; a new column needs a placeholder and a setter at the
        // same position.
        insert = imp.getSession().createPreparedQuery(
                "insert into Dok ( "
                        + "lDokRef, "              // DokumentStruct.Dok.id
                        + "lFirmaRef, "            // DokumentStruct.Dok.FirmaRef
                        + "nTyp, "                 // DokumentStruct.Dok.Typ
                        + "nPodTyp, "              // DokumentStruct.Dok.PodTyp
                        + "sNumer, "               // DokumentStruct.Dok.Numer
                        + "sNumerRefer, "          // DokumentStruct.Dok.NumerRefer
                        + "lDokMagazRef, "         // DokumentStruct.Dok.Dok_MagazID
                        + "lDokFinansRef, "        // DokumentStruct.Dok.Dok_FinansID
                        + "lZamowRef, "            // DokumentStruct.Dok.Dok_ZamowID
                        + "dataDok, "              // DokumentStruct.Dok.Data

                        + "czasKsieg, "            // DokumentStruct.Dok.DataKsieg
                        + "dataZaplaty, "          // DokumentStruct.Dok.Datazaplaty
                        + "nStatusKsieg, "         // DokumentStruct.Dok.Nstatusksieg
                        + "nStatusUzg, "           // DokumentStruct.Dok.StatusUzg
                        + "nStatusPlatn, "         // DokumentStruct.Dok.StatusPlatn

                        + "lWystawilRef, "         // DokumentStruct.Dok.Wystawil
                        + "lZatwierdzilRef, "      // DokumentStruct.Dok.Zatwierdzil
                        + "lOpisRef, "             // DokumentStruct.Dok.Opisref
                        + "dRabat, "
                        + "dUpust, "

                        + "dZaplacono, "           // DokumentStruct.Dok.Zaplacono
                        + "dFinanWartDok, "        // DokumentStruct.Dok.FinanWartDok
                        + "dMagazWartDok, "        // DokumentStruct.Dok.MagazWartDok
                        + "dNettoZak, "            // DokumentStruct.Dok.NettoZak
                        + "dBruttoSprz, "          // DokumentStruct.Dok.BruttoSprz

                        + "nMagazyn, "             // DokumentStruct.Dok.Magazyn
                        + "dataRefer, "            // DokumentStruct.Dok.Datarefer
                        + "dWartosc, "             // DokumentStruct.Dok.Wartosc
                        + "lSourceRef, "           // DokumentStruct.Dok.Dok_PierwotnyID
                        + "iNrEksportu, "

                        + "lPomocRef, "            // DokumentStruct.Dok.PomocID
                        + "sExtMagazyn, "
                        + "nNrKasetki, "
                        + "nExp2FKNr, "            // DokumentStruct.Dok.exp2fk
                        + "sPLU, "                 // DokumentStruct.Dok.Plu

                        + "bDokBrutto, "           // DokumentStruct.Dok.Dok_Brutto
                        + "nSposobZaplaty, "       // DokumentStruct.Dok.SposobZaplaty
                        + "dZaliczka, "            // DokumentStruct.Dok.Zaliczka
                        + "lPlatnoscRef, "         // DokumentStruct.Dok.PlatnoscRef
                        + "lPoprPlatnoscRef, "     // DokumentStruct.Dok.PlatnoscRef

                        + "nStatusPrzetw, "        // DokumentStruct.Dok.StatusPrzetwarzania
                        + "lLokalizacjaRef, "
                        + "nFKSeq, "               // DokumentStruct.Dok.FKSeq
                        + "dReceiveDate, "         // DokumentStruct.Dok.Data_Wplywu
                        + "dAccountingPeriod, "    // DokumentStruct.Dok.Okres_Ksiegowania

                        + "bCreatedLocally, "      // DokumentStruct.Dok.CreatedLocally
                        + "sCommitPath, "
                        + "guid"
                        + ") "
                        + "values ( "
                        + "?, ?, ?, ?, ?, "        // 5
                        + "?, ?, ?, ?, ?, "        // 10
                        + "?, ?, ?, ?, ?, "        // 15
                        + "?, ?, ?, ?, ?, "        // 20
                        + "?, ?, ?, ?, ?, "        // 25
                        + "?, ?, ?, ?, ?, "        // 30
                        + "?, ?, ?, ?, ?, "        // 35
                        + "?, ?, ?, ?, ?, "        // 40
                        + "?, ?, ?, ?, ?, "        // 45
                        + "?, ?, ?)"               // 48
        );

        lookupRefByNumerRefer = imp.getSession().createNamedFieldQuery(
                "select ldokref from Dok where snumerrefer = :numer");

        lookupCorrectedDocSubType = imp.getSession().createNamedFieldQuery(
                "select npodtyp subtype from Dok where ldokref = :ldokref");
    }

    /**
     * Returns the ldokref of the first Dok row whose snumerrefer equals the given number, or null
     * when no row matches; the boxed Long lets a caller tell absence apart from an id of 0.
     */
    public Long lookupRefByNumerRefer(String numerRefer) throws SQLException {
        lookupRefByNumerRefer.setString("numer", numerRefer);
        ResultSet rset = lookupRefByNumerRefer.executeQuery();

        Long ref = null;
        if (rset.next()) {
            ref = new Long(rset.getLong("ldokref"));
        }

        rset.close();

        return ref;
    }

    /**
     * Reads the npodtyp of the document named by the header's dok_pierwotnyid. It returns 0 when
     * that document is not in Dok, so a 0 result cannot be told apart from a stored subtype of 0.
     */
    public long lookupCorrectedDocSubType(Naglowek header) throws SQLException {
        lookupCorrectedDocSubType.setLong("ldokref", header.getDok_pierwotnyid());
        ResultSet rset = lookupCorrectedDocSubType.executeQuery();

        long subtype = 0;
        if (rset.next()) {
            subtype = rset.getLong("subtype");
        }

        rset.close();
        return subtype;
    }

    public boolean insert(Naglowek nag) throws SQLException {
        // The parent unit's firma ref fills lLokalizacjaRef for every header, independent of the
        // header's own firmaref.
        Long shopId = ImportPartLookup.getInstance().getJednostkaMacierzysta().getFirmaRef();

        // i is pre-incremented before each bind, so the first setter binds parameter 1 and the
        // last binds parameter 48; every setter below must keep its place in this sequence.
        int i = 0;
        insert.setLong(++i, nag.getDokumentid());
        insert.setLong(++i, nag.getFirmaref());
        insert.setInt(++i, nag.getTyp());
        insert.setInt(++i, nag.getPodtyp());
        insert.setString(++i, nag.getNumer());
        insert.setString(++i, nag.getNumerrefer());
        insert.setLong(++i, nag.getDok_magazid());
        insert.setLong(++i, nag.getDok_finansid());
        insert.setLong(++i, nag.getDok_zamowid());
        insert.setDouble(++i, nag.getData());
        insert.setDouble(++i, nag.getDataksieg());
        insert.setDouble(++i, nag.getDatazaplaty());
        insert.setInt(++i, nag.getNstatusksieg());
        insert.setInt(++i, nag.getStatusuzg());
        insert.setInt(++i, nag.getStatusplatn());
        // getWystawil and getZatwierdzil are dereferenced directly, so both must be non-null, or
        // the method throws a NullPointerException before the insert executes.
        insert.setLong(++i, nag.getWystawil().getRef());
        insert.setLong(++i, nag.getZatwierdzil().getRef());
        insert.setLong(++i, nag.getOpisref());
        // dRabat and dUpust are always stored as SQL NULL.
        insert.setNull(++i, java.sql.Types.DOUBLE);
        insert.setNull(++i, java.sql.Types.DOUBLE);
        insert.setDouble(++i, nag.getZaplacono());
        insert.setDouble(++i, nag.getFinanwartdok());
        insert.setDouble(++i, nag.getMagazwartdok());
        insert.setDouble(++i, nag.getNettozak());
        insert.setDouble(++i, nag.getBruttosprz());
        insert.setInt(++i, nag.getMagazyn());
        insert.setDouble(++i, nag.getDatarefer());
        insert.setDouble(++i, nag.getWartosc());
        insert.setLong(++i, nag.getDok_pierwotnyid());
        // iNrEksportu, sExtMagazyn and nNrKasetki take no value from the header and are bound as
        // typed nulls.
        insert.setNull(++i, java.sql.Types.NUMERIC);
        insert.setLong(++i, nag.getPomocid());
        insert.setNull(++i, java.sql.Types.VARCHAR);
        insert.setNull(++i, java.sql.Types.NUMERIC);
        insert.setInt(++i, nag.getExp2fk());
        insert.setString(++i, nag.getPlu());
        // The boolean gross flag is stored as 1 or 0.
        insert.setInt(++i, nag.getDok_brutto() ? 1 : 0);
        insert.setInt(++i, nag.getSposobzaplaty());
        insert.setDouble(++i, nag.getZaliczka());
        insert.setLong(++i, nag.getPlatnoscref());
        // lPoprPlatnoscRef receives the same platnoscref value as lPlatnoscRef.
        insert.setLong(++i, nag.getPlatnoscref());
        insert.setInt(++i, nag.getStatusprzetwarzania());
        insert.setLong(++i, shopId);
        insert.setLong(++i, nag.getFkseq());
        // Data wpływu i okres księgowania muszą być przechowywane w innym formacie niż reszta dat
        insert.setInt(++i, nag.getData_wplywu() == null ? null : new Integer(DateTime.getTDateTime(nag.getData_wplywu()).intValue()));
        insert.setInt(++i, nag.getOkres_ksiegowania() == null ? null : new Integer(DateTime.getTDateTime(nag.getOkres_ksiegowania()).intValue()));
        insert.setInt(++i, nag.getCreatedlocally());
        // sCommitPath is always the string "0".
        insert.setString(++i, "0");
        insert.setString(++i, nag.getGuid());

        // Returns whatever PreparedQuery.execute reports; the statement stays prepared for the
        // next header.
        return insert.execute();
    }

    @Override
    public void close() throws SQLException {
        ResourceCloser.close(insert);
        ResourceCloser.close(lookupRefByNumerRefer);
        ResourceCloser.close(lookupCorrectedDocSubType);
    }
}
