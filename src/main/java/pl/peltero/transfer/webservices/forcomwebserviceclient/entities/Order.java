/*
 * Represents a purchase order from an issuer to a recipient, with header dates and totals plus a
 * list of OrderPosition lines, bound by JAXB from the fields in propOrder order. Headers are set
 * through setters; lines are added to the live list from getPositions, which has no setter. The
 * net and gross totals are plain fields that nothing here sums from the positions, so a caller
 * adding lines must update them itself.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "order", propOrder = {
    "issuerGuid",
    "recipientGuid",
    "orderNumber",
    "date",
    "supplyDate",
    "netPurchaseValue",
    "grossPurchaseValue",
    "mandatory",
    "positions"
})
public class Order extends BaseEntity {

    @XmlElement(required = true, nillable = true)
    protected String issuerGuid;
    @XmlElement(required = true, nillable = true)
    protected String recipientGuid;
    @XmlElement(required = true, nillable = true)
    protected String orderNumber;
    // Both dates are mapped to the XML dateTime type and, being nillable, go out as nil when
    // unset.
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar date;
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar supplyDate;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double netPurchaseValue;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double grossPurchaseValue;
    // Boxed Boolean read through isMandatory(); unboxing it when null throws NullPointerException,
    // while marshalling writes it as nil.
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean mandatory;

    // Optional element: with no lines added, no positions element is written.
    @XmlElement(nillable = true)
    protected List<OrderPosition> positions;

    public String getIssuerGuid() {
        return issuerGuid;
    }

    public void setIssuerGuid(String value) {
        this.issuerGuid = value;
    }

    public String getRecipientGuid() {
        return recipientGuid;
    }

    public void setRecipientGuid(String value) {
        this.recipientGuid = value;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String value) {
        this.orderNumber = value;
    }

    public XMLGregorianCalendar getDate() {
        return date;
    }

    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    public XMLGregorianCalendar getSupplyDate() {
        return supplyDate;
    }

    public void setSupplyDate(XMLGregorianCalendar value) {
        this.supplyDate = value;
    }

    public Double getNetPurchaseValue() {
        return netPurchaseValue;
    }

    public void setNetPurchaseValue(Double value) {
        this.netPurchaseValue = value;
    }

    public Double getGrossPurchaseValue() {
        return grossPurchaseValue;
    }

    public void setGrossPurchaseValue(Double value) {
        this.grossPurchaseValue = value;
    }

    public Boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean value) {
        this.mandatory = value;
    }

    public List<OrderPosition> getPositions() {
        // On first call an empty list is created and kept, so for example adding three positions
        // produces three positions elements in the order added.
        if (positions == null) {
            positions = new ArrayList<OrderPosition>();
        }
        return this.positions;
    }

}
