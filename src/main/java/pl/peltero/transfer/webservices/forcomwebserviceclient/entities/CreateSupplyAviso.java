package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createSupplyAviso complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="createSupplyAviso">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="supplyAviso" type="supplyAviso" minOccurs="0"/>
 *         &lt;element name="operationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createSupplyAviso", propOrder = {
    "supplyAviso",
    "operationId"
})
public class CreateSupplyAviso {

    // No XmlElement annotations, so both elements are optional and a null field is not written.
    // The order follows propOrder.
    protected SupplyAviso supplyAviso;
    // Sent beside the aviso as its own element. This class does not generate or check the value.
    protected String operationId;

    /**
     * Gets the value of the supplyAviso property.
     * 
     * @return
     *     possible object is
     *     {@link SupplyAviso }
     *     
     */
    public SupplyAviso getSupplyAviso() {
        return supplyAviso;
    }

    /**
     * Sets the value of the supplyAviso property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupplyAviso }
     *     
     */
    public void setSupplyAviso(SupplyAviso value) {
        this.supplyAviso = value;
    }

    /**
     * Gets the value of the operationId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOperationId() {
        return operationId;
    }

    /**
     * Sets the value of the operationId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOperationId(String value) {
        this.operationId = value;
    }

}
