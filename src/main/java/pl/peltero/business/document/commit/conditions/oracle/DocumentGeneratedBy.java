/*
 * Condition true when the committed document was generated from a root document of a configured
 * type and subtype. The query pairs this document's postCommitDocumentQueue entry with the entry
 * for its lDokRootRef, excludes a document that is its own root, and tests the root's Dok row; SQL
 * errors become DocumentCommitCriticalError.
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

public class DocumentGeneratedBy implements ICondition, IDocumentCommitContextAware {
	private DocumentCommitContext context;

	private static final String CHECK_IF_GENERATED_FROM_SPECIFIED_DOCUMENT_QUERY =
		"select 1\n" +
		" from postCommitDocumentQueue thisDoc, postCommitDocumentQueue specDoc, dok dSpecDoc\n" +
		" where\n" +
		" \tthisDoc.lDokRef = :lDokRef\n" +
		" \tand specDoc.lDokRef = dSpecDoc.lDokRef\n" +
		" \tand (dSpecDoc.nTyp = :nTyp or :nTyp is null)\n" +
		" \tand (dSpecDoc.nPodTyp = :nPodTyp or :nPodTyp is null)\n" +
		" \tand SpecDoc.lDokRef = thisDoc.lDokRootRef\n" +
		" \tand SpecDoc.lDokRef <> thisDoc.lDokRef";
	
	/**
	 * In the SQL a null parameter satisfies its own filter, so a type with a null subtype matches
	 * any subtype of that type, and both null accepts any root other than the document itself.
	 */
	private Integer generatingDocumentType = null;
	private Integer generatingDocumentSubtype = null;

	public void setGeneratingDocumentType(Integer generatingDocumentType) {
		this.generatingDocumentType = generatingDocumentType;
	}

	public void setGeneratingDocumentSubtype(Integer generatingDocumentSubtype) {
		this.generatingDocumentSubtype = generatingDocumentSubtype;
	}

	@Override
	public void setDocumentCommitContext(DocumentCommitContext context) {
		this.context = context;
	}

	@Override
	public boolean check() {
		try (NamedFieldQuery query = context.getSession().createNamedFieldQuery(CHECK_IF_GENERATED_FROM_SPECIFIED_DOCUMENT_QUERY)) {
			query.setLong("lDokRef", context.getDocumentRef());
			query.setInt("nTyp", generatingDocumentType);
			query.setInt("nPodTyp", generatingDocumentSubtype);

			ResultSet rset = query.executeQuery();
			// The query selects a constant, so only whether a row exists decides the result.
			return rset.next();
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e),e);	
		}
	}
}
