/*
 * Unmarshals the savePromotionsResponse XML type, whose only element carries the call's Result.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "savePromotionsResponse", propOrder = {
	"_return"
})
public class SavePromotionsResponse {

	// The XML element is return, a Java keyword, hence the field name _return.
	@XmlElement(name = "return")
	protected Result _return;

	public Result getReturn() {
		return _return;
	}

	public void setReturn(Result value) {
		this._return = value;
	}

}
