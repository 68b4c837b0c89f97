/*
 * Holds the settings of one document type as a mutable bean, filled by
 * OracleDocumentTypeDefinitionDao and cached per type by DocumentTypeDefinitions.
 */
package pl.peltero.business.document.def;

import pl.peltero.business.document.DocumentCategory;
import pl.peltero.business.document.SummaryCalcType;
import pl.peltero.business.document.ValueCalcType;
import pl.peltero.common.ILogger;

public final class DocumentTypeDefinition {
	private String commitPath;
	/**
	 * The flags are boxed, so each getter returns null until its setter has run. The DAO sets
	 * every flag to true or false, and true only when the column equals 1.
	 */
	private Boolean explicitNumber;
	private Boolean mainLocation;
	/**
	 * Derived from the ncommitloglevel column by ILogger.LogLevel.get.
	 */
	private ILogger.LogLevel commitLogLevel;
	private Boolean logProfile;
	private SummaryCalcType summaryCalcType;
	private ValueCalcType valueCalcType;
	/**
	 * Set by the DAO through PaymentHandlingType.get, which rejects unknown codes, so a definition
	 * built by the DAO never holds null here.
	 */
	private PaymentHandlingType paymentHandlingType;
	private String name;
	private Boolean brutto;
	/**
	 * Chosen by its integer code through VatRatesDateObtainingMethod.get, which throws on unmapped
	 * codes rather than returning null.
	 */
	private VatRatesDateObtainingMethod vatRatesDateObtainingMethod;
	/**
	 * Mapped from the nkategoriaksiegowa column through DocumentCategory.get.
	 */
	private DocumentCategory category;

	public DocumentTypeDefinition() {}

	public ILogger.LogLevel getCommitLogLevel() {
		return commitLogLevel;
	}

	public void setCommitLogLevel(ILogger.LogLevel commitLogLevel) {
		this.commitLogLevel = commitLogLevel;
	}

	public String getCommitPath() {
		return commitPath;
	}

	public void setCommitPath(String commitPath) {
		this.commitPath = commitPath;
	}

	/**
	 * Returns a Boolean, so unboxing it in a condition throws NullPointerException if the flag was
	 * never set. CommitVerifier's number check applies to types whose column is 0, which are the
	 * types where this is false.
	 */
	public Boolean isExplicitNumber() {
		return explicitNumber;
	}

	public void setExplicitNumber(Boolean explicitNumber) {
		this.explicitNumber = explicitNumber;
	}

	public Boolean isLogProfile() {
		return logProfile;
	}

	public void setLogProfile(Boolean logProfile) {
		this.logProfile = logProfile;
	}

	public Boolean isMainLocation() {
		return mainLocation;
	}

	public void setMainLocation(Boolean mainLocation) {
		this.mainLocation = mainLocation;
	}

	public SummaryCalcType getSummaryCalcType() {
		return summaryCalcType;
	}

	public void setSummaryCalcType(SummaryCalcType summaryCalcType) {
		this.summaryCalcType = summaryCalcType;
	}

	public ValueCalcType getValueCalcType() {
		return valueCalcType;
	}

	public void setValueCalcType(ValueCalcType valueCalcType) {
		this.valueCalcType = valueCalcType;
	}

	public PaymentHandlingType getPaymentHandlingType() {
		return paymentHandlingType;
	}

	public void setPaymentHandlingType(PaymentHandlingType paymentHandlingType) {
		this.paymentHandlingType = paymentHandlingType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getBrutto() {
		return brutto;
	}

	public void setBrutto(Boolean brutto) {
		this.brutto = brutto;
	}
	
	public DocumentCategory getCategory() {
		return category;
	}
	
	public void setCategory(DocumentCategory documentCategory) {
		this.category = documentCategory;
	}

	public VatRatesDateObtainingMethod getVatRatesDateObtainingMethod() {
		return vatRatesDateObtainingMethod;
	}

	public void setVatRatesDateObtainingMethod(VatRatesDateObtainingMethod vatRatesDateObtainingMethod) {
		this.vatRatesDateObtainingMethod = vatRatesDateObtainingMethod;
	}
}
