/*
 * After positions are posted, fails the commit if a product whose net change on this document is
 * negative now has a negative current stock. productInlineView builds the product subquery, and
 * onPosted splices it into QUERY_TEMPLATE in place of the PRODUCT_INLINE_VIEW marker. Only the
 * first hit is reported, together with its original position numbers. Nothing runs unless
 * checkCondition was set to true.
 */
package pl.peltero.business.document.commit.actions.stock.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.misc.UserMessageTools;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;

public final class CheckStocks implements IOnPosted {
	
	/**
	 * Only the stn row dated at the product's dlaststndate is tested, so the current balance
	 * counts and older history does not.
	 */
	private static final String QUERY_TEMPLATE = ""
		+"\n with"
		+"\n   products as (PRODUCT_INLINE_VIEW)"
		+"\n select t.sartindex, t.ltowarref"
		+"\n from"
		+"\n   towar t,"
		+"\n   stn s"
		+"\n where s.ltowarref = t.ltowarref"
		+"\n   and s.data = t.dlaststndate"
		+"\n   and s.dstan < 0"
		+"\n   and t.ltowarref in (select ltowarref from products)";
	private Boolean checkCondition;

	/**
	 * Keeps products whose document positions sum to a negative nzmianastanu * dilosc; e.g. -1*5
	 * and +1*2 give -3 and are kept. Positions with nzmianastanu 0 are ignored. The document
	 * reference is written into the SQL text rather than bound.
	 */
	private String productInlineView(DocumentCommitContext context, ICachedDataset cache) {
		StringBuilder result = new StringBuilder();
		result.append(""
			+"\n select t.ltowarref"
			+"\n from dokpoz dp, towar t"
			+"\n where dp.ltowarref = t.ltowarref"
			+"\n   and dp.nzmianastanu <> 0"
			+"\n   and dp.ldokref = ").append(cache.getDocumentHeader().getDokRef());
		// Each listed group adds its own prefix LIKE, joined with OR, so a product in any listed
		// group is checked.
		if(context.getConfig().isDailyOversaleCompensationEnabled()) {
			String separator = "\n   and (";
			for(String sgrindex : context.getConfig().getDailyOversaleCompensationExcludedGroups()) {
				// apostrofy podwajane, aby indeks grupy nie wychodził poza literał SQL
				result.append(separator).append("t.sgrindex like '").append(String.valueOf(sgrindex).replace("'", "''")).append("%'");
				separator = " or ";
			}
			// The parenthesis is closed only if at least one group was written, so an empty group
			// list adds no filter at all.
			if(separator.equals(" or ")) result.append(")");
		}
		result.append(""
			+"\n group by t.ltowarref"
			+"\n having sum(dp.nzmianastanu * dp.dilosc) < 0");
		return result.toString();
	}

	@Override
	public void onPosted(DocumentCommitContext context, ICachedDataset cache) throws SQLException {
		if(!checkCondition) return;
		String selectQuery = StringTools.replace(QUERY_TEMPLATE, "PRODUCT_INLINE_VIEW", productInlineView(context, cache));
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(selectQuery)) {
			ResultSet rset = query.executeQuery();
			if (rset.next()) {
				String sartindex = rset.getString("sartindex");
				long ltowarref = rset.getLong("ltowarref");
				// Position numbers come from the cache's mapping of the product to its original
				// positions.
				throw new DocumentCommitError(Messages.tr("Brak potrzebnej ilości towaru o indeksie {0} (pozycja {1}).",
					sartindex, StringTools.joinToString(UserMessageTools.getOriginalLpSetForProductId(ltowarref, cache), ", ")));
			}
		}
	}

    public void setCheckCondition(Boolean checkCondition) {
		this.checkCondition = checkCondition;
    }
}
