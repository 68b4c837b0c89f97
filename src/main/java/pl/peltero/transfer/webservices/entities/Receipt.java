/*
 * Groups one sales receipt bound from XML by field: a header, its positions and its payments.
 * validate() runs the inherited checks, then the header, every position in list order and every
 * payment in list order, so the first failing part ends validation and later parts go unchecked.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class Receipt extends BaseEntity {

    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private ReceiptHeader receiptHeader;

    @EntityValidation(notNull = true, minVal = 1)
    @XmlElement(nillable = false, required = true)
    private List<ReceiptPosition> positions = new ArrayList<ReceiptPosition>();

    @EntityValidation(notNull = true, minVal = 1)
    @XmlElement(nillable = false, required = true)
    private List<ReceiptPayment> payments = new ArrayList<ReceiptPayment>();

    public void validate() throws SQLException {
        super.validate();
        receiptHeader.validate();
        for(ReceiptPosition position : positions) {
            position.validate();
        }

        for(ReceiptPayment payment : payments) {
            payment.validate();
        }
    }
}
