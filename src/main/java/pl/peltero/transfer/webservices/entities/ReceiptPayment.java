/*
 * Holds one payment of a receipt, bound from XML by field: a payment identifier, the payment value
 * and the value in native currency, both amounts annotated with the same range that allows
 * negatives. Fields are read only through getters. Receipt.validate calls validate() on each
 * payment in list order.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.NotImplementedException;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReceiptPayment extends BaseEntity {

	@EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
	private String paymentGuid;

    @EntityValidation(notNull = true, minVal = -999999.99, maxVal = 999999.99)
    @XmlElement(nillable = false, required = true)
	private Double paymentValue;

    @EntityValidation(notNull = true, minVal = -999999.99, maxVal = 999999.99)
    @XmlElement(nillable = false, required = true)
    private Double nativeCurrencyValue;

    public void validate() throws SQLException {
        super.validate();
        validatePayments();
    }

    private void validatePayments() {
        throw new NotImplementedException();
    }

    public String getPaymentGuid() {
        return paymentGuid;
    }

    public Double getPaymentValue() {
        return paymentValue;
    }

    public Double getNativeCurrencyValue() {
        return nativeCurrencyValue;
    }
}
