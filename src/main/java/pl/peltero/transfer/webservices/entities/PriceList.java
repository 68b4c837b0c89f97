/*
 * Identifies a price list by guid and name, names its supplier by short name and may point to a
 * delivery schedule by guid, all mapped to XML by field.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class PriceList extends BaseEntity {
    /**
     * XmlElement without nillable defaults to nillable false, so the element must appear and
     * cannot be sent as xsi:nil.
     */
    @EntityValidation(notNull = true)
    @XmlElement(required = true)
    private String guid;

    @EntityValidation(notNull = true)
    @XmlElement(required = true)
    private String name;

    @EntityValidation(notNull = true)
    @XmlElement(required = true)
    private String supplierShortName;

    /**
     * Required in XML like the others, but it carries no EntityValidation annotation, so no
     * notNull rule is declared for it.
     */
    @XmlElement(required = true)
    private String deliveryScheduleGuid;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getSupplierShortName() {
        return supplierShortName;
    }

    public String getDeliveryScheduleGuid() {
        return deliveryScheduleGuid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupplierShortName(String supplierShortName) {
        this.supplierShortName = supplierShortName;
    }

    public void setDeliveryScheduleGuid(String deliveryScheduleGuid) {
        this.deliveryScheduleGuid = deliveryScheduleGuid;
    }
}
