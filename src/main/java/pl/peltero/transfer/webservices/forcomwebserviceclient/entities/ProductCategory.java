/*
 * Lists the four product categories; with no XmlEnumValue overrides, each constant appears in XML
 * under its own name.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "productCategory")
@XmlEnum
public enum ProductCategory {

    NEW_PRODUCT,
    PROMOTION,
    NEW_PRODUCT_IN_PROMOTION,
    REGULAR;

    public String value() {
        return name();
    }

    /**
     * Uses Enum.valueOf, so the match is exact and case-sensitive: "REGULAR" works, while
     * "Regular" throws IllegalArgumentException and null throws NullPointerException.
     */
    public static ProductCategory fromValue(String v) {
        return valueOf(v);
    }

}
