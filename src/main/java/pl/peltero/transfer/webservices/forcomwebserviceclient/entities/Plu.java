package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly and written in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "plu", propOrder = {
    "pluCode",
    "measureUnitId",
    "sapMeasureUnitCode",
    "mainCode"
})
public class Plu extends BaseEntity {

    // The only required element, and it is not nillable, so a null pluCode is omitted from the
    // output rather than sent as xsi:nil.
    @XmlElement(required = true)
    protected String pluCode;
    // Optional: omitted from the XML when null.
    protected Integer measureUnitId;
    protected String sapMeasureUnitCode;
    // Primitive, so it is always written. An unset or absent mainCode reads as false.
    protected boolean mainCode;

    /**
     * Pobiera wartość właściwości pluCode.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPluCode() {
        return pluCode;
    }

    /**
     * Ustawia wartość właściwości pluCode.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPluCode(String value) {
        this.pluCode = value;
    }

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
     * Pobiera wartość właściwości mainCode.
     *
     */
    public boolean isMainCode() {
        return mainCode;
    }

    /**
     * Ustawia wartość właściwości mainCode.
     *
     */
    public void setMainCode(boolean value) {
        this.mainCode = value;
    }

}
