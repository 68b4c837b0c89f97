/*
 * Carries the identifying and summary data of one receipt, filled by JAXB straight into the fields
 * since there are no setters, and exposed through read-only getters. Receipt.validate calls the
 * inherited validate() on it, as this class adds no checks of its own.
 */
package pl.peltero.transfer.webservices.entities;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReceiptHeader extends BaseEntity {

	/**
	 * XmlTransient, so storeNumber is never taken from or written to the XML.
	 */
	@EntityValidation(notNull = true)
    @XmlTransient
    private Integer storeNumber;

	@EntityValidation(notNull = true, maxVal = 15)
    @XmlElement(nillable = false, required = true)
	private String receiptNumber;

    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private Date saleDate;

    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private Integer cashRegisterNumber;

    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private Integer transactionNumber;

    /**
     * The annotated range is symmetric around zero, so negative totals down to -999999.99 are
     * accepted, as for rebateValue below.
     */
    @EntityValidation(notNull = true, minVal = -999999.99, maxVal = 999999.99)
    @XmlElement(nillable = false, required = true)
    private Double grossSaleValue;

    @EntityValidation(notNull = true, minVal = -999999.99, maxVal = 999999.99)
    @XmlElement(nillable = false, required = true)
    private Double rebateValue;

    /**
     * The only field annotated notNull false, though its element is still required and may be nil.
     */
    @EntityValidation(notNull = false)
    @XmlElement(nillable = true, required = true)
    private String loyaltyCardNumber;

    public Integer getStoreNumber() {
        return storeNumber;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public Date getSaleDate() {
        return saleDate;
    }

    public Integer getCashRegisterNumber() {
        return cashRegisterNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public Double getGrossSaleValue() {
        return grossSaleValue;
    }

    public Double getRebateValue() {
        return rebateValue;
    }


    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }
}
