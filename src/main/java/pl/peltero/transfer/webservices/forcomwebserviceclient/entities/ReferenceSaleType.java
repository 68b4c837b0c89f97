package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for referenceSaleType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="referenceSaleType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AVERAGE_CHAIN_SALE"/>
 *     &lt;enumeration value="AVERAGE_SEGMENT_SALE"/>
 *     &lt;enumeration value="SALE_RANK"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "referenceSaleType")
@XmlEnum
public enum ReferenceSaleType {

	AVERAGE_CHAIN_SALE, AVERAGE_SEGMENT_SALE, SALE_RANK;

	/**
	 * @return the name of the constant
	 */
	public String value() {
		return name();
	}

	/**
	 * @param v
	 *            name of the constant
	 * @return the matching constant
	 */
	public static ReferenceSaleType fromValue(String v) {
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null. No fallback constant is returned.
		return valueOf(v);
	}

}
