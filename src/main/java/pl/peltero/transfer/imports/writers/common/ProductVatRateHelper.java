/*
 * Checks the VAT rate of each imported product against the import date and either accepts it,
 * swaps in a valid rate already stored in the database, or blocks the product. When the rate is
 * invalid and one of its details starts after the import time, it binds a change to that rate into
 * a reusable merge statement. The same merge SQL is used by ZmianaVATWriter. The bound change is
 * executed only at the start of the next processVatRate call or in close. Callers must therefore
 * create the helper, call processVatRate once per product and then close it.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pl.peltero.business.towar.ICharValidator;
import pl.peltero.business.towar.ProductActivityStatus;
import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.business.towar.TowarKrNazwaVATApplier;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRateDetail;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.common.Product.DBObject;

public class ProductVatRateHelper implements AutoCloseable {
    private Import imp;
    /**
     * One statement is reused for every product, so only one planned change can be pending at a
     * time.
     */
    private NamedFieldQuery mergeVatChange;
    /**
     * True when merge parameters are bound for a change that has not been executed yet.
     */
    private boolean executeVatRateChange;

    public ProductVatRateHelper(Import imp) throws SQLException {
        this.imp = imp;
        mergeVatChange = imp.getSession()
                .createNamedFieldQuery(pl.peltero.transfer.imports.writers.CNPS.ZmianaVATWriter.getMergeZmianaVATStmt());
        executeVatRateChange = false;
    }

    /**
     * Returns the name unchanged when the short name validator accepts it, otherwise its converted
     * form.
     */
    private String getAllowedKrNazwa(String sKrNazwa) {
        String result = sKrNazwa;
        ICharValidator validator = TowarCharValidators.getShortNameValidator();
        if (!ReservedChars.valid(sKrNazwa, validator))
            result = ReservedChars.convert(sKrNazwa, validator);
        return result;
    }

    public void processVatRate(Towar towar, DBObject dbTowar) throws SQLException {
        // Runs the change bound during the previous call before this call may rebind the
        // parameters, so that change is not overwritten and lost.
        if (executeVatRateChange) {
            mergeVatChange.executeUpdate();
        }

        executeVatRateChange = false;
        VatRate vr = VatRates.getInstance().get(towar.getByvat());
        Date importDate = DateTime.getDate(imp.getCzasImportu());

        if (!vr.isValidForProduct(importDate)) {
            // The imported rate is saved here because the setByvat call below may replace it with
            // the database rate, and any scheduled change must still use the imported one.
            Integer importVat = towar.getByvat();
            String msg = "Towar o indeksie '" + towar.getSartindex() + "' ma przypisaną nieobowiązującą stawkę VAT " + vr.toString();
            boolean dbVatValid = false;
            Integer dbVat = null;

            if (dbTowar != null) {
                dbVat = dbTowar.getInteger("byvat");
            }

            if (dbVat != null) {
                VatRate dbVatRate = VatRates.getInstance().get(dbVat);
                dbVatValid = dbVatRate.isValidForProduct(importDate);
            }

            // The database rate is kept only when a nonempty row exists and its rate is valid on
            // the import date; in every other case the product is blocked.
            if (dbTowar != null && !dbTowar.empty() && dbVatValid) {
                msg += ". Stawka w bazie danych jest poprawna i nie zostanie zmieniona.";
                towar.setByvat(dbVat);
            }
            else {
                msg += " i zostanie zablokowany.";
                towar.setNstatusaktywnosci(ProductActivityStatus.BLOCKED.integerVal());
            }

            class VatRateDetailsComparator implements Comparator<VatRateDetail> {
                @Override
                public int compare(VatRateDetail lhs, VatRateDetail rhs) {
                    // Orders details by ascending start date.
                    return lhs.getDateFrom() - rhs.getDateFrom();
                }
            }

            // Sorts the rate's own details list in place, so the loop below meets the earliest
            // future start first.
            Collections.sort((List) vr.getDetails(), new VatRateDetailsComparator());
            Iterator<VatRateDetail> it = vr.getDetails().iterator();
            while (it.hasNext()) {
                VatRateDetail detail = it.next();
                // For details starting at 100 and 200 and an import time of 150, the 100 entry is
                // skipped and the change is scheduled for 200; the break stops at the first match.
                if (detail.getDateFrom() > imp.getCzasImportu()) {
                    mergeVatChange.setLong("ltowarref", towar.getLtowarref());
                    mergeVatChange.setInt("ddata", detail.getDateFrom());
                    mergeVatChange.setInt("byvat", importVat);
                    mergeVatChange.setDouble("dczasmod", imp.getCzasImportu());
                    executeVatRateChange = true;
                    msg += " Przypisana do towaru stawka zacznie obowiązywać w przyszłości. Zaplanowano zmianę stawki VAT dla tego towaru.";
                    break;
                }
            }

            imp.getLogger().logWarning(msg);
        }
        else {           
            // Valid rate: the short name is made allowed, adjusted for the VAT rate and date, then
            // trimmed.
            towar.setSkrnazwa(TowarKrNazwaVATApplier.apply(getAllowedKrNazwa(towar.getSkrnazwa()), towar.getByvat(), importDate).trim());
        }

        // Checks the rate as it stands after any replacement, warning when it is the exempt rate
        // but PKWiU is null or empty.
        if (((towar.getByvat().intValue() == VatRates.getInstance().getExemptedVatRate().toInt()) && ((towar.getSpkwiu() == null) || (towar.getSpkwiu().length() == 0)))) {
            imp.getLogger().logWarning("Brak PKWiU dla towaru o indeksie '" + towar.getSartindex() + "' zwolnionego od podatku VAT.");
        }
    }
    
    @Override
    public void close() throws SQLException {
        try {
            // Flushes the change pending from the last processVatRate call; the finally block
            // closes the statement even if this update throws.
            if (executeVatRateChange) {
                mergeVatChange.executeUpdate();
            }
        
        } finally {
            ResourceCloser.close(mergeVatChange);
        }
    }
}
