package pl.peltero.transfer.imports.writers.common;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.db.NamedFieldQuery;

/*
 * Common interface for PLU queries helper.
 */
public interface IQueryPluHelper extends ICloseableQuery {
	/*
	 * Returns most adequate (in terms of query parameters count) query from internal collection of queries for selected params count.
	 */
	NamedFieldQuery get(int paramsCount);

	/*
	 * Returns best possible params count for passed parameters count (searching from higher to lower index).
	 */
	int getBestMatchQueryParamsCount(int paramsCount);
}
