/*
 * Adds, modifies and removes purchase conditions through three stored procedures of one database
 * package, prepared once in the constructor on the given session and reused for every call. Each
 * of insert, update and delete binds its parameters by position, with an INTEGER return value at
 * position 1, executes, and turns that return code into a ManagerResult. Bulk removal from now on
 * goes to a separate deletion manager. close releases the inherited resources first, then the
 * three procedures and that manager, so an instance must be closed once it is no longer needed. A
 * static helper works out a condition end date from a company attribute.
 */
package pl.peltero.business.warunki;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import pl.peltero.common.companyAttributes.dao.ICompanyAttributesDao;
import pl.peltero.common.companyAttributes.dao.oracle.CompanyAttributesDao;
import pl.peltero.db.ISession;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.entities.WarunekZakupu;

final public class ManagerWarunkowZakupuPS extends BaseConditionManager {

    /**
     * Statements are created here and reused, so each call below only rebinds parameters and
     * executes; a failure to prepare any of them surfaces as SQLException from the constructor.
     */
    public ManagerWarunkowZakupuPS(ISession session) throws SQLException {
	super(session);

        addWarZak = session.createStoredProc(
           "{?= call MGRMARKWARZAK.addCondition(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}"
          );

        updateWarZak = session.createStoredProc(
            "{? = call MGRMARKWARZAK.modifyCondition(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}"
           );

        deleteWarZak = session.createStoredProc(
            "{?= call MGRMARKWARZAK.kill(?, ?, ?, ?)}"
            );
        conditionDeletionManager = new HqConditionDeletionByTypeManager(session);
    }

