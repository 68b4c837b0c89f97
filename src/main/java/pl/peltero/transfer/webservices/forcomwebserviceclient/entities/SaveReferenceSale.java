package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for saveReferenceSale complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="saveReferenceSale">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="referenceSale" type="referenceSale" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "saveReferenceSale", propOrder = { "referenceSale", "operationId" })
public class SaveReferenceSale {

	// Both elements are optional: a null referenceSale or operationId is omitted instead of being
	// sent as nil. The referenceSale element always precedes operationId, as fixed by propOrder.
	protected ReferenceSale referenceSale;
	protected String operationId;

	/**
	 * @return the referenceSale possible object is {@link ReferenceSale }
	 */
	public ReferenceSale getReferenceSale() {
		return referenceSale;
	}

	/**
	 * @param value
	 *            allowed object is {@link ReferenceSale }
	 */
	public void setReferenceSale(ReferenceSale value) {
		this.referenceSale = value;
	}

	/**
	 * @return the operationId possible object is {@link String }
	 */
	public String getOperationId() {
		return operationId;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setOperationId(String value) {
		this.operationId = value;
	}

}
