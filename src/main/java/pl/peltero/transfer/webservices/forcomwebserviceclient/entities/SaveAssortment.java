package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for saveAssortment complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="saveAssortment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="assortment" type="assortment" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "saveAssortment", propOrder = { "assortment", "operationId" })
public class SaveAssortment {

	// This is a request wrapper, not a BaseEntity, so both parts are optional. A null assortment
	// or operationId is left out of the message rather than sent as nil, and propOrder fixes
	// assortment before operationId.
	protected Assortment assortment;
	protected String operationId;

	/**
	 * @return the assortment possible object is {@link Assortment }
	 */
	public Assortment getAssortment() {
		return assortment;
	}

	/**
	 * @param value
	 *            allowed object is {@link Assortment }
	 */
	public void setAssortment(Assortment value) {
		this.assortment = value;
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
