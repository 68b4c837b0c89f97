package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mePrice", propOrder = {
    "productId",
    "price"
})
public class MePrice extends BaseEntity {

    protected Long productId;
    protected Double price;

    /**
     * Pobiera wartość właściwości productId.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getProductId() {
        return productId;
    }

    /**
     * Ustawia wartość właściwości productId.
     *
     * @param value allowed object is {@link Long }
     *
     */
    public void setProductId(Long value) {
        this.productId = value;
    }

    /**
     * Pobiera wartość właściwości price.
     *
     * @return possible object is {@link Double }
     *
     */
    public Double getPrice() {
        return price;
    }

    /**
     * Ustawia wartość właściwości price.
     *
     * @param value allowed object is {@link Double }
     *
     */
    public void setPrice(Double value) {
        this.price = value;
    }

}
