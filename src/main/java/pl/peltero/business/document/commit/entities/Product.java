/*
 * Holds product attributes, each as a nullable wrapper or String field with a plain getter and a
 * setter. Every setter calls setModified() inherited from Entity after storing its value.
 * cenaSprzed alone has both a raw getter and a null-defaulting getter.
 * ProductActivityStatusValidator reads getStatusAktywnosci() and getArtIndex() from instances of
 * this class.
 */
package pl.peltero.business.document.commit.entities;

public final class Product extends Entity {

	/**
	 * Returns the stored value as is, null included; use it when an unset price must be told apart
	 * from zero.
	 */
	public Double tryGetCenaSprzed() {
		return cenaSprzed;
	}

	/**
	 * Maps a null cenaSprzed to 0.0, so an unset price and an explicit 0.0 give the same result
	 * here.
	 */
	public double getCenaSprzed() {
		if (cenaSprzed == null)
			return 0.0;
		return cenaSprzed.doubleValue();
	}

	public void setCenaSprzed(final Double cenaSprzed) {
		this.cenaSprzed = cenaSprzed;
		setModified();
	}

	public void setTyp(final Integer typ) {
		this.typ = typ;
		setModified();
	}

	public void setTowarRef(final Long towarRef) {
		this.towarRef = towarRef;
		setModified();
	}

	public void setDataOstDost(final Double dataOstDost) {
		this.dataOstDost = dataOstDost;
		setModified();
	}

	public void setOpakRef(final Long opakRef) {
		this.opakRef = opakRef;
		setModified();
	}

	public void setVat(final Integer vat) {
		this.vat = vat;
		setModified();
	}

	public void setJmSprz(final Integer jmSprz) {
		this.jmSprz = jmSprz;
		setModified();
	}

	public void setGrIndex(final String grIndex) {
		this.grIndex = grIndex;
		setModified();
	}

	public void setArtIndex(final String artIndex) {
		// Surrounding whitespace is stripped before storing, e.g. " AB12 " becomes "AB12"; null
		// stays null instead of throwing.
		this.artIndex = (artIndex == null) ? null : artIndex.trim();
		setModified();
	}

	public void setMarza(final Double marza) {
		this.marza = marza;
		setModified();
	}

	public void setLinkedProductQuantity(final Integer linkedProductQuantity) {
		this.linkedProductQuantity = linkedProductQuantity;
		setModified();
	}

	public void setStatusAktywnosci(final Integer statusAktywnosci) {
		this.statusAktywnosci = statusAktywnosci;
		setModified();
	}

	public void setWieleCen(final Boolean wieleCen) {
		this.wieleCen = wieleCen;
		setModified();
	}

	public void setMultiPriceElementSaleLocked(final Boolean multiPriceElementSaleLocked) {
		this.multiPriceElementSaleLocked = multiPriceElementSaleLocked;
		setModified();
	}

	public void setFinancialTransactionTypeId(final Long financialTransactionTypeId) {
		this.financialTransactionTypeId = financialTransactionTypeId;
		setModified();
	}

	/**
	 * Takes an Integer, while dataOstDost is stored as a Double; the two are separate fields with
	 * no conversion between them.
	 */
	public void setLastStockDate(final Integer date) {
		this.lastStockDate = date;
		setModified();
	}

	public void setLastDeliveryItemId(final Long lastDeliveryItemId) {
		this.lastDeliveryItemId = lastDeliveryItemId;
		setModified();
	}

	/**
	 * The parameter name differs from the field only in the case of one letter, so the unqualified
	 * assignment reaches the field. Renaming the parameter to match the field would turn this into
	 * a self-assignment that leaves the field unchanged.
	 */
	public void setSendToPosImmediately(final Boolean sendToPosimmediately) {
		sendToPosImmediately = sendToPosimmediately;
		setModified();
	}

	public void setName(final String name) {
		this.name = name;
		setModified();
	}

	public void setStockManagement(final Boolean stockManagement) {
		this.stockManagement = stockManagement;
		setModified();
	}

	public Long getTowarRef() {
		return towarRef;
	}

	public Integer getTyp() {
		return typ;
	}

	public Double getDataOstDost() {
		return dataOstDost;
	}

	public Integer getVat() {
		return vat;
	}

	public Long getOpakRef() {
		return opakRef;
	}

	public Integer getJmSprz() {
		return jmSprz;
	}

	public String getGrIndex() {
		return grIndex;
	}

	public String getArtIndex() {
		return artIndex;
	}

	public Integer getStatusAktywnosci() {
		return statusAktywnosci;
	}

	public Boolean getWieleCen() {
		return wieleCen;
	}

	public Boolean getMultiPriceElementSaleLocked() {
		return multiPriceElementSaleLocked;
	}

	public Long getFinancialTransactionTypeId() {
		return financialTransactionTypeId;
	}

	public Integer getLastStockDate() {
		return lastStockDate;
	}

	public Long getLastDeliveryItemId() {
		return lastDeliveryItemId;
	}

	public Boolean getSendToPosImmediately() {
		return sendToPosImmediately;
	}

	public String getName() {
		return name;
	}

	public Boolean getStockManagement() {
		return stockManagement;
	}

	public Double getMarza() {
		return marza;
	}

	public Integer getLinkedProductQuantity() {
		return linkedProductQuantity;
	}

	/**
	 * Getters return these fields unchanged, so unboxing a null Boolean or Integer taken from them
	 * throws NullPointerException.
	 */
	private Long towarRef;
	private Double cenaSprzed;
	private Integer typ;
	private Double dataOstDost;
	private Integer vat;
	private Long opakRef;
	private Integer jmSprz;
	private String grIndex;
	private String artIndex;
	private Integer statusAktywnosci;
	private Boolean wieleCen;
	private Boolean multiPriceElementSaleLocked;
	private Long financialTransactionTypeId;
	private Integer lastStockDate;
	private Long lastDeliveryItemId;
	private Boolean sendToPosImmediately;
	private String name;
	private Boolean stockManagement;
	private Double marza;
	private Integer linkedProductQuantity;

}
