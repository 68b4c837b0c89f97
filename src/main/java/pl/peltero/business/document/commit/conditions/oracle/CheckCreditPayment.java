/*
 * Condition that blocks returns of goods sold on credit. Unless the config allows credit-payment
 * returns, check() splits the header's reference number into transaction and register numbers,
 * converts the reference date to an integer, finds the receipt id in ParagNag and reads
 * nSposobZaplaty from the related Dok of type dtPolecenieZaplaty. A value equal to szKredyt aborts
 * the commit with a DocumentCommitError; anything else gives false.
 */
package pl.peltero.business.document.commit.conditions.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.convert.DateTime;

/**
 * Warunek: czy bylo kupione na kredyt
 */
public final class CheckCreditPayment implements ICondition, CachedDatasetAware, IDocumentCommitContextAware {
	
	private ICachedDataset cache;
	private DocumentCommitContext context;	
	
	private static final int dtPolecenieZaplaty = 32;
	private static final int szKredyt = 3;
	
	/**
	 * Takes the smallest lDokRef among DokPoz rows reached from the receipt's ParagPoz lines with
	 * nLp = 0 and requires that Dok to have type dtPolecenieZaplaty; the type is concatenated into
	 * the SQL, so only lParagRef is bound.
	 */
	private static final String SELECT_SALE_TYPE = "\n"+
		" select d.nSposobZaplaty from Dok d\n" +
		" where d.nTyp = "+ dtPolecenieZaplaty+ "\n" +
		"   and d.lDokRef = (select min(lDokRef) from DokPoz where lDokPozRef in\n" +
		" (select lDokPozRef from ParagPoz\n" +
		"  where lParagRef = :lParagRef and nLp = 0))";
	
	private static final String SELECT_LPARAGREF =
		" select lParagRef " +
		" from ParagNag " + 
	  "  where nKasNr = :iNrKasy and nTransNr = :iNrTrans " + 
		"    and data = :iDataParag ";
	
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
	
	private Long getLParagRef() throws SQLException {
		Long result = null;
		String nrRef = cache.getDocumentHeader().getNumerRefer();
		StringTokenizer st = new StringTokenizer(nrRef," ");
		// The reference must hold exactly three space-separated tokens, e.g. "X 125 3" gives
		// transaction 125 on register 3; other counts fail the assertion and non-numeric tokens
		// throw NumberFormatException.
		Assert.assertTrue(st.countTokens() == 3,"Błędna wartość SNUMERREFER.");
		// pierwszy token (kod) jest pomijany
		st.nextToken();
		int paragNr = Integer.parseInt(st.nextToken());
		int cashRegisterNr = Integer.parseInt(st.nextToken());
		int date = DateTime.getTDateTime(cache.getDocumentHeader().getDataRefer()).intValue();
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(SELECT_LPARAGREF)) {
			query.setInt("iNrKasy", cashRegisterNr);
			query.setInt("iNrTrans", paragNr);
			query.setInt("iDataParag", date);
			ResultSet rset = query.executeQuery();
			if (rset.next())
				result = new Long(rset.getLong("lParagRef"));
		} 
		return result;
	}

	private Integer getPaymentType() throws SQLException {
		Integer result = null;
		Long lParagRef = getLParagRef();
		if (lParagRef!=null) {
			try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(SELECT_SALE_TYPE)) {
				query.setLong("lParagRef", lParagRef);
				ResultSet rs = query.executeQuery();
				if (rs.next()) {
					result = new Integer(rs.getInt("nSposobZaplaty"));
				}
			}
		}
		return result;
	}
	
	/**
	 * @see pl.peltero.business.document.commit.config.interfaces.ICondition#check()
	 */
	public boolean check() {
		try {
			// When the config allows credit-payment returns the check passes without querying the
			// database.
			if (context.getConfig().getSaleCancellationReportConfig().isCreditPaymentReturnAllowed()) {
				return true;
			}
			boolean creditPayment = false;
			Integer paymentType = getPaymentType();
			// No receipt or no matching Dok is mapped to 0, which differs from szKredyt, so the
			// result is false.
			if (paymentType == null) {
				paymentType = new Integer(0);
			}
			if (paymentType.intValue() == szKredyt ) {
				creditPayment = true;
				// A credit sale never returns true; it aborts with a translated
				// DocumentCommitError instead.
				throw new DocumentCommitError(Messages.tr("Zakup w sprzedaży ratalnej.\nZwrot nie jest możliwy."));
			}
			return creditPayment;
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e),e);
		}
	}
}
