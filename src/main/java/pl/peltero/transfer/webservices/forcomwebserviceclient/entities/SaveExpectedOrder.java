package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for saveExpectedOrder complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="saveExpectedOrder">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="expectedOrder" type="expectedOrder" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "saveExpectedOrder", propOrder = { "expectedOrder", "operationId" })
public class SaveExpectedOrder {

	// Both parts of this wrapper are optional and unannotated. A null expectedOrder or operationId
	// is omitted from the message instead of being written as nil, and the order is fixed by
	// propOrder.
	protected ExpectedOrder expectedOrder;
	protected String operationId;

	/**
	 * @return the expectedOrder possible object is {@link ExpectedOrder }
	 */
	public ExpectedOrder getExpectedOrder() {
		return expectedOrder;
	}

	/**
	 * @param value
	 *            allowed object is {@link ExpectedOrder }
	 */
	public void setExpectedOrder(ExpectedOrder value) {
		this.expectedOrder = value;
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
