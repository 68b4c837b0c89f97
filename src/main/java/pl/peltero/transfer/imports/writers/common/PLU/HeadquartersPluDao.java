/*
 * Extends PluDao for the headquarters database, where inserting and deleting codes go through
 * stored procedures in the mgrplu package. Reads add the dstempelczasowy column to the parent's
 * select field list. Every code read is stamped as a regular code and given its timestamp from
 * that column. Updates and markRegularPluAsNew set dstempelczasowy to borlandsysdate. The
 * constructor creates the procedures and the query after the parent's own setup, and close
 * releases the parent's resources before these.
 */
package pl.peltero.transfer.imports.writers.common.PLU;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.NotImplementedException;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Plu;

public class HeadquartersPluDao extends PluDao {
    public HeadquartersPluDao(ISession session) throws SQLException {
        super(session);
        insertPluProcedure = session.createStoredProc(insertPluProcedureCall);
        saveDeletedPluProcedure = session.createStoredProc(saveDeletedPluProcedureCall);
        deletePluProcedure = session.createStoredProc(deletePluProcedureCall);
        updateModificationTimeQuery = session.createNamedFieldQuery(updateModificationTimeSql);
    }

    @Override
    public void insertPlu(Plu plu) throws SQLException {
        // Parameter 1 is the :return_value placeholder of the call, so it must be registered as an
        // output before execute.
        insertPluProcedure.registerOutParameter(1, Types.NUMERIC);
        insertPluProcedure.setString("plu_code", plu.getSplu());
        insertPluProcedure.setLong("product_id", plu.getLtowarref());
        // New codes are inserted with blockade 0 and with no external id.
        insertPluProcedure.setInt("blockade", 0);
        insertPluProcedure.setInt("measure_unit", plu.getNjm());
        insertPluProcedure.setLong("external_id", null);
        insertPluProcedure.setInt("handling_type", plu.getTypobslugi());
        insertPluProcedure.setDouble("percentage_discount", plu.getPercentagediscount());
        insertPluProcedure.execute();
    }

    @Override
    public void markRegularPluAsNew(Long productId) throws SQLException {
        updateModificationTimeQuery.setLong("product_id", productId);
        // Touches every plu row of the product, resetting dstempelczasowy to borlandsysdate.
        updateModificationTimeQuery.executeQuery();
    }

    @Override
    public boolean productHasPluWithPrefix(String productIndex, String prefix, int pluLength) {
        // Always throws, so callers running against headquarters cannot rely on this check.
        throw new NotImplementedException();
    }

    @Override
    public String getSelectFieldNames() {
        return super.getSelectFieldNames() + ", dstempelczasowy";
    }

    @Override
    protected String getUpdateFields() {
        return super.getUpdateFields() + ", dstempelczasowy = borlandsysdate";
    }

    @Override
    public void markAllCodesToDelete(Long productId) throws SQLException {
        // Each code returned by getPlu is removed at once with killByVal, one procedure call per
        // code, and a product with no codes gets no calls.
        for (var plu : getPlu(productId)) {
            deletePlu(plu);
        }
    }

    @Override
    protected void setPluFields(Plu plu, ResultSet resultSet) throws SQLException {
        super.setPluFields(plu, resultSet);
        // The timestamp is read as a double, and the status is set to ZWYKLE for every row.
        plu.setTimestamp(resultSet.getDouble("dstempelczasowy"));
        plu.setStatus(PluStatus.ZWYKLE);
    }

    @Override
    public void saveDeletedPlu(Plu plu) throws SQLException {
        saveDeletedPluProcedure.setString("plu_code", plu.getSplu());
        saveDeletedPluProcedure.setLong("product_id", plu.getLtowarref());
        saveDeletedPluProcedure.execute();
    }

    @Override
    public void deletePlu(Plu plu) throws SQLException {
        // Deletes by code value alone, without the product id.
        deletePluProcedure.setString("plu_code", plu.getSplu());
        deletePluProcedure.execute();
    }

    @Override
    public void close() throws Exception {
        super.close();
        ResourceCloser.close(insertPluProcedure);
        ResourceCloser.close(saveDeletedPluProcedure);
        ResourceCloser.close(deletePluProcedure);
        ResourceCloser.close(updateModificationTimeQuery);
    }

    private final StoredProc insertPluProcedure;
    private final StoredProc saveDeletedPluProcedure;
    private final StoredProc deletePluProcedure;
    private final NamedFieldQuery updateModificationTimeQuery;

    private static final String insertPluProcedureCall = "{ :return_value = call mgrplu.addPlu( :plu_code, :product_id, :blockade, :measure_unit, :external_id, :handling_type, :percentage_discount) }";
    private static final String saveDeletedPluProcedureCall = "{ call mgrplu.save_deleted_plu(:plu_code, :product_id) }";
    private static final String deletePluProcedureCall = "{ call mgrplu.killByVal(:plu_code) }";

    private static final String updateModificationTimeSql = "\n update plu set dstempelczasowy = borlandsysdate\n where ltowarref = :product_id";
}
