/*
 * Holds a PLU code with its measure unit and a flag for whether it is the main code. validate runs
 * the inherited checks first. It then requires a measure unit id or a non-empty SAP unit code, and
 * finally requires every character of pluCode to be a digit. The first rule that fails throws.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class Plu extends BaseEntity {

    @EntityValidation(notNull = true, minVal = 1, maxVal = 100)
    @XmlElement(nillable = false, required = true)
    private String pluCode;
    /**
     * May be null when sapMeasureUnitCode is non-empty; validate rejects the pair only when both
     * are missing.
     */
    private Integer measureUnitId;
    private String sapMeasureUnitCode;
    @EntityValidation(notNull = true)
    @XmlElement(nillable = false, required = true)
    private Boolean mainCode;

    @Override
    public void validate() throws SQLException {
        super.validate();

        if (measureUnitId == null && (sapMeasureUnitCode == null || sapMeasureUnitCode.length() == 0)) {
            throw new InvalidDataException(this, "Brak wymaganej wartości dla jednego z pól: measureUnitId, sapMeasureUnitCode");
        }

        // Character.isDigit also accepts non-ASCII Unicode digits. An empty code passes this loop,
        // while "12a4" fails at index 2.
        for(int i=0; i<pluCode.length(); i++) {
            if (!Character.isDigit(pluCode.charAt(i))) {
                throw new InvalidDataException(this, "Kod plu może zawierać wyłącznie cyfry");
            }
        }
    }

    public String getPluCode() {
        return pluCode;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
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

    public Boolean getMainCode() {
        return mainCode;
    }

    public void setMainCode(Boolean mainCode) {
        this.mainCode = mainCode;
    }
}
