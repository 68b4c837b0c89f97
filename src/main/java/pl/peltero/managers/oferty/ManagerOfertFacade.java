package pl.peltero.managers.oferty;

import java.sql.ResultSet;

import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.PreparedQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.GUIDGenerator;

/**
 * Facade class for ManagerOfert.
 * Performs operations with exception handling.
 */
public final class ManagerOfertFacade {
    /**
     * Result code for positive operation result.
     */
    public static final int resOK = 1;
    /**
     * Result code for bad date range
     */
    public static final int resBadDateRange = 2;
    /**
     * Result code for re date range in pas
     */
    public static final int reDateRangeInPas = 3;
    /**
     * Result code for not found
     */
    public static final int resNotFound = 4;

    /**
     * Adds record to database in a new session and commits it.
     *
     * @param p_lOfertaRef ReferenceObject ID
     * @param p_lDostawcaRef ReferenceObject ID
     * @param p_sNazwa string
     * @param p_dataOd int
     * @param p_dataDo int
     * @param p_GUID string
     * @param p_bLokalny boolean
     * @param p_nPriorytet int
     * @param p_bDeleted boolean
     * @param p_currencyId ReferenceObject ID
     * @param defaultGamaRef ReferenceObject ID
     * @param defaultUpust1 double
     * @param defaultUpust2 double
     * @param defaultUpust3 double
     * @param defaultKoszty double
     * @param defaultDeferredLogisticCost double
     * @param defaultJmZam int
     * @param defaultExtMagazyn string
     * @param priceListId ReferenceObject ID
     * @return int the op status
     * @throws Exception when operation failed
     * @see ManagerOfertFacade#resOK
     * @see ISession
     * @see Session
     */
    public static int add(final long p_lOfertaRef, final long p_lDostawcaRef, final String p_sNazwa,
                          final double p_dataOd, final double p_dataDo, final double p_dCzasMod,
                          final double p_ExportModificationTime, final String p_GUID, final int p_bLokalny,
                          final int p_nPriorytet, final int p_bDeleted, final int p_nRebateCalculationType,
                          final long p_currencyId, final Long defaultGamaRef, final double defaultUpust1,
                          final double defaultUpust2, final double defaultUpust3, final double defaultKoszty,
                          final double defaultDeferredLogisticCost, final int defaultJmZam, final String defaultExtMagazyn,
                          final Long priceListId) throws Exception {
        // If add or the commit throws, the session is closed without a commit.
        try (Session session = new Session()) {
            int result = add(session, p_lOfertaRef, p_lDostawcaRef, p_sNazwa, p_dataOd, p_dataDo, p_dCzasMod,
                  p_ExportModificationTime, p_GUID, p_bLokalny, p_nPriorytet, p_bDeleted, p_nRebateCalculationType,
                  p_currencyId, defaultGamaRef, defaultUpust1, defaultUpust2, defaultUpust3, defaultKoszty,
                  defaultDeferredLogisticCost, defaultJmZam, defaultExtMagazyn, priceListId);
            session.commit();
            return result;
        }
    }

