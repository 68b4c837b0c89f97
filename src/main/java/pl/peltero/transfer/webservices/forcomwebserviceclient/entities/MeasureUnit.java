package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly. Each must be listed in propOrder, whose order sets the element order
 * in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "measureUnit", propOrder = {
    "measureUnitId",
    "sapMeasureUnitCode",
    "factor"
})
public class MeasureUnit extends BaseEntity {

    // These two fields have no annotation, so they are optional elements, omitted from the XML
    // when null.
    protected Integer measureUnitId;
    protected String sapMeasureUnitCode;
    // Only factor is required and nillable, so it is always written, as xsi:nil when null. It is
    // boxed, so a missing factor stays null instead of 0.0.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double factor;

    /**
     * Pobiera wartość właściwości measureUnitId.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getMeasureUnitId() {
        return measureUnitId;
    }

    /**
     * Ustawia wartość właściwości measureUnitId.
     *
     * @param value allowed object is {@link Integer }
     *
     */
    public void setMeasureUnitId(Integer value) {
        this.measureUnitId = value;
    }

    /**
     * Pobiera wartość właściwości sapMeasureUnitCode.
     *
     * @return possible object is {@link String }
     *
     */
    public String getSapMeasureUnitCode() {
        return sapMeasureUnitCode;
    }

    /**
     * Ustawia wartość właściwości sapMeasureUnitCode.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setSapMeasureUnitCode(String value) {
        this.sapMeasureUnitCode = value;
    }

    /**
     * Pobiera wartość właściwości factor.
     *
     * @return possible object is {@link Double }
     *
     */
    public Double getFactor() {
        return factor;
    }

    /**
     * Ustawia wartość właściwości factor.
     *
     * @param value allowed object is {@link Double }
     *
     */
    public void setFactor(Double value) {
        this.factor = value;
    }

}
