/*
 * Describes one promotion for the web service, with its id, name, validity range and single flag,
 * plus three child lists of conditions, benefits and product groups. JAXB binds its fields
 * directly in propOrder order, and every element is required and nillable. The lists have no
 * setters: getters create them empty on first call, and callers add to the returned instance.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "promotion", propOrder = {
    "updateType",
    "promotionId",
    "promotionName",
    "dateFrom",
    "dateTo",
    "single",
    "conditions",
    "benefits",
    "productGroups"
})
public class Promotion
    extends BaseEntity {

    // Every element in this class is required and nillable, so a null field is still written, as
    // xsi:nil.
    @XmlElement(required = true, nillable = true)
    protected String updateType;
    @XmlElement(required = true, nillable = true)
    protected String promotionId;
    @XmlElement(required = true, nillable = true)
    protected String promotionName;
    // Marshalled as an xs:dateTime; the XMLGregorianCalendar keeps whatever timezone it holds.
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateFrom;
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTo;
    // Lombok's getter is off so isSingle is the only reader; the result may be null.
    @Getter(AccessLevel.NONE)
    @XmlElement(required = true, type = Boolean.class, nillable = true)
    protected Boolean single;
    // No setter: the list is filled by adding to the instance returned by getConditions, or by
    // JAXB through the field.
    @Setter(AccessLevel.NONE)
    @XmlElement(required = true, nillable = true)
    protected List<PromotionCondition> conditions;
    @Setter(AccessLevel.NONE)
    @XmlElement(required = true, nillable = true)
    protected List<PromotionBenefit> benefits;
    @Setter(AccessLevel.NONE)
    @XmlElement(required = true, nillable = true)
    protected List<PromotionProductGroup> productGroups;

    public Boolean isSingle() {
        return single;
    }

    public void setSingle(Boolean value) {
        this.single = value;
    }

    // Lazily creates and stores an empty list, so this never returns null and repeated calls share
    // one instance.
    public List<PromotionCondition> getConditions() {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        return this.conditions;
    }

    // Same lazy creation as getConditions.
    public List<PromotionBenefit> getBenefits() {
        if (benefits == null) {
            benefits = new ArrayList<>();
        }
        return this.benefits;
    }

    // Same lazy creation as getConditions.
    public List<PromotionProductGroup> getProductGroups() {
        if (productGroups == null) {
            productGroups = new ArrayList<>();
        }
        return this.productGroups;
    }

}
