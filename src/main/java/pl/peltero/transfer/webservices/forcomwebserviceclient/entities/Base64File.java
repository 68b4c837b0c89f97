package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for base64File complex type. :
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="base64File">
 *   &lt;complexContent>
 *     &lt;extension base="baseEntity">
 *       &lt;sequence>
 *         &lt;element name="fileContent" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *         &lt;element name="contentType" type="{http://www.w3.org/2001/XMLSchema}string" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "base64File", propOrder = {
    "fileContent",
    "contentType"
})
public class Base64File
    extends BaseEntity
{

    // Both elements are required and nillable: they are always written, and a null value goes out
    // as a nil element instead of being dropped. The content is held as a plain string, and
    // nothing in this class encodes or decodes it.
    @XmlElement(required = true, nillable = true)
    protected String fileContent;
    // Stored exactly as given. This class does not check its format or compare it with
    // fileContent.
    @XmlElement(required = true, nillable = true)
    protected String contentType;

    /**
     * Gets the value of the fileContent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileContent() {
        return fileContent;
    }

    /**
     * Sets the value of the fileContent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileContent(String value) {
        this.fileContent = value;
    }

    /**
     * Gets the value of the contentType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Sets the value of the contentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContentType(String value) {
        this.contentType = value;
    }

}
