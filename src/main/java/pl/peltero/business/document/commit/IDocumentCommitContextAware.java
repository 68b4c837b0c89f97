package pl.peltero.business.document.commit;

/**
 * Implemented by components that need the DocumentCommitContext of the current commit.
 */
public interface IDocumentCommitContextAware {
	/**
	 * Sets DocumentCommitContext object
	 *
	 * @param context - DocumentCommitContext object instance
	 */
	public void setDocumentCommitContext(DocumentCommitContext context);
}