    /**
     * Adds record to database, using already opened transaction <code>ISession</code>
     *
     * @param p_lOfertaRef ReferenceObject ID
     * @param p_lDostawcaRef ReferenceObject ID
     * @param p_sNazwa string
     * @param p_dataOd int
     * @param p_dataDo int
     * @param p_GUID string
     * @param p_bLokalny boolean
     * @param p_nPriorytet int
     * @param p_bDeleted boolean
     * @param p_currencyId ReferenceObject ID
     * @param defaultGamaRef ReferenceObject ID
     * @param defaultUpust1 double
     * @param defaultUpust2 double
     * @param defaultUpust3 double
     * @param defaultKoszty double
     * @param defaultDeferredLogisticCost double
     * @param defaultJmZam int
     * @param defaultExtMagazyn string
     * @param priceListId ReferenceObject ID
     * @return <code>resOK</code>
     * @throws Exception
     * @see ManagerOfertFacade#resOK
     * @see ISession
     * @see Session
     */
    public static int add(final ISession session,
                          final long p_lOfertaRef, final long p_lDostawcaRef, final String p_sNazwa,
                          final double p_dataOd, final double p_dataDo, final double p_dCzasMod,
                          final double p_ExportModificationTime, final String p_GUID, final int p_bLokalny,
                          final int p_nPriorytet, final int p_bDeleted, final int p_nRebateCalculationType,
                          final long p_currencyId, final Long defaultGamaRef, final double defaultUpust1,
                          final double defaultUpust2, final double defaultUpust3, final double defaultKoszty,
                          final double defaultDeferredLogisticCost, final int defaultJmZam, final String defaultExtMagazyn,
                          final Long priceListId) throws Exception {
        try (IManagerOfertDAO dao = new ManagerOfertOracleDAO(session)) {
            // The result of the check is not used, so a priority clash can stop the insert only by
            // throwing. Dates are truncated toward zero both for the check and for the stored
            // values, e.g. 100.75 becomes 100.
            dao.checkDuplicatedPriority(p_lOfertaRef, p_lDostawcaRef, (int)p_dataOd, (int)p_dataDo, p_nPriorytet);

            ManagerOfert mgr = new ManagerOfert(dao);
            Oferta oferta = new Oferta();

            oferta.setLOfertaRef(p_lOfertaRef);
            oferta.setLDostawcaRef(p_lDostawcaRef);
            oferta.setSNazwa(p_sNazwa);
            oferta.setDataOd((int)p_dataOd);
            oferta.setDataDo((int)p_dataDo);
            oferta.setDCzasMod(p_dCzasMod);
            oferta.setExportModificationTime(p_ExportModificationTime);
            oferta.setGUID(p_GUID);
            // Any nonzero value counts as true, e.g. 2 marks the offer as local; p_bDeleted below
            // follows the same rule.
            if (p_bLokalny == 0) oferta.setBLokalny(false);
                else oferta.setBLokalny(true);
            oferta.setNPriorytet(p_nPriorytet);
            if (p_bDeleted == 0) oferta.setBDeleted(false);
                else oferta.setBDeleted(true);
            oferta.setNRebateCalculationType(p_nRebateCalculationType);
            oferta.setCurrencyId(p_currencyId);
            oferta.setPriceListId(priceListId);
            oferta.setDefaultGamaRef(defaultGamaRef);
            oferta.setDefaultUpust1(defaultUpust1);
            oferta.setDefaultUpust2(defaultUpust2);
            oferta.setDefaultUpust3(defaultUpust3);
            oferta.setDefaultKoszty(defaultKoszty);
            oferta.setDefaultDeferredLogisticCost(defaultDeferredLogisticCost);
            oferta.setDefaultJmZam(defaultJmZam);
            oferta.setDefaultExtMagazyn(defaultExtMagazyn);

            mgr.insert(oferta);
        }
        // Always resOK; every failure surfaces as an exception.
        return resOK;
    }

