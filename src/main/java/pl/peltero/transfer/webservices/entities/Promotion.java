/*
 * Holds one promotion received as XML through JAXB field binding: its update code, identity, date
 * range, conditions, benefits and the product groups they refer to. validate() runs the inherited
 * checks, translates the update code, trims and orders the dates, validates every condition,
 * benefit and group, and finally requires each group id referenced by a condition or benefit to be
 * defined in productGroups. validate() writes the trimmed dates back, so it changes the object.
 * getProductGroupMap() indexes the groups by id and is best called after validate(), which rejects
 * null group entries that the map loop would dereference.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class Promotion extends BaseEntity {

    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String updateType;

    @EntityValidation(notNull = true, maxVal = 38)
    @XmlElement(nillable = true, required = true)
    private String promotionId;

    @EntityValidation(notNull = true, maxVal = 40)
    @XmlElement(nillable = true, required = true)
    private String promotionName;

    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Date dateFrom;

    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Date dateTo;

    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Boolean single;


    @EntityValidation(notNull = true, minVal = 1)
    @XmlElement(nillable = true, required = true)
    private List<PromotionCondition> conditions = new ArrayList<PromotionCondition>();


    @EntityValidation(notNull = true, minVal = 1, maxVal = 1)
    @XmlElement(nillable = true, required = true)
    private List<PromotionBenefit> benefits = new ArrayList<PromotionBenefit>();

    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private List<PromotionProductGroup> productGroups = new ArrayList<PromotionProductGroup>();

    /**
     * Lazily filled index of productGroups by productGroupId; XmlTransient, so it never appears in
     * the XML.
     */
    @XmlTransient
    private Map<String, PromotionProductGroup> productGroupMap = new HashMap<String, PromotionProductGroup>();


    public void validate() throws SQLException {
        super.validate();
        // PromotionUpdateType.get throws a RuntimeException for any code it does not know, null
        // included; it is rethrown here so the failure surfaces as InvalidDataException like every
        // other check in this method.
        try {
            PromotionUpdateType.get(updateType);
        } catch (RuntimeException e) {
            throw new InvalidDataException(this, "Błędny typ aktualizacji promocji");
        }

        // The trimmed dates replace the fields, so the getters return the normalised values from
        // here on.
        dateFrom = DateTime.trimDate(dateFrom);
        dateTo = DateTime.trimDate(dateTo);

        // Only a start strictly after the end is rejected; a dateFrom equal to dateTo passes.
        if (dateFrom.after(dateTo)) {
            throw new InvalidDataException(this, "Data rozpoczęcia jest późniejsza niż data zakończenia");
        }

        // The first set collects group ids referenced by conditions and benefits, the second the
        // ids actually defined in productGroups; sets collapse duplicates, so a group referenced
        // twice is reported once.
        Set<String> usedProductGroups = new HashSet<String>();
        Set<String> availableProductGroups = new HashSet<String>();

        for (PromotionCondition pc : conditions) {
            if (pc == null)
                throw new InvalidDataException(this, "Pusty warunek promocji");
            pc.validate();
            // Null or empty ids are not collected, so a condition keyed only by productIndex needs
            // no group definition.
            if (!StringTools.isNullOrEmpty(pc.getProductGroupId()))
                usedProductGroups.add(pc.getProductGroupId());
        }

        for (PromotionBenefit pb : benefits) {
            if (pb == null)
                throw new InvalidDataException(this, "Pusta korzyść promocji");
            pb.validate();
            if (!StringTools.isNullOrEmpty(pb.getProductGroupId()))
                usedProductGroups.add(pb.getProductGroupId());
        }

        // productGroups may be null; then no group is available, and any referenced id fails the
        // check below.
        if (productGroups != null) {
            for (PromotionProductGroup ppg : productGroups) {
                if (ppg == null)
                    throw new InvalidDataException(this, "Pusta grupa towarów");
                ppg.validate();
                availableProductGroups.add(ppg.getProductGroupId());
            }
        }

        // The set difference leaves ids that are referenced but undefined. Example: conditions use
        // A and B, a benefit uses A, productGroups define A and C; the remainder is [B] and the
        // error names it, while the unreferenced C is allowed.
        usedProductGroups.removeAll(availableProductGroups);
        if (!usedProductGroups.isEmpty()) {
            throw new InvalidDataException(this, "Brak informacji o grupach towarów: " + usedProductGroups);
        }
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public Boolean getSingle() {
        return single;
    }

    public void setSingle(Boolean single) {
        this.single = single;
    }

    public List<PromotionCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<PromotionCondition> conditions) {
        this.conditions = conditions;
    }

    public List<PromotionBenefit> getBenefits() {
        return benefits;
    }

    public void setBenefits(List<PromotionBenefit> benefits) {
        this.benefits = benefits;
    }

    public List<PromotionProductGroup> getProductGroups() {
        return productGroups;
    }

    public void setProductGroups(List<PromotionProductGroup> productGroups) {
        this.productGroups = productGroups;
    }

    /**
     * Fills the map on the first call that finds it empty while productGroups has entries; later
     * calls return the same map, so it is not rebuilt if setProductGroups later swaps the list.
     * With duplicate ids the last group in list order wins.
     */
    public Map<String, PromotionProductGroup> getProductGroupMap() {
        if (productGroups != null && !productGroups.isEmpty() && productGroupMap.isEmpty()) {
            for (PromotionProductGroup ppg : productGroups) {
                productGroupMap.put(ppg.getProductGroupId(), ppg);
            }
        }

        return productGroupMap;
    }
}
