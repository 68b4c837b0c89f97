/*
 * Holds six named queries on the import session for receipt data: a lookup and a delete of a
 * header by its three-part key, an existence check by company and receipt number, and inserts into
 * the header, position and payment tables. Every query is prepared once in the constructor and
 * then rebound on each call, so one instance serves a whole import and has to be closed
 * afterwards, which AutoCloseable allows through try-with-resources. Header, position and payment
 * rows share the key lparagref, lpsref and transfernumber, where lpsref always comes from the
 * import's source company. The callers decide the order of the calls.
 */
package pl.peltero.transfer.imports.writers.PSCN.receipt;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.receipts.Naglowek;
import pl.peltero.transfer.imports.entities.receipts.Paragon;
import pl.peltero.transfer.imports.entities.receipts.Platnosc;
import pl.peltero.transfer.imports.entities.receipts.Pozycja;

/**
 * Stateless apart from the prepared queries, which are rebound on each call, so one instance
 * should not serve interleaved threads.
 */
public final class ReceiptDao implements AutoCloseable {
    private Import imp;
    private NamedFieldQuery receiptLookup;
    private NamedFieldQuery insertHeader;
    private NamedFieldQuery insertPosition;
    private NamedFieldQuery insertPayment;
    private NamedFieldQuery deleteHeader;
    private NamedFieldQuery receiptExists;


    /**
     * All six queries are created up front, so a failure in any SQL statement surfaces here rather
     * than on first use.
     */
    public ReceiptDao(Import imp) throws Exception {
        this.imp = imp;
        receiptLookup =         imp.getSession().createNamedFieldQuery(getReceiptLookupSql());
        insertHeader =          imp.getSession().createNamedFieldQuery(getInsertHeaderSql());
        insertPosition =        imp.getSession().createNamedFieldQuery(getInsertPositionSql());
        insertPayment =         imp.getSession().createNamedFieldQuery(getInsertPaymentSql());
        deleteHeader =          imp.getSession().createNamedFieldQuery(getDeleteHeaderSql());
        receiptExists =         imp.getSession().createNamedFieldQuery(getReceiptExistsSql());
    }

    /**
     * Closes every query, including those a constructor failure may have left unset.
     */
    @Override
    public void close() throws SQLException {
        ResourceCloser.close(receiptLookup);
        ResourceCloser.close(insertHeader);
        ResourceCloser.close(insertPosition);
        ResourceCloser.close(insertPayment);
        ResourceCloser.close(deleteHeader);
        ResourceCloser.close(receiptExists);
    }

    /**
     * Returns true when a header with this receipt id, this source company and this transfer
     * number is present; only the presence of a row is read.
     */
    public boolean receiptLookup(Paragon receipt, Integer transferNumber) throws SQLException {
        receiptLookup.setLong("lparagref", receipt.getNaglowek().getLparagref());
        receiptLookup.setLong("lpsref", imp.getSourceFirmaRef());
        receiptLookup.setInt("transfernumber", transferNumber);

        ResultSet rs = receiptLookup.executeQuery();
        return rs.next();
    }

    /**
     * Removes only the paragnag row with the three-part key; nothing in this method touches
     * paragpoz or paragplat.
     */
    public void deleteReceipt(Paragon receipt, Integer transferNumber) throws SQLException {
        deleteHeader.setLong("lparagref", receipt.getNaglowek().getLparagref());
        deleteHeader.setLong("lpsref", imp.getSourceFirmaRef());
        deleteHeader.setInt("transfernumber", transferNumber);
        deleteHeader.executeUpdate();
    }

    /**
     * Matches on the source company and the receipt number alone, so unlike receiptLookup it also
     * finds a receipt stored under another transfer number or another lparagref.
     */
    public boolean receiptExists(Paragon receipt) throws SQLException {
        receiptExists.setLong("companyId", imp.getSourceFirmaRef());
        receiptExists.setString("receiptNumber", receipt.getNaglowek().getSnumer());
        ResultSet rs = receiptExists.executeQuery();
        return rs.next();
    }

