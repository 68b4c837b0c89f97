package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for promotionList complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="promotionList">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="storeNumber" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="promotions" type="promotion" maxOccurs="unbounded" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "promotionList", propOrder = { "storeNumber", "promotions" })
public class PromotionList extends BaseEntity {

	// storeNumber is boxed so it can be null. As a required nillable element, a null is then
	// written as nil and never omitted.
	@XmlElement(type = Integer.class, nillable = true, required = true)
	protected Integer storeNumber;
	@XmlElement(nillable = true, required = true)
	protected List<Promotion> promotions;

	/**
	 * @return the storeNumber possible object is {@link Integer }
	 */
	public Integer getStoreNumber() {
		return storeNumber;
	}

	/**
	 * @param value
	 *            allowed object is {@link Integer }
	 */
	public void setStoreNumber(Integer value) {
		this.storeNumber = value;
	}

	/**
	 * @return the live list of {@link Promotion }, created empty when not yet set
	 */
	public List<Promotion> getPromotions() {
		// There is no setter, so callers add promotions through this returned live list. The first
		// call replaces a null field with an empty list. Null entries are written as nil elements.
		if (promotions == null) {
			promotions = new ArrayList<Promotion>();
		}
		return this.promotions;
	}
}
