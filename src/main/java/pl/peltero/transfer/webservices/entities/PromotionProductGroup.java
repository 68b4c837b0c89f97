/*
 * Defines a promotion product group, the list of products that conditions and benefits refer to by
 * productGroupId. validate() runs the inherited checks and then each product's checks;
 * Promotion.validate calls it for every group and gathers the ids as the defined set.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class PromotionProductGroup extends BaseEntity {

    @EntityValidation(notNull = true)
    @XmlElement(nillable = true, required = true)
    private String productGroupId;

    @EntityValidation(notNull = true, minVal = 1)
    @XmlElement(nillable = true, required = true)
    private List<PromotionProduct> products = new ArrayList<PromotionProduct>();

    public void validate() throws SQLException {
        super.validate();

        // A null entry gets its own message instead of a NullPointerException from pp.validate().
        for (PromotionProduct pp : products) {
            if (pp == null)
                throw new InvalidDataException(this, "Pusty towar");
            pp.validate();
        }
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public void setProductGroupId(String productGroupId) {
        this.productGroupId = productGroupId;
    }

    public List<PromotionProduct> getProducts() {
        return products;
    }

    public void setProducts(List<PromotionProduct> products) {
        this.products = products;
    }
}