    public ManagerResult insert(WarunekZakupu wz, Long kontraktRef, boolean bCorrectDates, boolean bDefragment, boolean bIgnoreTowarAttr, boolean bImportowany) throws SQLException {

        // Pre-increment makes the first call hit position 1 (the return value) and each setter the
        // next position, so adding, removing or reordering one line shifts every later parameter
        // against the procedure signature.
        int index = 0;

        addWarZak.registerOutParameter(++index, Types.INTEGER);

        addWarZak.setInt(++index, bCorrectDates ? 1 : 0);
        addWarZak.setInt(++index, bDefragment ? 1 : 0);
        addWarZak.setInt(++index, bIgnoreTowarAttr ? 1 : 0);
        addWarZak.setLong(++index, wz.getLtowarref());
        addWarZak.setLong(++index, wz.getLdostawcaref());
        addWarZak.setLong(++index, wz.getLpromoref());
        addWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDataod()));
        addWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDatado()));
        addWarZak.setInt(++index, 0);
        addWarZak.setLong(++index, wz.getLuzytkref());
        // The current moment is passed, converted by DateTime.getTDateTime to the same double form
        // used for the validity dates above.
        addWarZak.setDouble(++index, DateTime.getTDateTime(new Date()));
        addWarZak.setInt(++index, wz.getByblokada());
        addWarZak.setDouble(++index, wz.getDcenazak());
        addWarZak.setLong(++index, wz.getLwarzakcentrref());
        addWarZak.setLong(++index, kontraktRef);
        addWarZak.setString(++index, wz.getSindextowarudost());
        addWarZak.setInt(++index, wz.getNjmzam());
        addWarZak.setDouble(++index, wz.getDsztukwopak());
        addWarZak.setDouble(++index, wz.getDcenakat());
        addWarZak.setInt(++index, 0); // sourcetype
        addWarZak.setString(++index, wz.getSextmagazyn());
        addWarZak.setInt(++index, wz.getNpriority());
        addWarZak.setDouble(++index, wz.getDsugcenasprz());
        addWarZak.setDouble(++index, wz.getDrabatustalony());
        addWarZak.setDouble(++index, wz.getDcenazakcentrali());
        addWarZak.setInt(++index, wz.getBofertowy());
        addWarZak.setString(++index, wz.getSbean());
        addWarZak.setLong(++index, wz.getCurrencyid());
        addWarZak.setLong(++index, wz.getSourcesupplierid());
        addWarZak.setClob(++index, wz.getPurchasevariant());
        addWarZak.setInt(++index, wz.getClearancesale());
        addWarZak.setDouble(++index, wz.getLogisticminimum());
        addWarZak.setClob(++index, wz.getAdditional_info_xml());
        addWarZak.setLong(++index, wz.getPrice_list_id());
        // Thirty-five input parameters follow the return value, so this flag ends at position 36.
        addWarZak.setInt(++index, bImportowany ? 1 : 0);

        addWarZak.execute();

        // dopisanie towaru do listy w sesji
        insertProduct(wz.getLtowarref());

        // insertProduct runs before the result is read, so the product is recorded whatever code
        // the procedure returned; only an SQLException from execute skips it.
        return ManagerResult.getManagerResult(addWarZak.getInt(1));
    }

    /**
     * Unlike insert, this binds getLwarzakref first to identify the existing condition, adds
     * bRestoreOverlayed, and does not call insertProduct.
     */
    public ManagerResult update(WarunekZakupu wz, Long kontraktRef, boolean bCorrectDates, boolean bRestoreOverlayed, boolean bDefragment, boolean bIgnoreTowarAttr,
            boolean bNoweWarunkiOdJutra) throws SQLException {

        int index = 0;

        updateWarZak.registerOutParameter(++index, Types.INTEGER);

        updateWarZak.setLong(++index, wz.getLwarzakref());
        updateWarZak.setInt(++index, bCorrectDates ? 1 : 0);
        updateWarZak.setInt(++index, bRestoreOverlayed ? 1 : 0);
        updateWarZak.setInt(++index, bDefragment ? 1 : 0);
        updateWarZak.setInt(++index, bIgnoreTowarAttr ? 1 : 0);
        updateWarZak.setLong(++index, wz.getLtowarref());
        updateWarZak.setLong(++index, wz.getLdostawcaref());
        updateWarZak.setLong(++index, wz.getLpromoref());
        updateWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDataod()));
        updateWarZak.setDouble(++index, DateTime.getTDateTime(wz.getDatado()));
        // Same constant slot as in insert, but bound with setLong here instead of setInt.
        updateWarZak.setLong(++index, 0);
        updateWarZak.setLong(++index, wz.getLuzytkref());
        updateWarZak.setDouble(++index, DateTime.getTDateTime(new Date()));
        updateWarZak.setInt(++index, wz.getByblokada());
        updateWarZak.setDouble(++index, wz.getDcenazak());
        updateWarZak.setLong(++index, wz.getLwarzakcentrref());
        updateWarZak.setLong(++index, kontraktRef);
        updateWarZak.setString(++index, wz.getSindextowarudost());
        updateWarZak.setInt(++index, wz.getNjmzam());
        updateWarZak.setDouble(++index, wz.getDsztukwopak());
        updateWarZak.setDouble(++index, wz.getDcenakat());
        updateWarZak.setLong(++index, 0);  // sourcetype
        updateWarZak.setString(++index, wz.getSextmagazyn());
        updateWarZak.setInt(++index, wz.getNpriority());
        updateWarZak.setDouble(++index, wz.getDsugcenasprz());
        updateWarZak.setDouble(++index, wz.getDrabatustalony());
        updateWarZak.setDouble(++index, wz.getDcenazakcentrali());
        updateWarZak.setInt(++index, wz.getBofertowy());
        updateWarZak.setString(++index, wz.getSbean());
        updateWarZak.setLong(++index, wz.getCurrencyid());
        updateWarZak.setLong(++index, wz.getSourcesupplierid());
        updateWarZak.setClob(++index, wz.getPurchasevariant());
        updateWarZak.setInt(++index, wz.getClearancesale());
        updateWarZak.setDouble(++index, wz.getLogisticminimum());
        updateWarZak.setClob(++index, wz.getAdditional_info_xml());
        updateWarZak.setLong(++index, wz.getPrice_list_id());
        // Unlike the other flags, false is sent as -1 rather than 0; this is the 37th input,
        // position 38.
        updateWarZak.setLong(++index, bNoweWarunkiOdJutra ? 1 : -1);

        updateWarZak.execute();

        return ManagerResult.getManagerResult(updateWarZak.getInt(1));
    }

    /**
     * Only getLwarzakref is read from the condition; every other field of it is ignored here.
     */
    public ManagerResult delete(WarunekZakupu wz, boolean bRestoreOverlayed, boolean bDefragment, boolean bIgnoreTowarAttr) throws SQLException {
        int index = 0;

        deleteWarZak.registerOutParameter(++index, Types.INTEGER);

        deleteWarZak.setLong(++index, wz.getLwarzakref());
        deleteWarZak.setInt(++index, bRestoreOverlayed ? 1 : 0);
        deleteWarZak.setInt(++index, bDefragment ? 1 : 0);
        deleteWarZak.setInt(++index, bIgnoreTowarAttr ? 1 : 0);

        deleteWarZak.execute();

        return ManagerResult.getManagerResult(deleteWarZak.getInt(1));
    }

    /**
     * Goes through the deletion manager created in the constructor, not through the procedure
     * named by getDeleteAllFromNowProcedureName.
     */
    public void deleteAllFromNow(SupportedHqConditionType conditionType) throws SQLException {
        conditionDeletionManager.deleteAllPurchaseConditionsFromNow(conditionType);
    }

    /**
     * Zamyka wszystkie procedury.
     */
    @Override
    public void close() throws SQLException {
        // ResourceCloser is applied to each resource in turn.
        super.close();

        ResourceCloser.close(addWarZak);
        ResourceCloser.close(updateWarZak);
        ResourceCloser.close(deleteWarZak);
        ResourceCloser.close(conditionDeletionManager);
    }

    /**
     * Zwraca date zakonczenia obowiazywania warunku na podstawie modyfikowalnego atrybutu firmy.
     * Atrybut nie przyjmuje wartosci, co powoduje zwrocenie daty maksymalnej.
     * Atrybut przyjmuje wartosci, co powoduje zwrocenie zadeklarowanej daty.
     *
     * @param session
     * @param companyId
     * @param conditionBeginDate
     * @return data zakonczenia lub data maksymalna
     * @throws SQLException
     */
    public static Date getEndingDateForCondition(ISession session, Long companyId, Date conditionBeginDate) throws SQLException {
        // Outcomes: blank value gives MAX_DATE; a non-negative integer n gives conditionBeginDate
        // plus n days, e.g. "30" gives the date 30 days after the begin date; a negative number
        // such as "-1" gives MAX_DATE; text that Integer.parseInt rejects, such as "abc" or "30 "
        // with a trailing space, is caught below and also gives MAX_DATE. An SQLException from the
        // DAO is not caught and propagates.
        Date conditionEndDate;
        try {
            // try-with-resources closes the DAO before the NumberFormatException handler runs.
            try (ICompanyAttributesDao dao = new CompanyAttributesDao(session)) {
                String attributeValue = dao.getAttributeValue("Okres obowi\u0105zywania automatycznie za\u0142o\u017conego warunku zakupu", companyId);
                if (StringTools.isBlank(attributeValue))
                    conditionEndDate = DateTime.getDate(DateTime.MAX_DATE);
                else {
                    int conditionPeriod = Integer.parseInt(attributeValue);
                    if (conditionPeriod >= 0) {
                        conditionEndDate = DateTime.addDays(conditionBeginDate, conditionPeriod);
                    } else {
                        conditionEndDate = DateTime.getDate(DateTime.MAX_DATE);
                    }
                }
            }
        } catch (NumberFormatException e) {
            conditionEndDate = DateTime.getDate(DateTime.MAX_DATE);
        }
        return conditionEndDate;
    }

    /**
     * Tells the base class which procedure to use for defragmentation.
     */
    @Override
    protected String getDefragProcedureName() {
        return "MGRMARKWARZAK.DefragmentCollectedProducts";
    }

    /**
     * Procedure name supplied to the base class for its own delete-from-today path.
     */
    @Override
    protected String getDeleteAllFromNowProcedureName() {
        return "MGRMARKWARZAK.deleteAllFromToday";
    }

    /**
     * Package-visible, assigned once in the constructor and released in close.
     */
    StoredProc addWarZak;
    StoredProc updateWarZak;
    StoredProc deleteWarZak;
    HqConditionDeletionByTypeManager conditionDeletionManager;
}
