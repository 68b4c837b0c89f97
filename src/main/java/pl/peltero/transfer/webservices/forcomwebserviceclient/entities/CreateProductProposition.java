package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createProductProposition complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="createProductProposition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="productProposition" type="productProposition" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createProductProposition", propOrder = {
    "productProposition"
})
public class CreateProductProposition {

    // The only element of this request; there is no operationId here. A null productProposition is
    // left out, so the request goes out empty.
    protected ProductProposition productProposition;

    /**
     * Gets the value of the productProposition property.
     * 
     * @return
     *     possible object is
     *     {@link ProductProposition }
     *     
     */
    public ProductProposition getProductProposition() {
        return productProposition;
    }

    /**
     * Sets the value of the productProposition property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductProposition }
     *     
     */
    public void setProductProposition(ProductProposition value) {
        this.productProposition = value;
    }

}
