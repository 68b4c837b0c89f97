/*
 * Holds one Ppa record: towarRef, ilosc, cenaDet and poprCenaDet, the related AbstractPosition and
 * a DocumentTypes value. Each setter assigns its field and calls setModified() from Entity. The
 * double and long overloads box the value and route through the wrapper setter, so the flag is set
 * once per call.
 */
package pl.peltero.business.document.commit.entities;

import pl.peltero.business.document.DocumentTypes;
import pl.peltero.tools.Assert;

public final class Ppa extends Entity {

	public DocumentTypes getPpaType() {
		return ppaType;
	}

	/**
	 * The assertion admits only types for which equalType(DocumentTypes.RepricingRecord) holds. A
	 * null argument throws NullPointerException on the equalType call before the field changes.
	 */
	public void setPpaType(final DocumentTypes ppaType) {
		Assert.assertTrue(ppaType.equalType(DocumentTypes.RepricingRecord));
		this.ppaType = ppaType;
		setModified();
	}

	public AbstractPosition getRelatedPosition() {
		return relatedPosition;
	}

	public void setRelatedPosition(final AbstractPosition relatedPosition) {
		this.relatedPosition = relatedPosition;
		setModified();
	}

	public Double getCenaDet() {
		return cenaDet;
	}

	public void setCenaDet(final Double cenaDet) {
		this.cenaDet = cenaDet;
		setModified();
	}

	public void setCenaDet(final double cenaDet) {
		setCenaDet(new Double(cenaDet));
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

	public Double getPoprCenaDet() {
		return poprCenaDet;
	}

	public void setPoprCenaDet(final Double poprCenaDet) {
		this.poprCenaDet = poprCenaDet;
		setModified();
	}

	public void setPoprCenaDet(final double poprCenaDet) {
		setPoprCenaDet(new Double(poprCenaDet));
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
	 * All fields are null until set.
	 */
	private DocumentTypes ppaType;
	private Long towarRef;
	private Double ilosc;
	private Double cenaDet;
	private Double poprCenaDet;
	private AbstractPosition relatedPosition;

}
