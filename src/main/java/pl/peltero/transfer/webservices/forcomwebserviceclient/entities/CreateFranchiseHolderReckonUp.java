package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for createFranchiseHolderReckonUp complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="createFranchiseHolderReckonUp">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="franchiseHolderReckonUp" type="franchiseHolderReckonUp" minOccurs="0"/>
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
@XmlType(name = "createFranchiseHolderReckonUp", propOrder = {
    "franchiseHolderReckonUp",
    "operationId"
})
public class CreateFranchiseHolderReckonUp {

    // No XmlElement annotations, so both elements are optional and a null field is simply not
    // written. The element order follows propOrder.
    protected FranchiseHolderReckonUp franchiseHolderReckonUp;
    // Carried as a separate element beside the reckon-up. This class neither generates it nor
    // checks it.
    protected String operationId;

    /**
     * Gets the value of the franchiseHolderReckonUp property.
     * 
     * @return
     *     possible object is
     *     {@link FranchiseHolderReckonUp }
     *     
     */
    public FranchiseHolderReckonUp getFranchiseHolderReckonUp() {
        return franchiseHolderReckonUp;
    }

    /**
     * Sets the value of the franchiseHolderReckonUp property.
     * 
     * @param value
     *     allowed object is
     *     {@link FranchiseHolderReckonUp }
     *     
     */
    public void setFranchiseHolderReckonUp(FranchiseHolderReckonUp value) {
        this.franchiseHolderReckonUp = value;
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
