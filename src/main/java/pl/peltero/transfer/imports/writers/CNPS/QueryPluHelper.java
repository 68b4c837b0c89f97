/*
 * Extends the base PLU query helper by appending the bLokalne and byStatus columns to the
 * additional field list; the added text starts with a comma so it continues the base list.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.BaseQueryPluHelper;

public class QueryPluHelper extends BaseQueryPluHelper {

	public QueryPluHelper(final ISession session,
			final int[] paramsCountContainer) throws Exception {
		super(session, paramsCountContainer);
	}

	/*
	 * Dodatkowe pola PLU: bLokalne i byStatus
	 */
	@Override
	protected String getAdditionalPluFields() {

		return super.getAdditionalPluFields() + "\n \t, bLokalne\n \t, byStatus";
	}
}
