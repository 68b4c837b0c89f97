/*
 * Carries one expected order for JAXB binding: the store and supplier contractors, a supply date,
 * the order number and its positions, written in the order that propOrder fixes. Because access is
 * by field, the mapping uses the fields directly, so the setters and getters add no checks. The
 * positions list has no setter at all.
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

/**
 * Class: ExpectedOrder
 * Description: Oczekiwane dokumenty
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "expectedOrder",
        propOrder = {
                "store",
                "supplier",
                "supplyDate",
                "orderNumber",
                "orderPosition"
        }
)
public class ExpectedOrder extends BaseEntity{
    // Each single-valued element is required and nillable, so a null store, supplier, date or
    // number is still emitted as an element marked xsi:nil.
    @XmlElement(required = true, nillable = true)
    protected ContractorV2 store;
    @XmlElement(required = true, nillable = true)
    protected ContractorV2 supplier;
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar supplyDate;
    @XmlElement(required = true, nillable = true)
    protected String orderNumber;
    @XmlElement(nillable = true)
    protected List<ExpectedOrderPosition> orderPosition;

    /**
     * Gets the value of the store property.
     *
     */
    public ContractorV2 getStore() {
        return this.store;
    }

    public void setStore(ContractorV2 value) {
        this.store = value;
    }

    /**
     * Gets the value of the supplier property.
     *
     */
    public ContractorV2 getSupplier() {
        return this.supplier;
    }

    public void setSupplier(ContractorV2 value) {
        this.supplier = value;
    }

    /**
     * Gets the value of the supplyDate property.
     *
     */
    public XMLGregorianCalendar getSupplyDate() {
        return this.supplyDate;
    }

    public void setSupplyDate(XMLGregorianCalendar value) {
        this.supplyDate = value;
    }

    /**
     * Gets the value of the orderNumber property.
     *
     */
    public String getOrderNumber() {
        return this.orderNumber;
    }

    public void setOrderNumber(String value) {
        this.orderNumber = value;
    }

    /**
     * Gets the value of the orderPosition property.
     *
     */
    public List<ExpectedOrderPosition> getOrderPosition() {
        // Creates the list on first access and returns that live instance, so callers fill in
        // positions by adding to it, and later calls see the same list. An order whose positions
        // are never read keeps the field null.
        if (orderPosition == null) {
            orderPosition = new ArrayList<>();
        }
        return this.orderPosition;
    }
}
