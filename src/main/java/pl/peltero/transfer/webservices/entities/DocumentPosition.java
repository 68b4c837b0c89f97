/*
 * One position of an imported Document: the product, given by index or PLU, plus quantity, prices
 * and a unit id. validate runs the inherited check and then requires at least one of the two
 * product identifiers. Document.validate calls it for each position in order.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.StringTools;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class DocumentPosition extends BaseEntity {

    /** Identyfikator towaru */ 
    @EntityValidation(notNull=false, minVal=1, maxVal=15)
    @XmlElement(nillable=false, required=true)
    private String productIndex;
    /** Dodatkowy identyfikator towaru - plu */ 
    @EntityValidation(notNull=false, maxVal=100)
    @XmlElement(nillable=false, required=true)
    private String productPlu;
    /** Ilość */ 
    @EntityValidation(notNull=true, minVal=0)
    @XmlElement(nillable=true, required=true)
    private Double quantity;
    /**
     * The purchase price is required with a lower bound of 0.001. The sale price below has the
     * same bound but may be left out.
     */
    @EntityValidation(notNull=true, minVal=0.001)
    private Double purchasePrice;
    @EntityValidation(notNull=false, minVal=0.001)
    private Double salePrice;
    @EntityValidation(notNull=true)
    private Integer measureUnitId;
    
    @Override
    public void validate() throws SQLException {
        super.validate();
        // Both identifiers are optional on their own, and this supplies the either-or rule. An
        // index "A1" with a blank PLU passes, while both blank as judged by StringTools.isBlank
        // throws. Unlike the document-level errors, this exception is built without the entity.
        if(StringTools.isBlank(productIndex) && StringTools.isBlank(productPlu)) {
            throw new InvalidDataException("Brak wymaganego identyfikatora towaru productIndex/productPlu");
        }
    }
    
    public String getProductIndex() {
        return productIndex;
    }
    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }
    public String getProductPlu() {
        return productPlu;
    }
    public void setProductPlu(String productPlu) {
        this.productPlu = productPlu;
    }
    public Double getQuantity() {
        return quantity;
    }
    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
    public Double getPurchasePrice() {
        return purchasePrice;
    }
    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
    public Double getSalePrice() {
        return salePrice;
    }
    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }
    public Integer getMeasureUnitId() {
        return measureUnitId;
    }
    public void setMeasureUnitId(Integer measureUnitId) {
        this.measureUnitId = measureUnitId;
    }

}
