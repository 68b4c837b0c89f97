/*
 * Rejects document positions that lack a positive purchase price, unless the product's financial
 * transaction type is flagged in the database to disable purchase price prediction. validate
 * checks that flag first, then the rounded quantity and configuration, and only then the price.
 * Flagged transaction type ids are read once per validator instance into a set and reused for
 * later positions.
 */
package pl.peltero.business.document.commit.misc;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.Product;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;

public class PurchasePriceValidator
{
	/**
	 * Null until the first product with a transaction type id is checked; it is then loaded by
	 * getFinancialTransactions and not refreshed for the life of this instance.
	 */
	private Set<Long> financialTransactionTypeIds = null;

	public void validate(DocumentCommitContext context, AbstractPosition position)
	{
		if (transactionTypeAllowZeroPurchasePrice(context.getSession(), position.getProduct()))
			return;

		double ilosc = Tools.round(position.getIlosc(), 3);
		// A quantity that rounds to 0 at 3 places (e.g. 0.0004) needs no price. A positive
		// quantity always needs one. A negative quantity needs one only when the config does not
		// allow a zero purchase price for stock withdrawal.
		if (!(ilosc > 0d || ilosc < 0d && !context.getConfig().isZeroPurchasePriceAllowedForStockWithdrawal()))
			return;

		if (position.getCenaZak() == null || position.getCenaZak() <= 0d)
			throw new DocumentCommitError(Messages.tr("Brak ceny zakupu towaru."));
	}

	private boolean transactionTypeAllowZeroPurchasePrice(ISession session, Product product)
	{
		Long transactionId = product.getFinancialTransactionTypeId();
		// Products without a transaction type id never skip the price check.
		if (transactionId == null)
			return false;

		if (financialTransactionTypeIds == null)
			getFinancialTransactions(session);

		return financialTransactionTypeIds.contains(transactionId);
	}

	private void getFinancialTransactions(ISession session)
	{
		//Jeśli na bazie istniała transakcja bez definicji, to parsowanie xmla się wywalało - obchodzimy to zwracając pusty tag <Attributes/>
		final String sql = "\n select id" +
				"\n from" +
				"\n (" +
				"\n 	--Je\u015bli na bazie istnia\u0142a transakcja bez definicji, to parsowanie xmla si\u0119 wywala\u0142o - obchodzimy to zwracaj\u0105c pusty tag <Attributes/>" +
				"\n 	select id, extract(xmltype(case when length(definition) > 0 then definition else to_clob('<Attributes/>') end)" +
				"\n 		, '//Attributes/BackOfficeAttributes/DisablePurchasePricePrediction/text()').getstringval() tagvalue" +
				"\n 	from financialtransactiontype" +
				"\n )" +
				"\n where(lower(tagvalue)) = 'true'";

		// The set is created only after executeQuery returns, so an SQLException from the query
		// leaves the field null and the next lookup runs the query again.
		try(NamedFieldQuery query = session.createNamedFieldQuery(sql))
		{
			BoxingResultSet rs = new BoxingResultSet(query.executeQuery());
			financialTransactionTypeIds = new HashSet<>();
			while(rs.next())
			{
				financialTransactionTypeIds.add(rs.getLongObject("id"));
			}
		}
		catch(SQLException e)
		{
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}
}
