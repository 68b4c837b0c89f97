/*
 * Upserts a store's insurance policies into InsurancePolicy, with one MERGE per entity keyed on
 * the shop and the policy number. init prepares the statement once on the import's session. write
 * binds the entity's fields and runs it, so a policy sent again rewrites its transaction date,
 * value, destination and validity dates instead of adding a row.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.InsurancePolicy;
import pl.peltero.transfer.imports.writers.IEntityWriter;

/**
 * 
 * Zapis polis ubezpieczeniowych sklepu (merge po sklepie i numerze polisy)
 * 
 */
public final class InsurancePolicyWriter implements IEntityWriter {

    private NamedFieldQuery merge;
    private Import imp;

    @Override
    public void init(Import imp) throws Exception {

        this.imp = imp;
        // The bound values form a one-row source selected from dual, so one statement can either
        // update or insert. The insert names no columns, so values go by table column order, with
        // newref filling the second column.
        merge = imp.getSession().createNamedFieldQuery("merge into InsurancePolicy ip\n" +
                "using\n" +
                "(\n" +
                "	select\n" +
                "		:ShopId ShopId\n" +
                "		, :TransactionDate TransactionDate\n" +
                "		, :PolicyNumber PolicyNumber\n" +
                "		, :PolicyValue PolicyValue\n" +
                "		, :DestinationType DestinationType\n" +
                "		, :Destination Destination\n" +
                "		, :StartDate StartDate\n" +
                "		, :EndDate EndDate\n" +
                "	from dual\n" +
                ") data\n" +
                "on\n" +
                "(ip.ShopId = data.ShopId and ip.PolicyNumber = data.PolicyNumber)\n" +
                "when matched then update set\n" +
                "	ip.TransactionDate = data.TransactionDate\n" +
                "	, ip.PolicyValue = data.PolicyValue\n" +
                "	, ip.DestinationType = data.DestinationType\n" +
                "	, ip.Destination = data.Destination\n" +
                "	, ip.StartDate = data.StartDate\n" +
                "	, ip.EndDate = data.EndDate\n" +
                "when not matched then insert values(\n" +
                "	data.ShopId\n" +
                "	, newref\n" +
                "	, data.TransactionDate\n" +
                "	, data.PolicyNumber\n" +
                "	, data.PolicyValue\n" +
                "	, data.DestinationType\n" +
                "	, data.Destination\n" +
                "	, data.StartDate\n" +
                "	, data.EndDate\n" +
                ")");
    }

    @Override
    public void write(Object entity) throws Exception {

        InsurancePolicy insurancePolicy = (InsurancePolicy) entity;

        // The source company reference is the shop key. Together with PolicyNumber it forms the
        // match, so the same policy number under another shop gets its own row.
        merge.setLong("ShopId", imp.getSourceFirmaRef());
        // Each date is converted with DateTime.getTDateTime to the double form in which all dates
        // here are bound.
        merge.setDouble("TransactionDate", DateTime.getTDateTime(insurancePolicy.getTransactiondate()));
        merge.setString("PolicyNumber", insurancePolicy.getPolicynumber());
        merge.setDouble("PolicyValue", insurancePolicy.getPolicyvalue());
        merge.setInt("DestinationType", insurancePolicy.getDestinationtype());
        merge.setString("Destination", insurancePolicy.getDestination());
        merge.setDouble("StartDate", DateTime.getTDateTime(insurancePolicy.getStartdate()));
        merge.setDouble("EndDate", DateTime.getTDateTime(insurancePolicy.getEnddate()));
        merge.executeUpdate();
    }

    @Override
    public void close() throws Exception {

        merge.close();
    }
}
