/*
 * Maps product processing states to the exact strings used in XML, which differ from the Java
 * constant names.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "productState")
@XmlEnum
public enum ProductState {

    /**
     * XmlEnumValue sets the XML text, so JAXB reads and writes "Created", not "CREATED".
     */
    @XmlEnumValue("Created")
    CREATED("Created"),
    @XmlEnumValue("Enqueued")
    ENQUEUED("Enqueued"),
    @XmlEnumValue("XlError")
    XL_ERROR("XlError"),
    @XmlEnumValue("ProductIndexNotFound")
    PRODUCT_INDEX_NOT_FOUND("ProductIndexNotFound"),
    @XmlEnumValue("CoulndtFindInTheQueue")
    COULNDT_FIND_IN_THE_QUEUE("CoulndtFindInTheQueue"),
    @XmlEnumValue("InternalError")
    INTERNAL_ERROR("InternalError");

    /**
     * Holds the same string as the XmlEnumValue; fromValue matches on this string, so the two must
     * be kept identical.
     */
    private final String value;

    ProductState(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant and compares exactly and case-sensitively: "XlError" gives XL_ERROR,
     * while "XL_ERROR" or null throws IllegalArgumentException.
     */
    public static ProductState fromValue(String v) {
        for (ProductState c : ProductState.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