    /**
     * Modifies one record in database, using already opened transaction session, and commits it.
     *
     * @param session Session
     * @param p_lOfertaRef ReferenceObject ID
     * @param p_lDostawcaRef ReferenceObject ID
     * @param p_sNazwa string
     * @param p_dataOd int
     * @param p_dataDo int
     * @param p_GUID string
     * @param p_bLokalny boolean
     * @param p_nPriorytet int
     * @param p_bDeleted boolean
     * @param p_currencyId ReferenceObject ID
     * @param defaultGamaRef ReferenceObject ID
     * @param defaultUpust1 double
     * @param defaultUpust2 double
     * @param defaultUpust3 double
     * @param defaultKoszty double
     * @param defaultDeferredLogisticCost double
     * @param defaultJmZam int
     * @param defaultExtMagazyn string
     * @param priceListId ReferenceObject ID
     * @return <code>resOK</code>
     * @throws Exception
     * @see ManagerOfertFacade#resOK
     * @see Session
     * @see ISession
     */
    public static int modify(final ISession session,
                              final long p_lOfertaRef, final long p_lDostawcaRef, final String p_sNazwa,
                              final double p_dataOd, final double p_dataDo, final double p_dCzasMod,
                              final double p_ExportModificationTime, final String p_GUID, final int p_bLokalny,
                              final int p_nPriorytet, final int p_bDeleted, final int p_nRebateCalculationType,
                              final long p_currencyId, final Long defaultGamaRef, final double defaultUpust1,
                              final double defaultUpust2, final double defaultUpust3, final double defaultKoszty,
                              final double defaultDeferredLogisticCost, final int defaultJmZam, final String defaultExtMagazyn,
                              final Long priceListId) throws Exception {
        try (IManagerOfertDAO dao = new ManagerOfertOracleDAO(session)) {
             // The same priority check as in add runs before the update, so a clash leaves the row
             // unchanged.
             dao.checkDuplicatedPriority(p_lOfertaRef, p_lDostawcaRef, (int)p_dataOd, (int)p_dataDo, p_nPriorytet);

             ManagerOfert mgr = new ManagerOfert(dao);
             Oferta oferta = new Oferta();

             oferta.setLOfertaRef(p_lOfertaRef);
             oferta.setLDostawcaRef(p_lDostawcaRef);
             oferta.setSNazwa(p_sNazwa);
             oferta.setDataOd((int)p_dataOd);
             oferta.setDataDo((int)p_dataDo);
             oferta.setDCzasMod(p_dCzasMod);
             oferta.setExportModificationTime(p_ExportModificationTime);
             oferta.setGUID(p_GUID);
             if (p_bLokalny == 0) oferta.setBLokalny(false);
             else oferta.setBLokalny(true);
             oferta.setNPriorytet(p_nPriorytet);
             if (p_bDeleted == 0) oferta.setBDeleted(false);
             else oferta.setBDeleted(true);
             oferta.setNRebateCalculationType(p_nRebateCalculationType);
             oferta.setCurrencyId(p_currencyId);
             oferta.setPriceListId(priceListId);
             oferta.setDefaultGamaRef(defaultGamaRef);
             oferta.setDefaultUpust1(defaultUpust1);
             oferta.setDefaultUpust2(defaultUpust2);
             oferta.setDefaultUpust3(defaultUpust3);
             oferta.setDefaultKoszty(defaultKoszty);
             oferta.setDefaultDeferredLogisticCost(defaultDeferredLogisticCost);
             oferta.setDefaultJmZam(defaultJmZam);
             oferta.setDefaultExtMagazyn(defaultExtMagazyn);

             mgr.update(oferta);
             // This commits the session passed in, so any earlier uncommitted work in that session
             // also becomes permanent here. add(ISession) leaves committing to the caller.
             session.commit();
        }
        return resOK;
    }

    /**
     * Modifies one record in database in a new session and commits it.
     *
     * @return <code>resOK</code>
     * @throws Exception
     * @see ManagerOfertFacade#resOK
     * @see Session
     */
    public static int modify(final long p_lOfertaRef, final long p_lDostawcaRef, final String p_sNazwa,
            final double p_dataOd, final double p_dataDo, final double p_dCzasMod,
            final double p_ExportModificationTime, final String p_GUID, final int p_bLokalny,
            final int p_nPriorytet, final int p_bDeleted, final int p_nRebateCalculationType,
            final long p_currencyId, final Long defaultGamaRef, final double defaultUpust1,
            final double defaultUpust2, final double defaultUpust3, final double defaultKoszty,
            final double defaultDeferredLogisticCost, final int defaultJmZam, final String defaultExtMagazyn,
            final Long priceListId) throws Exception {

        try (Session session = new Session()) {
            modify(session, p_lOfertaRef, p_lDostawcaRef, p_sNazwa, p_dataOd, p_dataDo, p_dCzasMod, p_ExportModificationTime,
                    p_GUID, p_bLokalny, p_nPriorytet, p_bDeleted, p_nRebateCalculationType, p_currencyId, defaultGamaRef,
                    defaultUpust1, defaultUpust2, defaultUpust3, defaultKoszty, defaultDeferredLogisticCost, defaultJmZam,
                    defaultExtMagazyn, priceListId);
            session.commit();
            return resOK;
        }
    }

