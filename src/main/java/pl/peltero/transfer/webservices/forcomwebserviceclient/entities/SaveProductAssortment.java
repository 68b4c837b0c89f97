package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for saveProductAssortment complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="saveProductAssortment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="assortment" type="hdsAssortment" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "saveProductAssortment", propOrder = { "assortment", "operationId" })
public class SaveProductAssortment {

	// The element is named assortment but carries an HdsAssortment, unlike SaveAssortment, which
	// carries Assortment, so the two wrappers are not interchangeable. Both fields are optional,
	// and nulls are omitted.
	protected HdsAssortment assortment;
	protected String operationId;

	/**
	 * @return the assortment possible object is {@link HdsAssortment }
	 */
	public HdsAssortment getAssortment() {
		return assortment;
	}

	/**
	 * @param value
	 *            allowed object is {@link HdsAssortment }
	 */
	public void setAssortment(HdsAssortment value) {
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
