/*
 * Holds one Kwzm record: a towarRef, ilosc, cenaZak and poprCenaZak, the AbstractPosition it
 * relates to, and its DocumentTypes value. Every setter stores the value and then calls
 * setModified() inherited from Entity, so any change marks the entity as modified. The primitive
 * overloads box their argument and delegate to the wrapper setter.
 */
package pl.peltero.business.document.commit.entities;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.tools.Assert;

public final class Kwzm extends Entity {

	public DocumentTypes getKwzmType() {
		return kwzmType;
	}

	/**
	 * Only a type for which equalType(DocumentTypes.StockValueCorrection) is true passes the
	 * assertion. A null argument throws NullPointerException before anything is stored.
	 */
	public void setKwzmType(final DocumentTypes kwzmType) {
		Assert.assertTrue(kwzmType.equalType(DocumentTypes.StockValueCorrection));
		this.kwzmType = kwzmType;
		setModified();
	}

	public AbstractPosition getRelatedPosition() {
		return relatedPosition;
	}

	public void setRelatedPosition(final AbstractPosition relatedPosition) {
		this.relatedPosition = relatedPosition;
		setModified();
	}

	public Double getCenaZak() {
		return cenaZak;
	}

	public void setCenaZak(final Double cenaZak) {
		this.cenaZak = cenaZak;
		setModified();
	}

	public void setCenaZak(final double cenaZak) {
		setCenaZak(new Double(cenaZak));
	}

	public Double getIlosc() {
		return ilosc;
	}

	public void setIlosc(final Double ilosc) {
		this.ilosc = ilosc;
		setModified();
	}

	public void setIlosc(final double ilosc) {
		setIlosc(new Double(ilosc));
	}

	public Double getPoprCenaZak() {
		return poprCenaZak;
	}

	public void setPoprCenaZak(final Double poprCenaZak) {
		this.poprCenaZak = poprCenaZak;
		setModified();
	}

	public void setPoprCenaZak(final double poprCenaZak) {
		setPoprCenaZak(new Double(poprCenaZak));
	}

	public Long getTowarRef() {
		return towarRef;
	}

	public void setTowarRef(final Long towarRef) {
		this.towarRef = towarRef;
		setModified();
	}

	public void setTowarRef(final long towarRef) {
		setTowarRef(new Long(towarRef));
	}

	/**
	 * Every field is null until its setter runs.
	 */
	private DocumentTypes kwzmType;
	private Long towarRef;
	private Double ilosc;
	private Double cenaZak;
	private Double poprCenaZak;
	private AbstractPosition relatedPosition;

}