    /**
     * Deletes one record from database in a new session and commits it.
     *
     * @return <code>resOK</code>
     * @throws Exception
     * @see ManagerOfertFacade#resOK
     * @see Session
     */
    public static int delete(final long p_lOfertaRef) throws Exception {

        // Resources close in reverse order, the DAO before the session. If delete throws, nothing
        // is committed.
        try (Session session = new Session();
             IManagerOfertDAO dao = new ManagerOfertOracleDAO(session)) {

            ManagerOfert mgr = new ManagerOfert(dao);
            // Only the key is set; delete loads the rest of the offer.
            Oferta oferta = new Oferta();
            oferta.setLOfertaRef(p_lOfertaRef);
            mgr.delete(oferta);
            session.commit();

        }
        return resOK;
    }

    /**
     * Modifies or adds record in database using <code>ISession</code>, in transaction controlled explicitly
     * by session.
     *
     * @return id of the added or modified offer
     * @throws Exception
     * @see ISession
     * @see Session
     */
    public static Long addOrModifyByGUID(final ISession session,
                                       final long p_lDostawcaRef, final String p_sNazwa, final double p_dataOd, final double p_dataDo,
                                       final double p_dCzasMod, final double p_ExportModificationTime, final String p_GUID,
                                       final int p_bLokalny, final int p_nPriorytet, final int p_bDeleted, final int p_nRebateCalculationType,
                                       final long p_currencyId, final Long defaultGamaRef, final double defaultUpust1,
                                       final double defaultUpust2, final double defaultUpust3, final double defaultKoszty,
                                       final double defaultDeferredLogisticCost, final int defaultJmZam, final String defaultExtMagazyn,
                                       final Long priceListId) throws Exception {
        // Only the first row with this GUID is used; any further rows with the same GUID are
        // ignored.
        try (NamedFieldQuery pq = session.createNamedFieldQuery("SELECT lOfertaRef FROM oferta WHERE GUID = :guid")) {
            pq.setString("guid", p_GUID);
            ResultSet rs = pq.executeQuery();
            Long offerId;
            if (rs.next() == false) {
                // A new key is taken only when no row has this GUID; an existing offer keeps its
                // key.
                offerId = AutoIncGetter.getInstance().get();
                // Nothing is committed on this path, so the caller must commit the session. On the
                // other path, modify commits the session itself.
                add(session, offerId, p_lDostawcaRef, p_sNazwa, p_dataOd, p_dataDo, p_dCzasMod,
                        p_ExportModificationTime, p_GUID, p_bLokalny, p_nPriorytet, p_bDeleted, p_nRebateCalculationType,
                        p_currencyId, defaultGamaRef, defaultUpust1, defaultUpust2, defaultUpust3, defaultKoszty, defaultDeferredLogisticCost,
                        defaultJmZam, defaultExtMagazyn, priceListId);
            } else {
                offerId = rs.getLong("lOfertaRef");
                modify(session,offerId, p_lDostawcaRef, p_sNazwa, p_dataOd, p_dataDo, p_dCzasMod,
                        p_ExportModificationTime, p_GUID, p_bLokalny, p_nPriorytet, p_bDeleted, p_nRebateCalculationType,
                        p_currencyId, defaultGamaRef, defaultUpust1, defaultUpust2, defaultUpust3, defaultKoszty,
                        defaultDeferredLogisticCost, defaultJmZam, defaultExtMagazyn, priceListId);
            }
            return offerId;
        }
    }

