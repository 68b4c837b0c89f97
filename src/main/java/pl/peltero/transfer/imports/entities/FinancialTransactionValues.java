/*
 * Groups a list of FinancialTransactionValue rows with one shared date. The constructor creates
 * the list, and clear() empties that same list in place, so a reference obtained from the getter
 * also sees the reset.
 */
package pl.peltero.transfer.imports.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class FinancialTransactionValues extends BaseImportEntity {
    private List<FinancialTransactionValue> financialTransactionValues;
    private Date financialtransactionsdate;

    public FinancialTransactionValues() {
        this.financialTransactionValues = new ArrayList<FinancialTransactionValue>();
    }

    @Override
    public void clear() {
        this.financialTransactionValues.clear();
        this.financialtransactionsdate = null;
    }

    public List<FinancialTransactionValue> getFinancialTransactionValues() {
        return financialTransactionValues;
    }

    public Date getFinancialtransactionsdate() {
        return financialtransactionsdate;
    }

    /**
     * Replaces the list with the caller's; a null list makes a later clear() throw
     * NullPointerException.
     */
    public void setFinancialTransactionValues(List<FinancialTransactionValue> financialTransactionValues) {
        this.financialTransactionValues = financialTransactionValues;
    }

    public void setFinancialtransactionsdate(Date financialtransactionsdate) {
        this.financialtransactionsdate = financialtransactionsdate;
    }

}
