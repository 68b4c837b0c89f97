/*
 * Condition true when the document header's payment reference equals the id that PaymentLookup
 * resolves, in the commit session, for the GOTOWKA payment guid. Both the commit context and the
 * cached dataset must be injected before check().
 */
package pl.peltero.business.document.commit.conditions.oracle;

import java.util.Objects;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.misc.PaymentLookup;
import pl.peltero.business.platnosc.Platnosci;

/**
 * Warunek: czy bylo kupione za gotowke
 */

public final class CheckCashPayment implements ICondition, CachedDatasetAware, IDocumentCommitContextAware {
	
	private DocumentCommitContext context;
	private ICachedDataset cache;
	
	/**
	 * @see pl.peltero.business.document.commit.IDocumentCommitContextAware#setDocumentCommitContext(pl.peltero.business.document.commit.DocumentCommitContext)
	 */
	public void setDocumentCommitContext(DocumentCommitContext value) {
		this.context = value;
	}
	
	/**
	 * @see pl.peltero.business.document.commit.dataset.CachedDatasetAware#setCachedDataset(ICachedDataset)
	 */
	public void setCachedDataset(ICachedDataset value) {
		this.cache = value;
	}
	
	/**
	 * @see pl.peltero.business.document.commit.config.interfaces.ICondition#check()
	 */
	public boolean check() {
		Long documentPaymentId = cache.getDocumentHeader().getPlatnoscRef();
		// The id is looked up again on each check call rather than kept in a field.
		Long cashId = PaymentLookup.getPaymentId(context.getSession(), Platnosci.GOTOWKA.guid());
		// Objects.equals treats two nulls as a match and one null as a mismatch, so a header
		// without a payment reference matches only when the lookup also finds nothing.
		return Objects.equals(cashId, documentPaymentId);
	}
}