    /**
     * Modifies or adds record in database in a new session and commits it.
     *
     * @return <code>resOK</code>
     * @throws Exception
     * @see ManagerOfertFacade#resOK
     * @see Session
     */
    public static int addOrModifyByGUID(final long p_lDostawcaRef, final String p_sNazwa, final double p_dataOd, final double p_dataDo,
                                        final double p_dCzasMod, final double p_ExportModificationTime, final String p_GUID,
                                        final int p_bLokalny, final int p_nPriorytet, final int p_bDeleted, final int p_nRebateCalculationType,
                                        final long p_currencyId, final Long defaultGamaRef, final double defaultUpust1,
                                        final double defaultUpust2, final double defaultUpust3, final double defaultKoszty,
                                        final double defaultDeferredLogisticCost, final int defaultJmZam, final String defaultExtMagazyn,
                                        final Long priceListId) throws Exception {
        try (Session session = new Session()) {
            addOrModifyByGUID(session, p_lDostawcaRef, p_sNazwa, p_dataOd, p_dataDo, p_dCzasMod, p_ExportModificationTime, p_GUID,
                    p_bLokalny, p_nPriorytet, p_bDeleted, p_nRebateCalculationType, p_currencyId, defaultGamaRef, defaultUpust1,
                    defaultUpust2, defaultUpust3, defaultKoszty, defaultDeferredLogisticCost, defaultJmZam, defaultExtMagazyn,
                    priceListId);
            session.commit();
            // Returns resOK, not the offer id; the ISession overload returns the id.
            return resOK;
        }
    }

    /**
     * Creates a new offer and clones items from the given one.
     *
     * @return <code>resOK</code> or <code>resNotFound</code>
     */
    public static int clone(final long p_lSrcOfertaRef, final long p_lDstOfertaRef, final String p_sNazwa,
                            final double p_dataOd, final double p_dataDo, final double p_dCzasMod, final int p_nNewPriority) throws Exception {
        try (Session session = new Session(); IManagerOfertDAO dao = new ManagerOfertOracleDAO(session);
            PreparedQuery pq = session.createPreparedQuery("SELECT lDostawcaRef, " +
                                                           "DomyslnyGamaRef, " +
                                                           "DomyslnyUpust1," +
                                                           "DomyslnyUpust2, " +
                                                           "DomyslnyUpust3, " +
                                                           "DomyslneKoszty, " +
                                                           "dDefaultDeferredLogisticCost, " +
                                                           "DomyslnaJmZam, " +
                                                           "DomyslnyExtMagazyn," +
                                                           "nRebateCalculationType, " +
                                                           "currencyId, " +
                                                           "price_list_id " +
                                                           "FROM Oferta WHERE lOfertaRef = " + p_lSrcOfertaRef + " AND bDeleted = 0")) {
            BoxingResultSet rs = new BoxingResultSet(pq.executeQuery());
            // Returns before anything is written when the source row is missing or marked deleted.
            if (rs.next() == false) return resNotFound;

            try (GUIDGenerator gg = new GUIDGenerator(session)) {
                Long defaultGamaRef = rs.getLongObject("DomyslnyGamaRef");
                Long priceListId = rs.getLongObject("price_list_id");
                // This overload of add opens its own session and commits it, so the new offer is
                // stored before its positions are copied in this method's session. If copyOfferPos
                // or the commit below fails, the offer remains without positions. The copy gets a
                // fresh GUID, the local flag 1, the deleted flag 0, p_dCzasMod as both
                // modification and export time, and p_nNewPriority. The other defaults come from
                // the source row.
                add(p_lDstOfertaRef,
                    rs.getLong("lDostawcaRef"),
                    p_sNazwa,
                    p_dataOd,
                    p_dataDo,
                    p_dCzasMod,
                    p_dCzasMod,
                    gg.generate(),
                    1,
                    p_nNewPriority,
                    0,
                    rs.getInt("nRebateCalculationType"),
                    rs.getLong("currencyId"),
                    defaultGamaRef,
                    rs.getDouble("DomyslnyUpust1"),
                    rs.getDouble("DomyslnyUpust2"),
                    rs.getDouble("DomyslnyUpust3"),
                    rs.getDouble("DomyslneKoszty"),
                    rs.getDouble("dDefaultDeferredLogisticCost"),
                    rs.getInt("DomyslnaJmZam"),
                    rs.getString("DomyslnyExtMagazyn"),
                    priceListId);
                // The source positions go into the offer just committed by add, and p_dCzasMod is
                // passed along with them.
                dao.copyOfferPos(p_lDstOfertaRef, p_dCzasMod, p_lSrcOfertaRef);
                session.commit();
                return resOK;
            }
        }
    }

