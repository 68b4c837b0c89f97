/*
 * Injection point through which a component such as DocumentCommitConfigHandler receives the
 * commit configuration it reads.
 */
package pl.peltero.business.document.commit.config;

public interface IDocumentCommitConfigAware {
	public void setDocumentCommitConfig(IDocumentCommitConfig config);
}
