package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for savePromotions complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="savePromotions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="promotionList" type="promotionList" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "savePromotions", propOrder = { "promotionList", "operationId" })
public class SavePromotions {

	// The whole promotion list travels as one optional element. A null promotionList or
	// operationId is left out, and this class itself never creates a PromotionList.
	protected PromotionList promotionList;
	protected String operationId;

	/**
	 * @return the promotionList possible object is {@link PromotionList }
	 */
	public PromotionList getPromotionList() {
		return promotionList;
	}

	/**
	 * @param value
	 *            allowed object is {@link PromotionList }
	 */
	public void setPromotionList(PromotionList value) {
		this.promotionList = value;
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
