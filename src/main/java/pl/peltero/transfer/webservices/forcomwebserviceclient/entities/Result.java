package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for result complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="result">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="entityId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="errorMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="status" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="warningMessages" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "result", propOrder = { "entityId", "errorMessage", "operationId", "status", "warningMessages" })
public class Result {

	// Result does not extend BaseEntity, and every field is optional. A missing element leaves its
	// field null, so callers must expect null from each getter.
	protected String entityId;
	protected String errorMessage;
	protected String operationId;
	// status is boxed, so a reply without a status element gives null rather than 0. Unboxing it
	// directly then throws NullPointerException.
	protected Integer status;
	// Entries may be null and are then written as nil elements. An empty list writes no
	// warningMessages elements at all.
	@XmlElement(nillable = true)
	protected List<String> warningMessages;

	/**
	 * @return the entityId possible object is {@link String }
	 */
	public String getEntityId() {
		return entityId;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setEntityId(String value) {
		this.entityId = value;
	}

	/**
	 * @return the errorMessage possible object is {@link String }
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setErrorMessage(String value) {
		this.errorMessage = value;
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

	/**
	 * @return the status possible object is {@link Integer }
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setStatus(Integer value) {
		this.status = value;
	}

	/**
	 * @return the live list of warning messages, created empty when not yet set
	 */
	public List<String> getWarningMessages() {
		// There is no setter. The list is created empty on first access and returned live, so
		// adding to it changes this Result.
		if (warningMessages == null) {
			warningMessages = new ArrayList<String>();
		}
		return this.warningMessages;
	}

}
