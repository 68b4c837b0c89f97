/*
 * Gets and sets the Boolean switch for copying a correction reason; DocumentCorrectionReasonConfig
 * defaults it to true.
 */
package pl.peltero.business.document.commit.config;

public interface IDocumentCorrectionReasonConfig {
	public Boolean canCopyCorrectionReason();
	public void setCanCopyCorrectionReason(Boolean value);
}
