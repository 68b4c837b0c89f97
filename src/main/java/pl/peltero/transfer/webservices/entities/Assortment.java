/*
 * Describes a store's assortment package as an XML-bound entity holding a store number, a
 * completeness flag and its positions. validate first applies the annotation checks of BaseEntity.
 * It then validates every position and rejects the package when two positions share a product
 * index.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

/**
 * Asortyment
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Assortment extends BaseEntity {

    /**
     * Numer sklepu
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Integer storeNumber;

    /**
     * Oznaczenie, czy paczka asortymentu jest kompletna
     */
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Boolean completeExport;

    /**
     * Annotated as not null with minVal 1, and defaults to an empty list rather than null.
     */
    @EntityValidation(notNull = true, minVal = 1)
    @XmlElement(nillable = false, required = true)
    private List<AssortmentPosition> positions = new ArrayList<AssortmentPosition>();

    /**
     * Excluded from XML binding, so it is only filled in through its setter.
     */
    @XmlTransient
    private Long storeId;

    @Override
    public void validate() throws SQLException {
        super.validate();

        Set<String> productIndexes = new HashSet<String>();
        for (AssortmentPosition pos : positions) {
            pos.validate();
            // Set.add returns false for an index already seen, so the first duplicate stops
            // validation with InvalidDataException. Positions before it have already been
            // validated by then.
            if (!productIndexes.add(pos.getProductIndex())) {
                throw new InvalidDataException(this,
                        "Zduplikowana pozycja asortymentu dla towaru o indeksie "+pos.getProductIndex());
            }
        }
    }

    public Integer getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(Integer storeNumber) {
        this.storeNumber = storeNumber;
    }

    public Boolean getCompleteExport() {
        return completeExport;
    }

    public void setCompleteExport(Boolean completeExport) {
        this.completeExport = completeExport;
    }

    public List<AssortmentPosition> getPositions() {
        return positions;
    }

    public void setPositions(List<AssortmentPosition> positions) {
        this.positions = positions;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

}
