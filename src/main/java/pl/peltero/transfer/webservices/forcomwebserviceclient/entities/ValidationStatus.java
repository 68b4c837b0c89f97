package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for validationStatus.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;simpleType name="validationStatus">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="OK"/>
 *     &lt;enumeration value="VALIDATE_ERROR"/>
 *     &lt;enumeration value="INTERNAL_ERROR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "validationStatus")
@XmlEnum
public enum ValidationStatus {

	/**
	 * The constant names are the XML values, so renaming one changes what is sent and what can be
	 * read.
	 */
	OK,
	VALIDATE_ERROR,
	INTERNAL_ERROR;

	public String value() {
		return name();
	}

	/**
	 * valueOf throws IllegalArgumentException for any text that is not exactly a constant name,
	 * case included, and NullPointerException for null.
	 */
	public static ValidationStatus fromValue(String v) {
		return valueOf(v);
	}

}
