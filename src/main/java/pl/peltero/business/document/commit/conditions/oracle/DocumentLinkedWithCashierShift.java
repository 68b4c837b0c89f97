/*
 * Condition true when the committed document's Dok row points, through lpomocref, at an existing
 * cashiershift row; it runs one query in the commit session and wraps SQL errors in
 * DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.conditions.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class DocumentLinkedWithCashierShift implements ICondition, IDocumentCommitContextAware {
	/**
	 * A null lpomocref or a missing Dok row makes the comparison match nothing, so check() returns
	 * false.
	 */
	private static final String QUERY = "\n select 1 from cashiershift cs" +
			" where lcashiershiftref = \n (select lpomocref from dok where ldokref = :ldokref)";
	
	private DocumentCommitContext context;

	@Override
	public void setDocumentCommitContext(DocumentCommitContext context) {
		this.context = context;
	}

	@Override
	public boolean check() {
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(QUERY)) {
			query.setLong("ldokref", context.getDocumentRef());
			ResultSet rs = query.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e),e);
		}
	}
}
