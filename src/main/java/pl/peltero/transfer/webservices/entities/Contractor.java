package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Kontrahent (dostawca) wskazany krótką nazwą.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
public class Contractor extends BaseEntity {

    /** Krótka nazwa firmy */
    @EntityValidation(notNull = true, minVal = 1, maxVal = 10)
    @XmlElement(nillable = false, required = true)
    private String shortName;

    /** Nazwa firmy */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private String name;

    /**
     * Left out of the XML; it is set only through setContractorId.
     */
    @XmlTransient
    private Long contractorId;

}
