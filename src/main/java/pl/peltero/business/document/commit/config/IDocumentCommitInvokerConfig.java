/*
 * Read and write access to an invoker identifier string, which DocumentCommitInvokerConfig keeps
 * as a plain field.
 */
package pl.peltero.business.document.commit.config;

public interface IDocumentCommitInvokerConfig {
	public String getInvokerIdentifier();
	public void setInvokerIdentifier(String identifier);
}
