/*
 * Keeps six on/off options as mutable Boolean fields with preset defaults, and each option is read
 * and replaced only through its own getter and setter, with no checks.
 */
package pl.peltero.business.document.commit.config;

public class Settings {
	/**
	 * The defaults hold until a setter is called: interactive, commitWithCurrentDate and
	 * encodeExceptions start true, and the other three start false.
	 */
	private Boolean interactive = true;
	private Boolean skipPSXNExportDocumentPostaction = false;
	private Boolean commitWithCurrentDate = true;
	private Boolean totalStocktaking = false;
	private Boolean encodeExceptions = true;
	private Boolean showRuntimeErrorMessages = false;

	public Boolean getInteractive() {
		return interactive;
	}

	public Boolean getSkipPSXNExportDocumentPostaction() {
		return skipPSXNExportDocumentPostaction;
	}

	public Boolean getCommitWithCurrentDate() {
		return commitWithCurrentDate;
	}

	public Boolean getTotalStocktaking() {
		return totalStocktaking;
	}

	public Boolean getEncodeExceptions() {
		return encodeExceptions;
	}

	public Boolean getShowRuntimeErrorMessages() {
		return showRuntimeErrorMessages;
	}

	/**
	 * Each setter stores whatever it is given, including null; since the fields are boxed Boolean,
	 * unboxing a null getter result later, as in an if test, throws NullPointerException.
	 */
	public void setInteractive(Boolean interactive) {
		this.interactive = interactive;
	}

	public void setSkipPSXNExportDocumentPostaction(Boolean skipPSXNExportDocumentPostaction) {
		this.skipPSXNExportDocumentPostaction = skipPSXNExportDocumentPostaction;
	}

	public void setCommitWithCurrentDate(Boolean commitWithCurrentDate) {
		this.commitWithCurrentDate = commitWithCurrentDate;
	}

	public void setTotalStocktaking(Boolean totalStocktaking) {
		this.totalStocktaking = totalStocktaking;
	}

	public void setEncodeExceptions(Boolean encodeExceptions) {
		this.encodeExceptions = encodeExceptions;
	}

	public void setShowRuntimeErrorMessages(Boolean showRuntimeErrorMessages) {
		this.showRuntimeErrorMessages = showRuntimeErrorMessages;
	}
}
