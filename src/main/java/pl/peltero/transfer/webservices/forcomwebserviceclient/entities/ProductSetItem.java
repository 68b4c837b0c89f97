/*
 * Holds one entry of a product set, a product index and a quantity, as held in Product's
 * productSetItemList.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "productSetItem", propOrder = {
    "productIndex",
    "quantity"
})
public class ProductSetItem
    extends BaseEntity {

    @XmlElement(required = true)
    protected String productIndex;
    // A null quantity is marshalled as xsi:nil, not omitted, because the element is required and
    // nillable.
    @XmlElement(required = true, type = Double.class, nillable = true)
    protected Double quantity;

}
