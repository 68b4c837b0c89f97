/*
 * Settles one stocktaking from inwopis. reckonupStocktaking first locks the stocktaking's product,
 * InwKart and inwkasa rows. It then branches on the record's ntyp: for 0 it runs
 * INWENTURY.ROZLICZINWENTURE and commits the documents the procedure returns, and for 1 it only
 * marks the record settled. Last, it recomputes the dWartZakPoInw values in inwkart. All work runs
 * on the one Session given to the constructor, and any failure inside reckonupStocktaking leaves
 * it as ReckonupError or ReckonupCriticalError, logged first when a logger is present.
 */
package pl.peltero.business.stocktakings;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import pl.peltero.business.DutyFreeProperty;
import pl.peltero.business.document.CommitStatus;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.DocumentCommitter;
import pl.peltero.business.document.commit.config.DocumentCommitConfig;
import pl.peltero.business.document.commit.config.IDocumentCommitConfig;
import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.ILogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.db.StoredProc;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.PropertiesSession;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

public class Reckonup {

    private Session session = null;
    private final long userRef;
    private final long locationRef;
    private final Date reckonupTime;
    /**
     * Set at the start of reckonupStocktaking and read by KWZMCommit when it links documents, so
     * it only holds the right id during and after that call.
     */
    private long inwOpisRef;
    private final ILogger logger;
    private final IHistoryChangesLogger historyChangesLogger;

    /**
     * Eight positional parameters: four inputs (stocktaking id, reckon-up time as a double, user,
     * location), then four NUMERIC outputs with the refDokNadw, refDokOpakNadw, refDokNied and
     * refDokOpakNied document ids, in that order.
     */
    private static final String INWENTURY_ROZLICZINWENTURE_SQL_PROC = ""
            + "{call INWENTURY.ROZLICZINWENTURE(\n"
            + "   ?,\n"
            + "   ?,\n"
            + "   ?,\n"
            + "   ?,\n"
            + "   ?,\n"
            + "   ?,\n"
            + "   ?,\n"
            + "   ?\n"
            + " )}";

    /**
     * Klasa obslugujaca liste towarow z nadwyzkami
     * do komunikatu o bledzie rozliczenia.
     *
     */
    private class ReckonupErrorMessages {
        /**
         * Keeps products in the order the query returned them; duplicates are not merged.
         */
        private List<ProductProperties> productList = new ArrayList<ProductProperties>();

        /**
         * Klasa definiujaca produkt dla listy.
         * - index
         * - ilosc
         */
        private class ProductProperties {
            private String articleIndex;
            private Double quantity;

            public ProductProperties(String index, Double quantity) {
                this.articleIndex = index;
                this.quantity = quantity;
            }

            public String getArticleIndex() {
                return this.articleIndex;
            }

            public Double getQuantity() {
                return this.quantity;
            }
        }

        public ReckonupErrorMessages() {
        }

        /**
         * Zwraca na podstawie zdefiniowanej listy produktow ciag znakow do wyswietlenia
         * @param maxSize - maksymalna dlugosc listy produktow
         * @return - lista produktow w postaci tekstu
         */
        private String getStringProductList(Integer maxSize) {
            // With 25 products and maxSize 10, only the first 10 entries are joined, each as
            // "index (quantity)" and separated by a comma and newline.
            return productList.stream()
                              .limit(Math.min(productList.size(), maxSize))
                              .map(s -> s.getArticleIndex() + " (" + s.getQuantity().toString() + ")")
                              .collect(Collectors.joining(",\n"));
        }

        /**
         * Zwraca czesc wiadomosci
         * @return - pierwsza czesc wiadomosci
         */
        private String getMessageBegining() {
            // Always reports the full list size, so the short message still gives the true total
            // when it lists only a few products.
            return "Wyst\u0105pi\u0142y nadwy\u017cki nast\u0119puj\u0105cych towar\u00f3w (Ilo\u015b\u0107 towar\u00f3w: " + productList.size() + "):\n";
        }

        /**
         * Zwraca dluga wiadomosc z pelna lista artykulow
         * @return - dluga wiadomosc
         */
        public String getLongMessage() {
            return getMessageBegining() + getStringProductList(productList.size());
        }

