package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for referenceSale complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="referenceSale">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="storeNumber" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="sales" type="referenceSalePosition" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "referenceSale", propOrder = { "storeNumber", "sales" })
public class ReferenceSale extends BaseEntity {

	// storeNumber is written as nil when null. The sales list below is required but not nillable,
	// so its entries have no nil form.
	@XmlElement(type = Integer.class, nillable = true, required = true)
	protected Integer storeNumber;
	@XmlElement(required = true)
	protected List<ReferenceSalePosition> sales;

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
	 * @return the live list of {@link ReferenceSalePosition }, created empty when not yet set
	 */
	public List<ReferenceSalePosition> getSales() {
		// There is no setter, so positions are added through this live list. It is created empty
		// on first access, and callers never see null.
		if (sales == null) {
			sales = new ArrayList<ReferenceSalePosition>();
		}
		return this.sales;
	}

}
