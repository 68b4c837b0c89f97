/*
 * Identifies a contractor by short name and type; it is bound to XML by field and checked by its
 * EntityValidation rules through BaseEntity.validate.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Both fields are required and non-nillable in XML, and the short name carries bounds of 1 and 10.
 * AssortmentPosition uses the short name alone to detect duplicate suppliers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ContractorV2 extends BaseEntity {

    /**
     * Krótka nazwa firmy
     */
    @EntityValidation(notNull = true, minVal = 1, maxVal = 10)
    @XmlElement(nillable = false, required = true)
    private String shortName;

    /**
     * Typ firmy
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private ContractorType contractorType;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public ContractorType getContractorType() {
        return contractorType;
    }

    public void setContractorType(ContractorType contractorType) {
        this.contractorType = contractorType;
    }

}