    /**
     * The three key columns come from the receipt id, the import's source company and the given
     * transfer number; the remaining fields are copied from the header.
     */
    public void insertHeader(Paragon receipt, Integer transferNumber) throws SQLException {
        Naglowek naglowek = receipt.getNaglowek();

        insertHeader.setLong("lparagref", naglowek.getLparagref());
        insertHeader.setLong("lpsref", imp.getSourceFirmaRef());
        insertHeader.setInt("transfernumber", transferNumber);

        insertHeader.setLong("luzytkref", imp.getUzytkownikRef());
        // Dates are turned into a double by DateTime.getTDateTime before binding, because the
        // column takes that numeric form; czasutworzenia is converted the same way.
        insertHeader.setDouble("data", DateTime.getTDateTime(naglowek.getData()));
        insertHeader.setInt("ngodzina", naglowek.getNgodzina());
        insertHeader.setInt("nkasnr", naglowek.getNkasnr());
        insertHeader.setInt("ntransnr", naglowek.getNtransnr());
        insertHeader.setString("snumer", naglowek.getSnumer());
        insertHeader.setDouble("dwartsprzed", naglowek.getDwartsprzed());
        insertHeader.setDouble("dwartrabat", naglowek.getDwartrabat());
        insertHeader.setDouble("nsprzednr", naglowek.getNsprzednr());
        insertHeader.setLong("ldokref", naglowek.getLdokref());
        insertHeader.setInt("bystatus", naglowek.getBystatus());
        insertHeader.setString("snrkartyplatn", naglowek.getSnrkartyplatn());
        insertHeader.setString("snrkartyklienta", naglowek.getSnrkartyklienta());
        insertHeader.setLong("npktkartaklienta", naglowek.getNpktkartaklienta());
        insertHeader.setDouble("czasutworzenia", DateTime.getTDateTime(naglowek.getCzasutworzenia()));
        insertHeader.setInt("ue", naglowek.getUe());
        // importnumber is read from the import itself, while transfernumber is the caller's
        // argument, so the two are bound separately even if they hold the same value.
        insertHeader.setInt("importnumber", imp.getTransferNumber());
        insertHeader.setLong("lzwrotowyparagref", naglowek.getLzwrotowyparagref());
        insertHeader.setString("numerparagonuzwrotowego", naglowek.getNumerparagonuzwrotowego());
        insertHeader.setString("customer_nip", naglowek.getCustomer_nip());

        insertHeader.execute();
    }

    /**
     * receiptId is taken as an argument rather than from a header object, so callers pass the
     * header's lparagref and the same transfer number, and the position then shares the header's
     * key.
     */
    public void insertPosition(Pozycja position, Long receiptId, Integer transferNumber) throws SQLException {
        insertPosition.setLong("lparagref", receiptId);
        insertPosition.setLong("lpsref", imp.getSourceFirmaRef());
        insertPosition.setInt("transfernumber", transferNumber);

        insertPosition.setInt("nlp", position.getNlp());
        insertPosition.setLong("ltowarref", position.getLtowarref());
        insertPosition.setString("splu", position.getSplu());
        insertPosition.setInt("byvat", position.getByvat());
        insertPosition.setDouble("dilosc", position.getDilosc());
        insertPosition.setDouble("dcenasprz", position.getDcenasprz());
        insertPosition.setDouble("dwartosc", position.getDwartosc());
        insertPosition.setDouble("drabat", position.getDrabat());
        insertPosition.setLong("ldokpozref", position.getLdokpozref());
        insertPosition.setInt("nnrwydania", position.getNnrwydania());
        insertPosition.setLong("lzestawref", position.getLzestawref());
        insertPosition.setInt("njm", position.getNjm());
        insertPosition.setInt("bysaletype", position.getBysaletype());
        insertPosition.setLong("financialtransactiontypeid", position.getFinancialtransactiontypeid());
        insertPosition.setDouble("net_purchase_value", position.getNet_purchase_value());

        insertPosition.execute();
    }

    /**
     * Keyed like insertPosition: the caller supplies the header's receipt id and transfer number,
     * and lpsref again comes from the import.
     */
    public void insertPayment(Platnosc payment, Long receiptId, Integer transferNumber) throws SQLException {
        insertPayment.setLong("lparagref", receiptId);
        insertPayment.setLong("lpsref", imp.getSourceFirmaRef());
        insertPayment.setInt("transfernumber", transferNumber);

        insertPayment.setDouble("dkwota", payment.getDkwota());
        insertPayment.setDouble("dwartpln", payment.getDwartpln());
        insertPayment.setLong("lplatnoscref", payment.getPlatnoscref());
        insertPayment.setDouble("dnadwyzka", payment.getDnadwyzka());

        insertPayment.execute();
    }

    /**
     * Selects a constant 1, because callers only test whether a row is returned.
     */
    private String getReceiptLookupSql() {
        return "select\n" +
                "	1\n" +
                "from\n" +
                "	paragnag\n" +
                "where\n" +
                "	lparagref = :lparagref\n" +
                "	and lpsref = :lpsref\n" +
                "	and transfernumber = :transfernumber";
    }

