/*
 * Holds a single invoker identifier string, null until setInvokerIdentifier is called, with no
 * checks on what is set.
 */
package pl.peltero.business.document.commit.config;

public class DocumentCommitInvokerConfig implements IDocumentCommitInvokerConfig {

	private String identifier;

	public String getInvokerIdentifier() {
		return identifier;
	}

	public void setInvokerIdentifier(String identifier) {
		this.identifier = identifier;
	}

}