        /**
         * Zwraca krotka wiadomosc z podaniem ilosci
         * oraz kilkoma przykladowymi towarami
         * @param maxSize - maksymalna liczba wypisanych towarow
         * @return - krotka wiadomosc
         */
        public String getShortMessage(Integer maxSize) {
            // Used as the short text of ReckonupCriticalErrorWithShortMessage, while
            // getLongMessage carries the full list for the log.
            return getMessageBegining() + getStringProductList(maxSize) + "\nPe\u0142na lista towar\u00f3w jest dost\u0119pna w logu.";
        }

        /**
         * Dopisuje nowy produkt do listy produktow
         * @param index - index produktu
         * @param quantity - ilosc produktu
         */
        public void addProduct(String index, Double quantity) {
            productList.add(new ProductProperties(index, quantity));
        }
    }

    /**
     * logger may be null; every log call in this class checks it first.
     */
    public Reckonup(Session session, long userRef, long locationRef, Date reckonupTime,
                    ILogger logger, IHistoryChangesLogger historyChangesLogger) {
        this.session = session;
        this.userRef = userRef;
        this.locationRef = locationRef;
        this.reckonupTime = reckonupTime;
        this.logger = logger;
        this.historyChangesLogger = historyChangesLogger;
    }

    /**
     * Zwraca liste towarow z pozycji podanych dokumentow
     *
     * @param documentId        - ID dokumentu towarow
     * @param packageDocumentId - ID dokumentu opakowan
     * @return - lista produktow
     */
    public ReckonupErrorMessages getInvalidProductsList(long documentId, long packageDocumentId) {
        // Both ids share one IN list, so goods and package lines come back mixed; a SQL NULL
        // quantity is read as 0.0 by getDouble.
        ReckonupErrorMessages result = new ReckonupErrorMessages();
        try (NamedFieldQuery q = session.createNamedFieldQuery(
                "select t.sArtIndex artIndex, " +
                        "dp.dIlosc quantity " +
                        "from towar t, " +
                        "dokPoz dp " +
                        "where dp.lDokRef in (:documentId, :packageDocumentId) " +
                        "and dp.lTowarRef = t.lTowarRef")) {
            q.setLong("documentId", documentId);
            q.setLong("packageDocumentId", packageDocumentId);
            ResultSet rs = q.executeQuery();
            while (rs.next()) {
                String index = rs.getString("artIndex");
                Double quantity = rs.getDouble("quantity");
                result.addProduct(index, quantity);
            }
            return result;
        } catch (SQLException e) {
            // Only the message is kept, not the stack trace.
            throw new ReckonupCriticalError(e.getMessage());
        }
    }

