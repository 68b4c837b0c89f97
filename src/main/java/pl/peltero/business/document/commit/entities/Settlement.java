/*
 * Links a DocumentHeader to a payment DocumentHeader with a Double value; each setter stores its
 * argument and calls setModified() from Entity. Unlike its final siblings, this class can be
 * subclassed.
 */
package pl.peltero.business.document.commit.entities;

public class Settlement extends Entity {

	public DocumentHeader getDocument() {
		return document;
	}

	public void setDocument(final DocumentHeader document) {
		this.document = document;
		setModified();
	}

	public Double getValue() {
		return value;
	}

	public void setValue(final Double value) {
		this.value = value;
		setModified();
	}

	public DocumentHeader getPaymentDocument() {
		return paymentDocument;
	}

	public void setPaymentDocument(final DocumentHeader paymentDocument) {
		this.paymentDocument = paymentDocument;
		setModified();
	}

	private DocumentHeader document;
	private Double value;
	private DocumentHeader paymentDocument;

}
