/*
 * Represents an order from an issuer to a recipient: header fields plus a list of OrderPosition
 * lines, mapped to XML field by field. validate checks the header through the inherited
 * validation, then checks each position in list order. The first failure, whether in the header or
 * in a line, ends the call with its exception. Setters check nothing, so values are only tested
 * when validate runs.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * With field access JAXB reads and writes the fields directly. Element names therefore follow
 * field names such as supplyDate and positions, not setter names like setSupplierDate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Order extends BaseEntity {
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String issuerGuid;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String recipientGuid;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String orderNumber;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Date date;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Date supplyDate;
    /**
     * The element must be present, but nillable lets it be sent as xsi:nil, and notNull = false
     * accepts the resulting null.
     */
    @EntityValidation(notNull = false)
    @XmlElement(nillable = true, required = true)
    private Double netPurchaseValue;
    @EntityValidation(notNull = false)
    @XmlElement(nillable = true, required = true)
    private Double grossPurchaseValue;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Boolean mandatory;
    @EntityValidation(notNull = false, maxVal = 500)
    @XmlElement(nillable = true, required = true)
    private String description;
    /**
     * Starts as an empty list, so a new order holds no null list unless setPositions is given one.
     */
    @EntityValidation(notNull = true, minVal = 1)
    private List<OrderPosition> positions = new ArrayList<>();

    public String getIssuerGuid() {
        return issuerGuid;
    }

    public String getRecipientGuid() {
        return recipientGuid;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public Date getDate() {
        return date;
    }

    public Date getSupplyDate() {
        return supplyDate;
    }

    public Double getNetPurchaseValue() {
        return netPurchaseValue;
    }

    public Double getGrossPurchaseValue() {
        return grossPurchaseValue;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the list itself, so positions added through it become part of the order and are
     * validated with it.
     */
    public List<OrderPosition> getOrderPositions() {
        return positions;
    }

    public void setIssuerGuid(String issuerGuid) {
        this.issuerGuid = issuerGuid;
    }

    public void setRecipientGuid(String recipientGuid) {
        this.recipientGuid = recipientGuid;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSupplierDate(Date sDate) {
        this.supplyDate = sDate;
    }

    public void setNetPurchaseValue(Double netValue) {
        this.netPurchaseValue = netValue;
    }

    public void setGrossPurchaseValue(Double grossValue) {
        this.grossPurchaseValue = grossValue;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setPositions(List<OrderPosition> positions) {
        this.positions = positions;
    }


    @Override
    public void validate() throws SQLException {
        super.validate();
        // Runs after super.validate, so header errors are reported before any position error.
        for (OrderPosition position : positions)
            position.validate();
    }
}
