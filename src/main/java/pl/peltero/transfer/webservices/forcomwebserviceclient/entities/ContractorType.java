package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for contractorType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="contractorType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="STORE"/>
 *     &lt;enumeration value="SUPPLIER"/>
 *     &lt;enumeration value="STORE_GROUP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "contractorType")
@XmlEnum
public enum ContractorType {

    /**
     * The constant names are the XML values themselves, so renaming one changes what is sent and
     * accepted.
     */
    STORE,
    SUPPLIER,
    STORE_GROUP;

    public String value() {
        return name();
    }

    /**
     * valueOf needs the exact constant name: an unknown string throws IllegalArgumentException,
     * and null throws NullPointerException.
     */
    public static ContractorType fromValue(String v) {
        return valueOf(v);
    }

}
