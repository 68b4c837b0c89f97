/*
 * Holds one Boolean switch for copying a correction reason, true until set otherwise; a null
 * passed to the setter is stored and returned as is.
 */
package pl.peltero.business.document.commit.config;

public class DocumentCorrectionReasonConfig implements IDocumentCorrectionReasonConfig {

	public Boolean canCopyCorrectionReason() {
		return copyCorrectionReason;
	}

	public void setCanCopyCorrectionReason(Boolean value)  {
		copyCorrectionReason = value;
	}

	private Boolean copyCorrectionReason = Boolean.TRUE;
}
