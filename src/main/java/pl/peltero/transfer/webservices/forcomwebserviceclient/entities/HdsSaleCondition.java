/*
 * Gives one gross sale price with its validity period, mapped by JAXB to HdsSaleCondition in the
 * CustomHds namespace; instances sit in the saleConditions list of HdsAssortment.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HdsSaleCondition", namespace = "CustomHds", propOrder = {
        "beginDate",
        "endDate",
        "grossSalePrice"
})
public class HdsSaleCondition extends BaseEntity {

    // Required but not nillable, so a null date cannot be sent as an explicit nil element.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar beginDate;
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endDate;
    // Primitive and unannotated: it defaults to 0.0, is always written, and stays 0.0 after
    // reading XML that lacks the element, so zero and absent look the same.
    protected double grossSalePrice;

    public XMLGregorianCalendar getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(XMLGregorianCalendar value) {
        this.beginDate = value;
    }

    public XMLGregorianCalendar getEndDate() {
        return endDate;
    }

    public void setEndDate(XMLGregorianCalendar value) {
        this.endDate = value;
    }

    public double getGrossSalePrice() {
        return grossSalePrice;
    }

    public void setGrossSalePrice(double value) {
        this.grossSalePrice = value;
    }
}
