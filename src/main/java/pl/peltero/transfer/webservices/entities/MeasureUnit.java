/*
 * Holds a measure unit with its conversion factor, bound to XML through its fields, and checks it
 * in validate. The inherited checks run first; then the unit must be identified by measureUnitId
 * or by a non-empty sapMeasureUnitCode.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class MeasureUnit extends BaseEntity {

    /**
     * Either this or sapMeasureUnitCode may be null, but not both, and no field annotation applies
     * to it.
     */
    private Integer measureUnitId;
    private String sapMeasureUnitCode;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private Double factor;

    @Override
    public void validate() throws SQLException {
        super.validate();

        // Both identifiers are tested together: a null id with a null or empty code fails, while
        // an id alone or a code alone passes.
        if (measureUnitId == null && (sapMeasureUnitCode == null || sapMeasureUnitCode.length() == 0)) {
            throw new InvalidDataException(this, "Brak wymaganej wartości dla jednego z pól: measureUnitId, sapMeasureUnitCode");
        }
    }

    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    public void setMeasureUnitId(Integer measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

    public String getSapMeasureUnitCode() {
        return sapMeasureUnitCode;
    }

    public void setSapMeasureUnitCode(String sapMeasureUnitCode) {
        this.sapMeasureUnitCode = sapMeasureUnitCode;
    }

    public Double getFactor() {
        return factor;
    }

    public void setFactor(Double factor) {
        this.factor = factor;
    }
}
