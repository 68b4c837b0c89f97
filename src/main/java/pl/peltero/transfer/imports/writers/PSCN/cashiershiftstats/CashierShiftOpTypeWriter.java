/*
 * Copies cashier shift operation types into the cashiershiftoptype table, inserting each one only
 * when no row with its guid exists yet, so importing the same types again adds no duplicate rows.
 * Both statements are created in init and closed in close.
 */
package pl.peltero.transfer.imports.writers.PSCN.cashiershiftstats;

import java.sql.ResultSet;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.cashiershiftstats.CashierShiftOpType;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CashierShiftOpTypeWriter implements IEntityWriter {
    private NamedFieldQuery insertShiftOpTypeStmt;
    private NamedFieldQuery selectCashierShiftOpTypeByGuid;

    @Override
    public void close() throws Exception {
        ResourceCloser.close(insertShiftOpTypeStmt);
        ResourceCloser.close(selectCashierShiftOpTypeByGuid);
    }

    @Override
    public void init(Import imp) throws Exception {
        insertShiftOpTypeStmt = imp.getSession().createNamedFieldQuery(getInsertShiftOpTypeSql());
        // Used only as an existence test: any returned row means the guid is already stored.
        selectCashierShiftOpTypeByGuid = imp.getSession().createNamedFieldQuery("select 1 from cashiershiftoptype where guid = :guid");
    }

    private String getInsertShiftOpTypeSql() {
        return "\n insert into CASHIERSHIFTOPTYPE\n (\n \tLCASHIERSHIFTOPTYPEREF,\n \tSOPNAME,\n \tNDRAWERVALUESIGN,\n \tNSALEVALUESIGN,\n \tGUID,\n \tNORDERINGVALUE\n )\n values\n (\n \t:LCASHIERSHIFTOPTYPEREF,\n \t:SOPNAME,\n \t:NDRAWERVALUESIGN,\n \t:NSALEVALUESIGN,\n \t:GUID,\n \t:NORDERINGVALUE\n )";
    }

    @Override
    public void write(Object entity) throws Exception {
        // The cast fails for any entity that is not a CashierShiftOpType.
        CashierShiftOpType opType = (CashierShiftOpType) entity;

        selectCashierShiftOpTypeByGuid.setString("guid", opType.getGuid());
        ResultSet rset = selectCashierShiftOpTypeByGuid.executeQuery();

        if (!rset.next()) {
            // New rows take their key from the shared AutoIncGetter; the guid is stored alongside
            // it and is what later writes check against.
            insertShiftOpTypeStmt.setLong("LCASHIERSHIFTOPTYPEREF", AutoIncGetter.getInstance().get());
            insertShiftOpTypeStmt.setString("SOPNAME", opType.getName());
            insertShiftOpTypeStmt.setInt("NDRAWERVALUESIGN", opType.getDrawervaluesign());
            insertShiftOpTypeStmt.setInt("NSALEVALUESIGN", opType.getSalevaluesign());
            insertShiftOpTypeStmt.setString("GUID", opType.getGuid());
            insertShiftOpTypeStmt.setInt("NORDERINGVALUE", opType.getOrderingvalue());

            insertShiftOpTypeStmt.execute();
        }
    }
}
