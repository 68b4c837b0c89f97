package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for assortment complex type. :
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="assortment">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="storeNumber" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="completeExport" type="{http://www.w3.org/2001/XMLSchema}boolean" nillable="true"/>
 *         &lt;element name="positions" type="assortmentPosition" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assortment", propOrder = {
    "storeNumber",
    "completeExport",
    "positions"
})
public class Assortment
    extends BaseEntity
{

    // Required and nillable, so the element is always written. A null storeNumber goes out as an
    // empty element marked xsi:nil instead of being left out.
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer storeNumber;
    // Boxed so that null is possible. A null value is written as a nil element, the same as
    // storeNumber.
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean completeExport;
    // propOrder fixes the element order in the XML, so storeNumber and completeExport must stay
    // ahead of positions.
    @XmlElement(required = true)
    protected List<AssortmentPosition> positions;

    /**
     * Gets the value of the storeNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getStoreNumber() {
        return storeNumber;
    }

    /**
     * Sets the value of the storeNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStoreNumber(Integer value) {
        this.storeNumber = value;
    }

    /**
     * Gets the value of the completeExport property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCompleteExport() {
        return completeExport;
    }

    /**
     * Sets the value of the completeExport property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCompleteExport(Boolean value) {
        this.completeExport = value;
    }

    /**
     * Gets the value of the positions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the positions property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPositions().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AssortmentPosition }
     * 
     * 
     */
    public List<AssortmentPosition> getPositions() {
        // Created on first access, so callers never get null and can add items to the returned
        // list directly. An empty list writes no positions element at all.
        if (positions == null) {
            positions = new ArrayList<AssortmentPosition>();
        }
        return this.positions;
    }

}
