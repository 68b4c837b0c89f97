/*
 * Builds one prepaid external-delivery document from turnover records grouped first by VAT key and
 * then by product ref, and hands it to DokumentWriter. createDocument folds each product's records
 * into a single position with averaged prices, adds one VAT footer per VAT key and dates the
 * header with the earliest record. It then builds the document number from a setup mask in three
 * passes: counter, date and shop number. Position and document ids come from documentSequence
 * through getNewId, the counter is read and stored through counterDao, and both stay open until
 * close.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.dao.oracle.OracleCounterDao;
import pl.peltero.business.document.commit.entities.Counter;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.towar.JmCode;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.Tools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Obrot;
import pl.peltero.transfer.imports.entities.dokument.Dokument;
import pl.peltero.transfer.imports.entities.dokument.Naglowek;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.entities.dokument.VATPodsum;

public class PrepaidDeliveryCreator implements AutoCloseable {
    private Import imp;
    private OracleCounterDao counterDao;
    /**
     * Reads the next documentSequence value; it supplies both the position ids and the document
     * id.
     */
    private NamedFieldQuery selectNewId;

    public PrepaidDeliveryCreator(Import imp) throws SQLException {
        this.imp = imp;
        counterDao = new OracleCounterDao(imp.getSession());
        selectNewId = imp.getSession().createNamedFieldQuery("select documentSequence.nextval id from dual");
    }

    @Override
    public void close() throws Exception {
        counterDao.close();
        ResourceCloser.close(selectNewId);
    }

    /**
     * Does nothing unless the PSCN Generowanie PZ-Prepaid setup flag is true and the map is
     * non-empty. The outer key is the VAT value written to positions and footers, and the inner
     * key is the product ref. All records of a product are folded into one position.
     */
    public void createDocument(Map<Integer, Map<Long, List<Obrot>>> prepaids) throws Exception {
        if (!new NewSetupKey().get("Parametry programu", "Importy", "PSCN", "Dokumenty", "Generowanie PZ-Prepaid").getBoolean())
            return;

        if (prepaids.isEmpty())
            return;

        Naglowek header = new Naglowek();
        header.clear();
        List<Pozycja> positions = new ArrayList<>();
        double purchaseNetValueSum = 0;

        List<VATPodsum> footers = new ArrayList<>();

        // A footer is created and added for every VAT key before its products are examined. So a
        // key whose products are all skipped still leaves a footer with zero sums and no VAT set.
        for (Map.Entry<Integer, Map<Long, List<Obrot>>> vat : prepaids.entrySet()) {
            VATPodsum footer = new VATPodsum();
            footers.add(footer);
            footer.clear();
            footer.setNetto_zak(new Double(0));
            footer.setVat_zak(new Double(0));
            footer.setBrutto_zak(new Double(0));
            footer.setBrutto_sprz(new Double(0));

            for (Map.Entry<Long, List<Obrot>> entry : vat.getValue().entrySet()) {
                Pozycja pos = null;
                double quantity = 0;
                double purchaseNetValue = 0;
                double saleGrossValue = 0;
                double purchaseVatValue = 0;

                // The position is created on the first record only, and that is also when it takes
                // a new sequence id. An empty record list leaves pos null and quantity 0, so the
                // zero check below keeps pos from being dereferenced. lp is one more than the
                // number of positions kept so far, so skipped products leave no gap in the
                // numbering.
                for (Obrot obrot : entry.getValue()) {
                    if (pos == null) {
                        pos = new Pozycja();
                        pos.clear();
                        pos.setPozycjaid(getNewId());
                        pos.setLp(positions.size() + 1);
                        pos.setVat(vat.getKey());
                        pos.setPopr_vat(vat.getKey());
                        pos.getTowar().setArtindex(obrot.getSartindex());
                        pos.setZmianastanu(1);
                        pos.setJm(JmCode.SZT.code());
                    }

                    quantity += obrot.getDiloscVal();
                    purchaseNetValue += obrot.getDwartsprzzakVal();
                    saleGrossValue += obrot.getDwartsprzbrutVal();
                    purchaseVatValue += obrot.getDwartzakvatVal();

                    // Keeps the earliest record date across all products, including products later
                    // skipped for zero quantity. This becomes the document date and feeds the date
                    // part of the number.
                    if ((header.getData() == null) || (DateTime.getTDateTime(header.getData()) > DateTime.getTDateTime(obrot.getDate())))
                        header.setData(obrot.getDate());
                }

                // Products whose quantities net to zero are dropped, which also avoids dividing by
                // zero below. The sequence id already taken for such a product is not reused.
                if (quantity == 0) {
                    continue;
                }

                // Footer sums use the unrounded totals, and the gross purchase sum is net plus VAT
                // rather than a sum of rounded unit prices.
                footer.setVat(pos.getVat());
                footer.setNetto_zak(footer.getNetto_zak() + purchaseNetValue);
                footer.setVat_zak(footer.getVat_zak() + purchaseVatValue);
                footer.setBrutto_zak(footer.getBrutto_zak() + purchaseNetValue + purchaseVatValue);
                footer.setBrutto_sprz(footer.getBrutto_sprz() + saleGrossValue);

                // Unit prices are averages over the summed quantity: purchase net and VAT are
                // rounded to four places, sale gross to two. For example, net 10, VAT 2.3 and sale
                // gross 15 over quantity 3 give 3.3333, 0.7667 and 5.0, and a gross purchase price
                // of 4.1.
                Double purchasePrice = new Double(Tools.round(purchaseNetValue / quantity, 4));
                Double purchaseVat = new Double(Tools.round(purchaseVatValue / quantity, 4));
                Double salePrice = new Double(Tools.round(saleGrossValue / quantity, 2));

                // The product is identified by the inner map key; the article index set earlier
                // came from the first record.
                pos.getTowar().setRef(entry.getKey());
                pos.setIlosc(new Double(quantity));
                pos.setPopr_ilosc(quantity);
                pos.setCena_zak(purchasePrice);
                pos.setPopr_cena_zak(purchasePrice);
                pos.setCena_sprz(salePrice);
                pos.setPopr_cena_sprz(salePrice);
                pos.setCena_przed_rab(purchasePrice);
                pos.setCena_zak_brutto(purchasePrice + purchaseVat);
                pos.setPopr_cena_zak_brutto(purchasePrice + purchaseVat);
                pos.setCena_zak_waluta(purchasePrice);

                positions.add(pos);
                purchaseNetValueSum += purchaseNetValue;
            }
        }

        Dokument doc = new Dokument();
        // The document id is drawn from the same sequence as the position ids, after all of them.
        header.setDokumentid(getNewId());
        DocumentTypes docType = DocumentTypes.ExternalDelivery_Prepaid;
        header.setTyp(docType.type());
        header.setPodtyp(docType.subType());
        header.setNstatusksieg(CommitStatus.Committed.status());

        // The number is assembled in order: fillDocumentNumber expands the mask with the counter,
        // then the date and shop-number passes overwrite characters in place. Those later passes
        // index by position in the mask, so they line up only while the padded counter fills
        // exactly the run of # characters.
        StringBuffer number = new StringBuffer();
        String docTypeStr = docType.type() + "." + docType.subType();
        String mask = new NewSetupKey().get("Parametry sklepu", "Dokumenty", "Numeracja", "Maski").get(docTypeStr).getString();

        // nr dokumentu
        fillDocumentNumber(docTypeStr, number, mask);
        fillYearMonthDay(number, mask, header.getData());
        fillCompanyNumber(number, mask);

        header.setNumer(number.toString());
        header.setDataksieg(header.getData());
        header.setData_wplywu(header.getData());
        header.setOkres_ksiegowania(header.getData());

        // The header value is the sum of the unrounded purchase net values of the kept positions
        // only.
        header.setWartosc(purchaseNetValueSum);
        header.setDok_brutto(false);
        header.setCreatedlocally(1);
        header.getWystawil().setRef(ServiceUser.getUserId());
        header.getZatwierdzil().setRef(ServiceUser.getUserId());
        // The supplier is identified only by the GUID held in setup, and it is typed as a
        // supplier.
        String supplierGuid = new NewSetupKey().get("Parametry programu", "Importy", "PSCN", "Dokumenty", "Dostawca dla PZ-Prepaid").getString();
        header.getWystawca().setGuid(supplierGuid);
        header.getWystawca().setTyp(TypFirmy.Dostawca.intVal());

        doc.setNaglowek(header);
        doc.setPozycje(positions);
        doc.setStopka(footers);

        // The writer is initialised with this import before writing, and try-with-resources closes
        // it even if writing fails.
        try (DokumentWriter writer = new DokumentWriter()) {
            writer.init(imp);
            writer.write(doc);
        }
    }

    /**
     * Copies the year, month and day into the number at the positions where the mask has rrrr (or
     * rr when there is no rrrr), mm and dd. It reads the year from characters 0 to 3, the month
     * from 5 and 6 and the day from 8 and 9 of the medium-style Polish date, so it depends on that
     * format placing them at those offsets. rr takes the last two digits of the year.
     */
    private void fillYearMonthDay(StringBuffer number, String numberMask, Date date) {
        String dateString = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("pl", "pl_PL")).format(date);
        int i;
        if ((i = numberMask.indexOf("rrrr")) != -1) {
            number.setCharAt(i++, dateString.charAt(0));
            number.setCharAt(i++, dateString.charAt(1));
            number.setCharAt(i++, dateString.charAt(2));
            number.setCharAt(i++, dateString.charAt(3));
        } else if ((i = numberMask.indexOf("rr")) != -1) {
            number.setCharAt(i++, dateString.charAt(2));
            number.setCharAt(i++, dateString.charAt(3));

        }
        if ((i = numberMask.indexOf("mm")) != -1) {
            number.setCharAt(i++, dateString.charAt(5));
            number.setCharAt(i++, dateString.charAt(6));
        }
        if ((i = numberMask.indexOf("dd")) != -1) {
            number.setCharAt(i++, dateString.charAt(8));
            number.setCharAt(i++, dateString.charAt(9));
        }
    }

    /**
     * Replaces the span from the first to the last f in the mask with the source shop number,
     * narrowed to int and zero-padded to the span's width. For example, a width of 3 turns 7 into
     * 007, while 1234 raises an exception. A mask with no f leaves the number unchanged and never
     * reads the shop number.
     */
    private void fillCompanyNumber(StringBuffer number, String numberMask) throws Exception {
        int start = numberMask.indexOf("f");
        int end = numberMask.lastIndexOf("f");
        if (start == -1) {
            return;
        }
        Long siteNumber = imp.getSourceNrFirmy();
        int siteNumberlength = end - start + 1;
        String siteNumberString = new String(Long.toString(siteNumber.intValue()));
        if (siteNumberString.length() > siteNumberlength) {
            throw new Exception("Numer sklepu jest dłuższy niż ciąg 'f' w masce dokumentu.");
        }
        siteNumberString = StringTools.lpad(siteNumberString, siteNumberlength, '0');

        // The replacement has the span's own length, so the length of the number does not change.
        number.replace(start, end + 1, siteNumberString);
    }

    /**
     * Appends the mask to number with its run of # (from the first to the last #) replaced by the
     * incremented counter, left-padded with zeros to the run's width. For example, mask ABC/###/x
     * with a stored counter of 41 gives ABC/042/x. The counter id comes from setup under the
     * type.subtype key. The mask is checked before the counter is read, so a mask with no # raises
     * an exception without consuming a value. Otherwise the new value is stored before the number
     * text is built.
     */
    private void fillDocumentNumber(String docTypeStr, StringBuffer number, String mask) throws Exception {
        int counterNumber = new NewSetupKey().get("Parametry sklepu", "Dokumenty", "Numeracja", "Liczniki", docTypeStr).getInt();

        int numberStart = mask.indexOf("#");
        int numberEnd = mask.lastIndexOf("#");
        if (numberStart == -1) {
            throw new Exception("Niepoprawny format maski numberu dokumenty PZ-Prepaid.");
        }
        Counter counter = counterDao.getCounter(counterNumber, true);
        Integer counterValue = counter.getValue();
        counterValue = counterValue + 1;
        counter.setValue(counterValue);
        counterDao.updateCounter(counter);
        number.append(mask.substring(0, numberStart)
                + StringTools.lpad(counterValue.toString(), numberEnd - numberStart + 1, '0')
                + mask.substring(numberEnd + 1));

    }

    /**
     * Executes the sequence query and returns the id column of its first row.
     */
    private Long getNewId() throws SQLException {
        ResultSet rs = selectNewId.executeQuery();
        rs.next();
        return rs.getLong("id");
    }

}