    public void reckonupStocktaking(long inwOpisRef) {
        this.inwOpisRef = inwOpisRef;
        try {
            // Locking happens before the record is read, so a lock failure stops the run before
            // any change.
            lock(inwOpisRef);
            try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                    "select i.ntyp, i.datapoczatkowa, i.totalStocktaking " +
                    "from inwopis i " +
                    "where i.linwopisref = :linwopisref")) {
                q.setLong("linwopisref", inwOpisRef);
                ResultSet rs = q.executeQuery();
                // If the stocktaking row does not exist, nothing is done and no error is raised.
                if (rs.next()) {
                    int typ = rs.getInt("ntyp");
                    double dataPoczatkowa = rs.getDouble("datapoczatkowa");
                    Boolean totalStocktaking = rs.getBoolean("totalStocktaking");

                    // 0 - inwentaryzacja standardowa, 1 - specjalna
                    if (typ == 0) {
                        reckonupNormal(inwOpisRef, totalStocktaking);
                    } else if (typ == 1) {
                        reckonupSpecial(inwOpisRef);
                    }
                    // Runs for every ntyp; for a value other than 0 or 1 it still resets and
                    // zeroes the inwkart values, but adds no differences.
                    updateInwKart(inwOpisRef, typ, dataPoczatkowa);
                }
            }
        } catch (ReckonupError e) {
            if (logger != null) {
                logger.logError(StackTrace.toString(e));
            }
            throw e;
        } catch (ReckonupCriticalErrorWithShortMessage e) {
            if (logger != null) {
                logger.logCriticalError(StackTrace.toString(e));
            }
            throw new ReckonupCriticalError(e.getShortMessage());
        } catch (ReckonupCriticalError e) {
            if (logger != null) {
                logger.logCriticalError(StackTrace.toString(e));
            }
            throw e;
        } catch (DocumentCommitError e) {
            if (logger != null) {
                logger.logError(StackTrace.toString(e));
            }
            throw new ReckonupError(e.getMessage());
        } catch (DocumentCommitCriticalError e) {
            if (logger != null) {
                logger.logCriticalError(StackTrace.toString(e));
            }
            throw new ReckonupCriticalError(e.getMessage());
        } catch (SQLException e) {
            // A non-null result from extractError is treated as a readable database message and
            // becomes a ReckonupError. Otherwise the whole stack trace becomes the critical
            // error's message.
            String msg = SQLTools.extractError(e.getMessage());
            if (msg != null) {
                if (logger != null) {
                    logger.logError(StackTrace.toString(e));
                }
                throw new ReckonupError(msg);
            } else {
                if (logger != null) {
                    logger.logCriticalError(StackTrace.toString(e));
                }
                throw new ReckonupCriticalError(StackTrace.toString(e));
            }
        } catch (Exception e) {
            if (logger != null) {
                logger.logCriticalError(StackTrace.toString(e));
            }
            throw new ReckonupCriticalError(StackTrace.toString(e));
        }
    }

    /**
     * Takes locks in a fixed order: a named lock, then product rows, then the InwKart and inwkasa
     * rows of this stocktaking.
     */
    private void lock(long inwOpisRef) throws SQLException {
        try {
            try (PropertiesSession ps = new PropertiesSession(session)) {
                // Taken without waiting, before any row lock. Its key is a constant, so it is the
                // same for every stocktaking.
                ps.lockNoWait("{45C136A9-4C4B-491A-8AF2-8CEED8E036EF}");

                // Blokada normalna towaru

                try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                        "\n select 1" +
                        "\n from towar t, inwkart ik" +
                        "\n where ik.ltowarref = t.ltowarref" +
                        "\n   and ik.lInwOpisRef = :lInwOpisRef" +
                        "\n for update of t.ltowarref")) {
                    q.setLong("lInwOpisRef", inwOpisRef);
                    q.executeQuery();
                }

                // Blokada tabeli InwKart
                try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                        "select * from InwKart ik\n" +
                        "\twhere ik.lInwOpisRef = :lInwOpisRef\n" +
                        "\tfor update nowait")) {
                    q.setLong("lInwOpisRef", inwOpisRef);
                    ResultSet rs = q.executeQueryObsolete();
                    // A stocktaking with no InwKart rows cannot be settled and is reported as a
                    // plain error.
                    if (!rs.next()) {
                        throw new ReckonupError("Brak towar\u00f3w w inwentaryzacji.");
                    }
                }

                // Blokada tabeli InwKasa
                try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                        "select * from inwkasa ik\n" +
                        "\twhere ik.lInwOpisRef = :lInwOpisRef\n" +
                        "\tfor update nowait")) {
                    q.setLong("lInwOpisRef", inwOpisRef);
                    ResultSet rs = q.executeQueryObsolete();
                    // A missing inwkasa row is reported as critical, unlike the empty InwKart
                    // case.
                    if (!rs.next()) {
                        throw new ReckonupCriticalError("Operacja niemo\u017cliwa do wykonania.\n" +
                                "Pozycja nie zosta\u0142a znaleziona.");
                    }
                }
            }
        } catch (SQLException e) {
            // A lock conflict in any of the steps becomes a critical "data being modified" error.
            // Other SQL errors go to the SQLException handler in reckonupStocktaking;
            // ReckonupError and ReckonupCriticalError are not SQLExceptions and pass through
            // untouched.
            if (SQLTools.testIfLockException(e)) {
                throw new ReckonupCriticalError("Operacja niemo\u017cliwa do wykonania.\n" +
                        "Trwa modyfikacja danych.");
            } else {
                throw e;
            }
        }
    }

    /**
     * Only updates the stocktaking header; it creates or commits no documents.
     */
    private void reckonupSpecial(long inwOpisRef) throws SQLException {
        try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                "\n" +
                " update\n" +
                " \tinwopis i\n" +
                " set i.bystatus = i.bystatus - bitand(i.bystatus, :status) + :status\n" +
                " \t, i.datakoncowa = borlandsysdate()\n" +
                " \t, i.reckoned_up = :reckoned_up\n" +
                " where i.linwopisref = :stocktaking_id")) {
            q.setLong("stocktaking_id", inwOpisRef);
            q.setInt("status", StocktakingStatus.isRozliczona.status());
            q.setInt("reckoned_up", 1);
            q.executeUpdate();
        }
    }

    /**
     * Runs three steps in order: KWZMCommit without linking, the settlement procedure and the
     * commit of its documents, then KWZMCommit again with linking to this stocktaking.
     */
    private void reckonupNormal(long inwOpisRef, Boolean totalStocktaking) throws SQLException, ReckonupCriticalError {
        DocumentCommitter dc = new DocumentCommitter(session, logger, historyChangesLogger);

        KWZMCommit(dc, false);

        try (StoredProc p = session.createStoredProc(INWENTURY_ROZLICZINWENTURE_SQL_PROC)) {
            // i runs from 1 to 8; the output positions are kept in named variables so the results
            // can be read back after execution.
            int i = 0;
            p.setLong(++i, inwOpisRef);
            p.setDouble(++i, DateTime.getTDateTime(reckonupTime));
            p.setLong(++i, userRef);
            p.setLong(++i, locationRef);
            int refDokNadwId = ++i;
            p.registerOutParameter(refDokNadwId, java.sql.Types.NUMERIC);
            int refDokOpakNadwId = ++i;
            p.registerOutParameter(refDokOpakNadwId, java.sql.Types.NUMERIC);
            int refDokNiedId = ++i;
            p.registerOutParameter(refDokNiedId, java.sql.Types.NUMERIC);
            int refDokOpakNiedId = ++i;
            p.registerOutParameter(refDokOpakNiedId, java.sql.Types.NUMERIC);

            p.executeObsolete();
            long refDokNadw = p.getLong(refDokNadwId);
            long refDokOpakNadw = p.getLong(refDokOpakNadwId);
            long refDokNied = p.getLong(refDokNiedId);
            long refDokOpakNied = p.getLong(refDokOpakNiedId);

            DutyFreeProperty dutyFreeProperty = new DutyFreeProperty(session);

            // The two surplus ids are summed, so a positive id in either one triggers the check.
            // When stock increases are disabled, the surplus lines are listed in the error (at
            // most 10 in the short message) and nothing is committed.
            if (!dutyFreeProperty.isIncreasingStockEnabled() && refDokNadw + refDokOpakNadw > 0) {
                ReckonupErrorMessages productList = getInvalidProductsList(refDokNadw, refDokOpakNadw);
                throw new ReckonupCriticalErrorWithShortMessage(productList.getLongMessage(), productList.getShortMessage(10));
            }

            // A zero id means the procedure created no document of that kind, so it is skipped.
            // The commit order is goods surplus, package surplus, goods shortage, package
            // shortage.
            if (refDokNadw > 0) {
                commitDocument(dc, refDokNadw, totalStocktaking);
            }
            if (refDokOpakNadw > 0) {
                commitDocument(dc, refDokOpakNadw, totalStocktaking);
            }
            if (refDokNied > 0) {
                commitDocument(dc, refDokNied, totalStocktaking);
            }
            if (refDokOpakNied > 0) {
                commitDocument(dc, refDokOpakNied, totalStocktaking);
            }
        }

        // The second pass also writes this stocktaking's id into lPomocRef of each document it
        // commits.
        KWZMCommit(dc, true);
    }

    /**
     * Used by KWZMCommit, which has no totalStocktaking flag, so the config receives null.
     */
    private void commitDocument(DocumentCommitter dc, Long docId) {
        commitDocument(dc, docId, null);
    }

    /**
     * Each document is locked, checked and committed in that order with the same config;
     * setCommitPathIgnored is always TRUE here.
     */
    private void commitDocument(DocumentCommitter dc, Long docId, Boolean totalStocktaking) {
        IDocumentCommitConfig config = new DocumentCommitConfig();
        config.setCommitPathIgnored(Boolean.TRUE);
        config.setTotalStocktaking(totalStocktaking);
        dc.lock(docId, userRef, locationRef, reckonupTime, config);
        dc.check(docId, userRef, locationRef, reckonupTime, config);
        dc.commitRoot(docId, userRef, locationRef, reckonupTime, config);
    }

    /**
     * Called twice by reckonupNormal. The select has no stocktaking or location filter, so each
     * call commits every dok row that matches it. The update statement is prepared once and
     * rebound for each row.
     */
    private void KWZMCommit(DocumentCommitter dc, boolean attachToStocktaking) throws SQLException {
        // zatwierdza dokumenty typu 26 o statusie ksiegowania wyzszym niz 2,
        // a przy attachToStocktaking wiaze je z rozliczana inwentaryzacja
        try (NamedFieldQuery upd = session.createNamedFieldQuery("" +
                "update dok set lPomocRef = :lPomocRef where lDokRef = :lDokRef")) {
            try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                    "select d.lDokRef " +
                    "from dok d " +
                    "where d.nTyp = 26 " +
                    "and d.nStatusKsieg > 2")) {
                ResultSet rs = q.executeQuery();
                while (rs.next()) {
                    long dokRef = rs.getLong("lDokRef");
                    commitDocument(dc, dokRef);
                    if (attachToStocktaking) {
                        // Reads the inwOpisRef field, which reckonupStocktaking set, not a
                        // parameter.
                        upd.setLong("lPomocRef", inwOpisRef);
                        upd.setLong("lDokRef", dokRef);
                        upd.executeUpdate();
                    }
                }
            }
        }
    }

    private void stockDifferenciesAfterStandardStockTaking(long inwOpisRef) throws SQLException {
        try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                "\n update inwkart ik" +
                "\n set dWartZakPoInw = dWartZakPoInw +" +
                "\n (" +
                "\n \tselect nvl(sum(round(dp.dCenaZak * dp.dIlosc, 2)), 0)" +
                "\n \tfrom dok d, dokpoz dp" +
                "\n \twhere dp.lTowarRef = ik.lTowarRef" +
                "\n \tand dp.lDokRef = d.lDokRef" +
                "\n \tand d.nTyp = " + DocumentTypes.StocktakingReport.type() +
                "\n \tand d.nStatusKsieg <= " + CommitStatus.Committed.status() +
                "\n \tand d.lPomocRef = ik.lInwOpisRef" +
                "\n )" +
                "\n where ik.lInwOpisRef = :lInwOpisRef")) {
            q.setLong("lInwOpisRef", inwOpisRef);
            q.executeUpdate();
        }
    }

    private void stockDifferenciesAfterSpecialStockTaking(long inwOpisRef, double stocktakingStartDate)
            throws SQLException {
        SetupKey setup = new NewSetupKey();
        // Read from program settings and passed into the SQL as a literal, as is
        // stocktakingStartDate, so both appear as text in the query.
        String predictionStrategy = setup.get("Parametry programu")
                .get("Inwentaryzacja")
                .get("Algorytm prognozowania ceny zakupu")
                .getString();
        // Sums counted quantities over all areas of the stocktaking; the outer join makes areas
        // without a card count as 0. A surplus from stock dstan 4 to count 6 at predicted price 3
        // adds 6. From negative stock it adds abs(dwartstanzak) plus count times predicted price.
        // A shortage uses the average cost dwartstanzak/dstan: with dstan 10, dwartstanzak 50 and
        // count 7, it adds 5×(-3)=-15. The result is rounded to 2 places.
        try (NamedFieldQuery q = session.createNamedFieldQuery("" +
                "\n update inwkart ikx set ikx.dwartzakpoinw = ikx.dwartzakpoinw + round((" +
                "\n  select" +
                "\n   (" +
                "\n    case" +
                "\n    -- nadwyzka" +
                "\n    when ikx.dstan >= 0 and nvl(sum(nvl(dstanznatury1, 0)), 0) > ikx.dstan" +
                "\n     then (nvl(sum(nvl(dstanznatury1, 0)), 0) - ikx.dstan)" +
                "\n          * purchasepricegetter.predictproductpurchaseprice(" +
                "\n              t.lTowarRef, " + stocktakingStartDate + ", ikx.dcenadet, t.nmarza," +
                "\n              t.byvat, t.lglownydostawcaref, t.bytyp, '" + predictionStrategy + "')" +
                "\n    -- nadwyzka z kompensata" +
                "\n    when ikx.dstan < 0 and nvl(sum(nvl(dstanznatury1, 0)), 0) > ikx.dstan" +
                "\n     then abs(ikx.dwartstanzak) + nvl(sum(nvl(dstanznatury1, 0)), 0)" +
                "\n          * purchasepricegetter.predictproductpurchaseprice(" +
                "\n              t.lTowarRef, " + stocktakingStartDate + ", ikx.dcenadet, t.nmarza," +
                "\n              t.byvat, t.lglownydostawcaref, t.bytyp, '" + predictionStrategy + "')" +
                "\n    -- niedobor" +
                "\n    when nvl(sum(nvl(dstanznatury1, 0)), 0) < ikx.dstan" +
                "\n     then ikx.dwartstanzak / ikx.dstan * (nvl(sum(nvl(dstanznatury1, 0)), 0) - ikx.dstan)" +
                "\n    -- brak jakichkolwiek niezgodnosci" +
                "\n    else" +
                "\n     0" +
                "\n    end" +
                "\n   ) WCZ_ROZNICA -- WARTOSC W CENACH ZAKUPU ROZNICY" +
                "\n  from towar t, inwobszaropis ioo, inwkartobszar iko" +
                "\n  where" +
                "\n   ioo.linwopisref = ikx.linwopisref and t.ltowarref = ikx.ltowarref" +
                "\n   and iko.ltowarref(+) = ikx.ltowarref and iko.lobszaropisref(+) = ioo.lobszaropisref" +
                "\n  group by" +
                "\n   t.ltowarref, t.nmarza, t.byvat, t.lglownydostawcaref, t.bytyp" +
                "\n  ), 2)" +
                "\n where ikx.linwopisref = :LINWOPISREF")) {
            q.setLong("LINWOPISREF", inwOpisRef);
            q.executeUpdate();
        }
    }


    /**
     * Order matters. The value is reset first, then differences are added, and the zeroing runs
     * last so nothing added afterwards can undo it.
     */
    private void updateInwKart(long inwOpisRef, int typ, double stocktakingStartDate) throws SQLException {
        try (NamedFieldQuery q = session.createNamedFieldQuery("update inwkart set dWartZakPoInw = dWartStanZak where linwopisref = :LINWOPISREF")) {
            q.setLong("LINWOPISREF", inwOpisRef);
            q.executeUpdate();
        }

        // ntyp picks the difference algorithm, matching the branch in reckonupStocktaking.
        if (typ == 0) {
            stockDifferenciesAfterStandardStockTaking(inwOpisRef);
        } else if (typ == 1) {
            stockDifferenciesAfterSpecialStockTaking(inwOpisRef, stocktakingStartDate);
        }

        // Zeroes the value of products whose stock plus the signed quantities of linked type-27
        // documents nets to 0 at 3 decimals. Example: dstan 5 and one line with nzmianastanu -1
        // and dilosc 5 give 5+(-5)=0, so a nonzero dWartZakPoInw becomes 0.
        try (NamedFieldQuery q1 = session.createNamedFieldQuery("" +
                "\n\tupdate inwkart set dWartZakPoInw = 0 where lTowarRef" +
                "\n\tin" +
                "\n\t(" +
                "\n\t\tselect ik.lTowarRef from" +
                "\n\t\t(" +
                "\n\t\t\tselect dp.ltowarref, sum(dp.nzmianastanu * dp.dilosc) dilosc" +
                "\n\t\t\tfrom dokpoz dp, dok d" +
                "\n\t\t\twhere d.ldokref = dp.ldokref" +
                "\n\t\t\tand d.lpomocref =  :LINWOPISREF" +
                "\n\t\t\tand d.ntyp = 27" +
                "\n\t\t\tgroup by dp.ltowarref" +
                "\n\t\t) dpi," +
                "\n\t\tinwkart ik" +
                "\n\t\twhere ik.ltowarref = dpi.ltowarref" +
                "\n\t\tand round(ik.dstan, 3) + round(dpi.dilosc, 3) = 0" +
                "\n\t\tand ik.dwartzakpoinw <> 0" +
                "\n\t\tand ik.linwopisref =  :LINWOPISREF" +
                "\n\t) and lInwOpisRef =  :LINWOPISREF")) {
            q1.setLong("LINWOPISREF", inwOpisRef);
            q1.executeUpdate();
        }
    }
}
