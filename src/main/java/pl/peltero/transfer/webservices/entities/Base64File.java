package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Plik przesłany jako tekst Base64 wraz z typem zawartości.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
public class Base64File extends BaseEntity {

    /** Zawartość pliku (Base64) */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String fileContent;

    /** Typ zawartości */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String contentType;

}
