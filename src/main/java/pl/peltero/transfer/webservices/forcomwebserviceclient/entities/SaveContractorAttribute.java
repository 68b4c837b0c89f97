package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for saveContractorAttribute complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="saveContractorAttribute">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="contractorAttribute" type="contractorAttribute" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "saveContractorAttribute", propOrder = { "contractorAttribute", "operationId" })
public class SaveContractorAttribute {

	// This request wrapper does not extend BaseEntity, and neither field is annotated. Both are
	// optional: a null contractorAttribute or operationId drops that element, and nothing here
	// requires either to be set before sending.
	protected ContractorAttribute contractorAttribute;
	protected String operationId;

	/**
	 * @return the contractorAttribute possible object is {@link ContractorAttribute }
	 */
	public ContractorAttribute getContractorAttribute() {
		return contractorAttribute;
	}

	/**
	 * @param value
	 *            allowed object is {@link ContractorAttribute }
	 */
	public void setContractorAttribute(ContractorAttribute value) {
		this.contractorAttribute = value;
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
