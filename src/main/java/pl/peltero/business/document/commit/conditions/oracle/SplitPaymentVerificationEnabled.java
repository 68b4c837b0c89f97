/*
 * Condition deciding whether a document's value is checked for split payment. It is false when the
 * config turns value checking off; otherwise it is true if the config also covers payment orders,
 * or if the receipt header chosen from the cached header collection by lookupBy has no line tied
 * to a payment-order document. Context, cache and config must be set before check().
 */
package pl.peltero.business.document.commit.conditions.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.config.actions.ISplitPaymentConfig;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public final class SplitPaymentVerificationEnabled implements ICondition, CachedDatasetAware, IDocumentCommitContextAware {
	private ICachedDataset cache;
	private DocumentCommitContext context;
	private ISplitPaymentConfig splitPaymentConfig;
	private String lookupBy;

	/**
	 * Walks from the receipt header through its lines and the document positions they reference to
	 * those positions' documents, returning a row if any of them has the bound type.
	 */
	private static final String CHECK_RECEIPT_LINKED_SQL =
			"\n select 1" +
			"\n from" +
			"\n \tparagNag pn" +
			"\n \tjoin paragPoz pp on pp.lParagRef = pn.lParagRef" +
			"\n \tjoin dokPoz dp on dp.lDokPozRef = pp.lDokPozRef" +
			"\n \tjoin dok d on d.lDokRef = dp.lDokRef" +
			"\n where" +
			"\n \tpn.lDokRef = :document_id" +
			"\n \tand d.nTyp = :linked_document_type";

	@Override
	public boolean check() {
		try {
			// Short-circuiting runs the query only when value checking is on and payment orders
			// are not covered; e.g. checkDocumentValue true, checkValueAlsoForPaymentOrder false
			// and a linked order gives false.
			return splitPaymentConfig.checkDocumentValue() && (splitPaymentConfig.checkValueAlsoForPaymentOrder() || !isReceiptLinkedWithPaymentOrder());
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private boolean isReceiptLinkedWithPaymentOrder() throws SQLException {
		DocumentHeader sourceHeader = new DocumentHeaderChooser(cache.getDocumentHeaderCache()).choose(cache.getDocumentHeader(), lookupBy);

		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(CHECK_RECEIPT_LINKED_SQL)) {
			query.setLong("document_id", sourceHeader.getDokRef());
			query.setInt("linked_document_type", DocumentTypes.PaymentOrder.type());
			final ResultSet rs = query.executeQuery();

			return rs.next();
		}
	}

	@Override
	public void setCachedDataset(ICachedDataset value) {
		this.cache = value;
	}

	@Override
	public void setDocumentCommitContext(DocumentCommitContext value) {
		this.context = value;
	}

	public void setSplitPaymentConfig(ISplitPaymentConfig value) {
		this.splitPaymentConfig = value;
	}

	public void setLookupBy(String value) {
		this.lookupBy = value;
	}
}
