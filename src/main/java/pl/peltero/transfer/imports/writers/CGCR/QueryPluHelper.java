/*
 * Exposes BaseQueryPluHelper in this package, passing the session and parameter-count array
 * straight to its constructor.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import pl.peltero.db.ISession;
import pl.peltero.transfer.imports.writers.common.BaseQueryPluHelper;

public class QueryPluHelper extends BaseQueryPluHelper {
	public QueryPluHelper(ISession session, int[] paramsCountContainer) throws Exception {
		super(session, paramsCountContainer);
	}
}