    /**
     * Splits one record in database creating two records: the existing one ending the day before p_data
     * and a new one, cloned from it, starting at p_data.
     *
     * @return <code>resOK</code>, <code>resBadDateRange</code> or <code>resNotFound</code>
     * @throws Exception
     * @see ManagerOfertFacade#resOK
     * @see ManagerOfertFacade#resNotFound
     * @see ManagerOfertFacade#resBadDateRange
     * @see Session
     */
    public static int split(final long p_lSrcOfertaRef, final long p_lDstOfertaRef, final String p_sNazwa,
                            final double p_data, final double p_dCzasMod) throws Exception {
        try (Session session = new Session();
            PreparedQuery pq = session.createPreparedQuery("SELECT lDostawcaRef, " +
                    "sNazwa, " +
                    "dataOd, " +
                    "dataDo, " +
                    "guid," +
                    "bLokalny, " +
                    "nPriorytet, " +
                    "DomyslnyGamaRef, " +
                    "DomyslnyUpust1," +
                    "DomyslnyUpust2, " +
                    "DomyslnyUpust3, " +
                    "DomyslneKoszty, " +
                    "dDefaultDeferredLogisticCost, " +
                    "DomyslnaJmZam, " +
                    "DomyslnyExtMagazyn," +
                    "nRebateCalculationType, " +
                    "currencyId, " +
                    "price_list_id " +
                    "FROM Oferta WHERE lOfertaRef = " + p_lSrcOfertaRef + " AND bDeleted = 0")) {
            BoxingResultSet rs = new BoxingResultSet(pq.executeQuery());
            // Returns before anything is written when the source row is missing or marked deleted.
            if (rs.next() == false) return resNotFound;

            // Split dates are valid from dataOd + 1 to dataDo inclusive, so each part keeps at
            // least one day. Example: with dataOd 100 and dataDo 130, p_data may be 101 to 130. A
            // p_data of 110 leaves the source at 100..109 and the new offer at 110..130.
            if (p_data < (rs.getDouble("dataOd") + 1) || p_data > rs.getDouble("dataDo"))
                return resBadDateRange;

            // Read as Long objects because add and modify take these two references as Long,
            // unlike the other references.
            Long defaultGamaRef = rs.getLongObject("DomyslnyGamaRef");
            Long priceListId = rs.getLongObject("price_list_id");
            // This overload opens and commits its own session, so the write is permanent before
            // clone runs. Everything except the end date, the two modification times and the
            // deleted flag (always 0) is written back as read.
            modify(p_lSrcOfertaRef,
                    rs.getLong("lDostawcaRef"),
                    rs.getString("sNazwa"),
                    rs.getDouble("dataOd"),
                    p_data - 1,
                    p_dCzasMod,
                    p_dCzasMod,
                    rs.getString("guid"),
                    rs.getInt("bLokalny"),
                    rs.getInt("nPriorytet"),
                    0,
                    rs.getInt("nRebateCalculationType"),
                    rs.getInt("currencyId"),
                    defaultGamaRef,
                    rs.getDouble("DomyslnyUpust1"),
                    rs.getDouble("DomyslnyUpust2"),
                    rs.getDouble("DomyslnyUpust3"),
                    rs.getDouble("DomyslneKoszty"),
                    rs.getDouble("dDefaultDeferredLogisticCost"),
                    rs.getInt("domyslnaJmZam"),
                    rs.getString("DomyslnyExtMagazyn"),
                    priceListId);
            // The source has already been shortened and committed by modify in its own session.
            // Clone rereads the source in yet another session, so it sees the shortened row, and
            // the new range p_data..dataDo no longer overlaps it. The end date is taken from the
            // result set read before the change, so it is the source's original dataDo. If clone
            // throws, the source stays shortened and no new offer exists.
            int rc = clone(p_lSrcOfertaRef, p_lDstOfertaRef, p_sNazwa, p_data, rs.getDouble("dataDo"), p_dCzasMod,
                    rs.getInt("nPriorytet"));
            // The writes above were already committed in their own sessions; this session has only
            // been used for reading.
            session.commit();
            return rc;
        }
    }

}
