/*
 * Validates the VAT rate of each document position during commit. onStart picks, from the document
 * type definition, the getter that decides which date rates are checked against, and builds the
 * duty-free setting from the session; onPosition uses both, so onStart must run first. For each
 * position, a null date skips the check. Euro documents, and duty-free documents whose linked
 * receipts all have ue 0, must carry the zero rate for that date. Other documents need a rate
 * valid on that date, or, when an allowed rate type is set, a detail of that type valid on that
 * date.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;

import pl.peltero.business.DutyFreeProperty;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.misc.doc.vat.DocumentVatRatesDateGetters;
import pl.peltero.business.document.commit.misc.doc.vat.IDocumentVatRatesDateGetter;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.business.towar.VatRate;
import pl.peltero.business.towar.VatRateDetail;
import pl.peltero.business.towar.VatRateType;
import pl.peltero.business.towar.VatRates;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;

public final class CheckVatCorrectness implements IOnPosition, IOnStart {

	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition currentPosition,
			boolean isCurrent) {
		try {
			// The getter chosen in onStart is given this check's lookupBy before every getDate
			// call, so the date it returns follows this check's setting.
			vatRatesDateGetter.setLookupBy(lookupBy);
			Date date = vatRatesDateGetter.getDate(context, cache, cache.getDocumentHeader(), cache.getCurrentPosition());
			if (date == null) {
				// skip check
				return;
			}
			VatRate vatRate = VatRates.getInstance().get(currentPosition.getVat());
			// Tri-state result: null when duty-free is off or no receipt rows exist, true when
			// every row has ue 0, false once any row is non-zero; rows with ue 0 and 0 give true,
			// rows with 0 and 1 give false.
			Boolean receiptOnlyNonEU = null;
			if(dutyFreeProperty.isDutyFreeEnabled()) {
				try(NamedFieldQuery q = context.getSession().createNamedFieldQuery(getNueReceiptSql())) {
					q.setLong("ldokref", cache.getDocumentHeader().getDokRef());
					ResultSet rs = q.executeQuery();
					while(rs.next()) {
						if(receiptOnlyNonEU == null) {
							receiptOnlyNonEU = rs.getInt("ue") == 0;
							continue;
						}
						receiptOnlyNonEU = receiptOnlyNonEU && rs.getInt("ue") == 0;
					}
				}
			}
			// A null euro flag counts as false; the zero-rate branch is taken only for a TRUE euro
			// flag, or with duty-free on and receipts found that are all non-EU.
			if ((cache.getDocumentHeader().getEuroDocument() == null || !cache.getDocumentHeader().getEuroDocument())
					&& (!dutyFreeProperty.isDutyFreeEnabled() || receiptOnlyNonEU == null || !receiptOnlyNonEU)) {
				if (allowedVatRateType != null) {
					// isValidForDate takes the day-based TDateTime number, and intValue drops any
					// time-of-day fraction.
					int borlandDate = DateTime.getTDateTime(date).intValue();
					boolean found = false;
					// The loop condition ends the scan at the first detail that is valid on the
					// date and of the allowed type.
					for (Iterator<VatRateDetail> i = vatRate.getDetails().iterator(); i.hasNext() && !found;) {
						VatRateDetail vrd = i.next();
						if (vrd.isValidForDate(borlandDate) && vrd.getVatRateType() == allowedVatRateType) {
							found = true;
						}
					}
					if (!found) {
						throw new DocumentCommitCriticalError("Pozycja " + currentPosition.getLp() + " ("
								+ cache.getProduct(currentPosition.getTowarRef()).getArtIndex()
								+ "): Niedozwolony typ stawki VAT (stawka: " + vatRate + ").");
					}
				} else {
					if (!vatRate.isValidForProduct(date)) {
						throw new DocumentCommitCriticalError("Pozycja " + currentPosition.getLp() + " ("
								+ cache.getProduct(currentPosition.getTowarRef()).getArtIndex()
								+ "): Niepoprawna stawka VAT (stawka: " + vatRate + " nie obowiązuje w dniu: " + date
								+ ").");
					}
				}
			} else {
				// Only the raw int of the position's rate is compared with the zero rate in force
				// on that date.
				if (currentPosition.getVat().intValue() != VatRates.getInstance().getZeroVatRate(date).toInt()) {
					throw new DocumentCommitCriticalError("Pozycja " + currentPosition.getLp() + " ("
							+ cache.getProduct(currentPosition.getTowarRef()).getArtIndex()
							+ "): Niedozwolony typ stawki VAT (stawka: " + vatRate + ").");
				}
			}

		} catch (Exception ex) {
			// Every exception is wrapped here, including the DocumentCommitCriticalError thrown
			// above, which then reaches the caller as the cause with the same message.
			throw new DocumentCommitCriticalError(ex.getMessage(), ex);
		}

	}

	public void onStart(DocumentCommitContext context, ICachedDataset cache) {
		DocumentTypeDefinition dtd = DocumentTypeDefinitions.getInstance().get(cache.getDocumentHeader().getType());
		vatRatesDateGetter = DocumentVatRatesDateGetters.getInstance().get(dtd.getVatRatesDateObtainingMethod());
		dutyFreeProperty = new DutyFreeProperty(context.getSession());
	}

	public void setAllowedVatRateType(VatRateType value) {
		allowedVatRateType = value;
	}

	public void setLookupBy(String lookupBy) {
		this.lookupBy = lookupBy;
	}
	
	private String getNueReceiptSql() {
		return "select ue from paragnag where ldokref = :ldokref";
	}

	/**
	 * Null until onStart runs; onPosition dereferences it.
	 */
	private IDocumentVatRatesDateGetter vatRatesDateGetter;
	/**
	 * Null selects the plain date validity check instead of the rate-type match.
	 */
	private VatRateType allowedVatRateType;
	private String lookupBy;
	private DutyFreeProperty dutyFreeProperty;
	
}
