/*
 * Carries one store's promotion list as a web service entity: a store number and promotions from
 * the XML, and a store id kept out of the XML. Validation checks the list's own fields first and
 * then each promotion in turn.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Lista promocji dla sklepu
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
public class PromotionList extends BaseEntity {

    /** Numer sklepu */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Integer storeNumber;

    /**
     * Starts as an empty list, so a newly built instance loops over nothing in validate.
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private List<Promotion> promotions = new ArrayList<Promotion>();

    /**
     * Left out of the XML; it is set only through setStoreId.
     */
    @XmlTransient
    private Long storeId;

    /**
     * super.validate runs first, so the list's own rules fail before any promotion is checked; the
     * first promotion that throws ends the loop.
     */
    @Override
    public void validate() throws SQLException {
        super.validate();
        for (Promotion p : promotions) {
            p.validate();
        }
    }

}