    /**
     * Columns and values are paired by position, so adding or removing a field means editing both
     * lists in the same order; importtime is not a parameter but is filled by borlandsysdate()
     * when the row is inserted.
     */
    private String getInsertHeaderSql() {
        return "insert into paragnag (\n" +
                "  lparagref\n" +
                ", lpsref\n" +
                ", transfernumber\n" +
                ", luzytkref\n" +
                ", data\n" +
                ", ngodzina\n" +
                ", nkasnr\n" +
                ", ntransnr\n" +
                ", snumer\n" +
                ", dwartsprzed\n" +
                ", dwartrabat\n" +
                ", nsprzednr\n" +
                ", ldokref\n" +
                ", bystatus\n" +
                ", snrkartyplatn\n" +
                ", snrkartyklienta\n" +
                ", npktkartaklienta\n" +
                ", czasutworzenia\n" +
                ", ue\n" +
                ", importnumber\n" +
                ", importtime\n" +
                ", lzwrotowyparagref\n" +
                ", numerparagonuzwrotowego\n" +
                ", customer_nip\n" +
                " )\n" +
                "values (\n" +
                "  :lparagref\n" +
                ", :lpsref\n" +
                ", :transfernumber\n" +
                ", :luzytkref\n" +
                ", :data\n" +
                ", :ngodzina\n" +
                ", :nkasnr\n" +
                ", :ntransnr\n" +
                ", :snumer\n" +
                ", :dwartsprzed\n" +
                ", :dwartrabat\n" +
                ", :nsprzednr\n" +
                ", :ldokref\n" +
                ", :bystatus\n" +
                ", :snrkartyplatn\n" +
                ", :snrkartyklienta\n" +
                ", :npktkartaklienta\n" +
                ", :czasutworzenia\n" +
                ", :ue\n" +
                ", :importnumber\n" +
                ", borlandsysdate()\n" +
                ", :lzwrotowyparagref\n" +
                ", :numerparagonuzwrotowego\n" +
                ", :customer_nip)";
    }

    /**
     * The parameter names here must match the names bound in insertPosition exactly, or binding
     * fails at run time.
     */
    private String getInsertPositionSql() {
        return "insert into paragpoz (\n" +
                "  lparagref\n" +
                ", lpsref\n" +
                ", transfernumber\n" +
                ", nlp\n" +
                ", ltowarref\n" +
                ", splu\n" +
                ", byvat\n" +
                ", dilosc\n" +
                ", dcenasprz\n" +
                ", dwartosc\n" +
                ", drabat\n" +
                ", ldokpozref\n" +
                ", nnrwydania\n" +
                ", lzestawref\n" +
                ", njm\n" +
                ", bysaletype\n" +
                ", financialtransactiontypeid\n" +
                ", net_purchase_value)\n" +
                "values (\n" +
                "  :lparagref\n" +
                ", :lpsref\n" +
                ", :transfernumber\n" +
                ", :nlp\n" +
                ", :ltowarref\n" +
                ", :splu\n" +
                ", :byvat\n" +
                ", :dilosc\n" +
                ", :dcenasprz\n" +
                ", :dwartosc\n" +
                ", :drabat\n" +
                ", :ldokpozref\n" +
                ", :nnrwydania\n" +
                ", :lzestawref\n" +
                ", :njm\n" +
                ", :bysaletype\n" +
                ", :financialtransactiontypeid\n" +
                ", :net_purchase_value)";
    }

    private String getInsertPaymentSql() {
        return "insert into paragplat(\n" +
                "  lparagref\n" +
                ", lpsref\n" +
                ", transfernumber\n" +
                ", dkwota\n" +
                ", dwartpln\n" +
                ", lplatnoscref\n" +
                ", dnadwyzka)\n" +
                "values (\n" +
                "  :lparagref\n" +
                ", :lpsref\n" +
                ", :transfernumber\n" +
                ", :dkwota\n" +
                ", :dwartpln\n" +
                ", :lplatnoscref\n" +
                ", :dnadwyzka)";
    }

    /**
     * Uses the same three-part key and parameter names as the lookup query, so a header found by
     * receiptLookup is the one removed here.
     */
    private String getDeleteHeaderSql() {
        return "delete from\n" +
                "	paragnag\n" +
                "where\n" +
                "	lparagref = :lparagref\n" +
                "	and lpsref = :lpsref\n" +
                "	and transfernumber = :transfernumber";
    }

    /**
     * Parameters are named companyId and receiptNumber rather than after their columns;
     * receiptExists binds them under these names.
     */
    private String getReceiptExistsSql() {
        return "select\n" +
                "	1\n" +
                "from\n" +
                "	paragnag\n" +
                "where\n" +
                "	lpsref = :companyId\n" +
                "	and snumer = :receiptNumber";
    }
}
