/*
 * Keeps every query and disposable that a subclass registers, so that all of them can be released
 * in one call. Subclasses call register while they build their statements. A later dispose or
 * close first closes each registered query and then disposes each registered disposable. An
 * SQLException thrown while closing becomes a DocumentCommitCriticalError, and that ends the pass
 * at the failing item.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.common.IDisposable;
import pl.peltero.db.ICloseableQuery;
import pl.peltero.tools.StackTrace;

abstract class AbstractQueryClosingDao {
	/**
	 * Queries are closed before any disposable is disposed. Neither set is ever cleared, so a
	 * second call works on the same objects again.
	 */
	public final void dispose() {

		try {
			for (Iterator iterator = closeables.iterator(); iterator.hasNext();) {
				((ICloseableQuery) iterator.next()).close();
			}
			for (Iterator iterator = disposables.iterator(); iterator.hasNext();) {
				(((IDisposable) iterator.next())).dispose();
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	public final void close() {
		dispose();

	}

	/**
	 * Because this is a HashSet, registering the same object twice keeps one entry, and the order
	 * in which items are closed is not fixed.
	 */
	private Set<ICloseableQuery> closeables = new HashSet<ICloseableQuery>();
	private Set<IDisposable> disposables = new HashSet<IDisposable>();

	protected final void register(ICloseableQuery closeable) {
		closeables.add(closeable);
	}

	protected final void register(IDisposable disposable) {
		disposables.add(disposable);
	}
}
