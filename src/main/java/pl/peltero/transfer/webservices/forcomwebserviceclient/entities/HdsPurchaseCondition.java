/*
 * Holds one supplier's purchase terms for a product: the supplier, order unit code, price,
 * validity period, unit conversion factor and the supplier's own index. JAXB maps the fields to
 * the HdsPurchaseCondition type in the CustomHds namespace, in propOrder order; instances are
 * collected in the purchaseConditions list of HdsAssortment.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HdsPurchaseCondition", namespace = "CustomHds", propOrder = {
        "supplier",
        "orderMeasureUnitCode",
        "purchasePrice",
        "beginDate",
        "endDate",
        "orderToSaleMeasureUnitFactor",
        "supplierIndex"
})
public class HdsPurchaseCondition extends BaseEntity {

    // Written as a nested element whose content comes from ContractorV2's own mapping; a null
    // supplier gives a nil element.
    @XmlElement(required = true, nillable = true)
    protected ContractorV2 supplier;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer orderMeasureUnitCode;
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double purchasePrice;
    // Unlike the other fields, the two dates are required but not nillable, so a null value cannot
    // go out as an explicit nil element; callers should set both before marshalling.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar beginDate;
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar endDate;
    // Stored as supplied; nothing in this class applies it to purchasePrice or to any quantity, so
    // a price or quantity here is not converted by it.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double orderToSaleMeasureUnitFactor;
    @XmlElement(required = true, nillable = true)
    protected String supplierIndex;

    public ContractorV2 getSupplier() {
        return supplier;
    }

    public void setSupplier(ContractorV2 value) {
        this.supplier = value;
    }

    public Integer getOrderMeasureUnitCode() {
        return orderMeasureUnitCode;
    }

    public void setOrderMeasureUnitCode(Integer value) {
        this.orderMeasureUnitCode = value;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Double value) {
        this.purchasePrice = value;
    }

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

    public Double getOrderToSaleMeasureUnitFactor() {
        return orderToSaleMeasureUnitFactor;
    }

    public void setOrderToSaleMeasureUnitFactor(Double value) {
        this.orderToSaleMeasureUnitFactor = value;
    }

    public String getSupplierIndex() {
        return supplierIndex;
    }

    public void setSupplierIndex(String value) {
        this.supplierIndex = value;
    }
}
