package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for setCurrentPurchasePrice complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="setCurrentPurchasePrice">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="mePrice" type="mePrice" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setCurrentPurchasePrice", propOrder = { "mePrice", "operationId" })
public class SetCurrentPurchasePrice {

	// This class has the same shape as SetCurrentSalePrice, and only the XML type name tells them
	// apart. Both fields are optional, and a null drops its element.
	protected MePrice mePrice;
	protected String operationId;

	/**
	 * @return the mePrice possible object is {@link MePrice }
	 */
	public MePrice getMePrice() {
		return mePrice;
	}

	/**
	 * @param value
	 *            allowed object is {@link MePrice }
	 */
	public void setMePrice(MePrice value) {
		this.mePrice = value;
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
