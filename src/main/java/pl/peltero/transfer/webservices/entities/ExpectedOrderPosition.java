/*
 * One line of an ExpectedOrder: product index, quantity and measure unit code, readable through
 * getters only. It does not override validate, so ExpectedOrder's loop runs the inherited validate
 * for each line. Quantity has a lower bound of 0.001, so a zero quantity is outside its annotated
 * range.
 */
package pl.peltero.transfer.webservices.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType(XmlAccessType.FIELD)
public class ExpectedOrderPosition extends BaseEntity {
    
    /** Numer towaru */
    @EntityValidation(notNull=true, minVal=1, maxVal=15)
    @XmlElement(nillable=true, required=true)
    private String productIndex;
    
    /** Ilość */ 
    @EntityValidation(notNull=true, minVal=0.001)
    @XmlElement(nillable=true, required=true)
    private Double quantity;
    
    /** Kod jednostki miary */
    @EntityValidation(notNull=true, minVal=1, maxVal=3)
    @XmlElement(nillable=true, required=true)
    private String sapMeasureUnitCode;

    public String getProductIndex() {
        return productIndex;
    }

    public Double getQuantity() {
        return quantity;
    }
    
    public String getSapMeasureUnitCode() {
        return sapMeasureUnitCode;
    }
    
}
