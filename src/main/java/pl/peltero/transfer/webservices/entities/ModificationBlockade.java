/*
 * Carries three optional Boolean flags for the levels at which modification is blocked, and
 * getValue folds them into one integer. Each flag may be absent or nil in XML.
 */
package pl.peltero.transfer.webservices.entities;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ModificationBlockade extends BaseEntity {

    /**
     * Boolean rather than boolean, so an absent element stays null, which getValue treats the same
     * as false.
     */
    @EntityValidation(notNull = false)
    @XmlElement(nillable = true, required = false)
    private Boolean store;

    @EntityValidation(notNull = false)
    @XmlElement(nillable = true, required = false)
    private Boolean regionalHq;

    @EntityValidation(notNull = false)
    @XmlElement(nillable = true, required = false)
    private Boolean mainHq;

    public Boolean getStore() {
        return store;
    }

    public void setStore(Boolean store) {
        this.store = store;
    }

    public Boolean getRegionalHq() {
        return regionalHq;
    }

    public void setRegionalHq(Boolean regionalHq) {
        this.regionalHq = regionalHq;
    }

    public Boolean getMainHq() {
        return mainHq;
    }

    public void setMainHq(Boolean mainHq) {
        this.mainHq = mainHq;
    }

    /*
     * Bit mask of the levels set to TRUE: store = 1, regional HQ = 2, main HQ = 4.
     */
    public int getValue() {
        // Objects.equals avoids unboxing a null flag. Example: store TRUE, regionalHq null and
        // mainHq TRUE give 1 + 4 = 5, and every result lies between 0 and 7.
        int value = 0;
        value += Objects.equals(store, Boolean.TRUE) ? 1 : 0;
        value += Objects.equals(regionalHq, Boolean.TRUE) ? 2 : 0;
        value += Objects.equals(mainHq, Boolean.TRUE) ? 4 : 0;
        return value;
    }
}
