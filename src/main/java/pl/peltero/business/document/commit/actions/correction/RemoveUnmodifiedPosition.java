/*
 * Drops original correction positions that AbstractPositionStatus reports as unmodified, first
 * clearing the references stored positions hold to them. onStart prepares one query per link
 * column (finance, stock and source position reference), keyed by field name. For a stored,
 * unmodified position, onPosition runs the query of each field listed in untie. It loads every
 * dokpoz row found and clears that link before marking the position removed. onClose closes the
 * queries, so onStart must precede onPosition, and onClose must come last.
 */
package pl.peltero.business.document.commit.actions.correction;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnClose;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.AbstractPositionStatus;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.PreparedQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;

/**
 * Removes unmodified original positions of the correction document
 * <p>Positions linked to a removed stored position through the fields listed in 'untie' are unlinked from it.
 */
public final class RemoveUnmodifiedPosition implements IOnPosition, IOnClose, IOnStart {
	/**
	 * Each query returns the dokpoz rows whose given reference column holds the bound position
	 * reference.
	 */
	private static final String LDOKPOZFINREF_SELECT_QUERY = "\n select dp.LDOKPOZREF from dokpoz dp where ldokpozfinref = :LDOKPOZREF";
	private static final String LDOKPOZMAGREF_SELECT_QUERY = "\n select dp.LDOKPOZREF from dokpoz dp where ldokpozmagref = :LDOKPOZREF";
	private static final String LSOURCEPOZREF_SELECT_QUERY = "\n select dp.LDOKPOZREF from dokpoz dp where lsourcepozref = :LDOKPOZREF";
	
	@Override
	public void onStart(final DocumentCommitContext context, final ICachedDataset cache) {
		try {
			// These map keys are the only field names that untie may contain; the same names are
			// passed to AbstractPositionChooser.link.
			statements.put("ldokpozfinref", context.getSession().createPreparedQuery(LDOKPOZFINREF_SELECT_QUERY));
			statements.put("ldokpozmagref", context.getSession().createPreparedQuery(LDOKPOZMAGREF_SELECT_QUERY));
			statements.put("lsourcepozref", context.getSession().createPreparedQuery(LSOURCEPOZREF_SELECT_QUERY));
		} catch (final SQLException e) {
			// A query that cannot be prepared stops the commit with a critical error.
			throw new DocumentCommitCriticalError("Błąd przy tworzeniu zapytania: " + e);
		}
	}

	/**
	 * Clears, on every stored position that points at the given position, each link field listed
	 * in untie.
	 */
	private void untieLinkedPositions(final DocumentCommitContext context, final ICachedDataset cache, final AbstractPosition position) {
		final Iterator<String> it = untie.iterator();
		try {
			while (it.hasNext()) {
				final String field = it.next();
				final PreparedQuery query = statements.get(field);
				// A field listed in untie without a prepared query stops the commit.
				if (query == null)
					throw new DocumentCommitCriticalError("Brak zapytania dla pola wyszukiwania: " + field);
				
				// The position's own reference fills the query's single parameter.
				query.setLong(1, position.getRef());
				final BoxingResultSet rset = new BoxingResultSet(query.executeQuery());
				while (rset.next()) {
					// Loads each referencing row as a DokPoz position through the position cache.
					final AbstractPosition p = cache.getAbstractPositionCache().getFilledAbstractPosition(AbstractPositionType.DokPoz, rset.getLongObject("LDOKPOZREF"));
					final AbstractPositionChooser chooser = new AbstractPositionChooser(null);
					// Linking to null is how the link named by field is cleared on the referencing
					// position.
					chooser.link(p, null, field);
					// Hands the changed position back to the cache so the cleared link goes along
					// with the commit.
					cache.updateAbstractPosition(p);
				}
			}
		} catch (final SQLException e) {
			// SQL failures become critical errors that carry the stack trace and the cause.
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	@Override
	public void onPosition(final DocumentCommitContext context, final ICachedDataset cache, final AbstractPosition position, final boolean originalPosition) {
		if (! originalPosition)
			return;
		// Only positions that isPositionModified reports as unchanged are removed.
		if (! AbstractPositionStatus.isPositionModified(position)) {
			// stored positions may be referenced by others, unlink those first
			if (! position.isNew())
				untieLinkedPositions(context, cache, position);
			position.setRemoved();
		}
	}

	@Override
	public void onClose() throws SQLException {
		// Closes whatever queries onStart managed to create.
		for (final PreparedQuery pq : statements.values())
			ResourceCloser.close(pq);
	}
	
	/**
	 * Replaces the set of link fields to clear; any field outside the statement keys makes
	 * untieLinkedPositions fail.
	 */
	public void setUntie(final Set<String> untie) {
		this.untie = untie;
	}
	
	/**
	 * Prepared queries keyed by link field name, filled in onStart and closed in onClose.
	 */
	private Map<String, PreparedQuery> statements = new HashMap<>();
	/**
	 * Empty by default, so nothing is untied unless setUntie supplies fields.
	 */
	private Set<String> untie = new HashSet<>();
}
