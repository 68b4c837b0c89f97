/*
 * Result of a status lookup, a ProductState plus an optional details message, marshalled to XML
 * from its fields.
 */
package pl.peltero.transfer.webservices.entities.custom.MediaExpert;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.imports.entities.util.BeanUtils;

@XmlAccessorType (XmlAccessType.FIELD)
public class XlProductStatus {

	public XlProductStatus( ProductState productState, String detailsMessage ) {
		this.productState = productState;
		this.detailsMessage = detailsMessage;
	}

	// Leaves detailsMessage null; the not-found, not-in-queue and internal-error results are built
	// this way.
	public XlProductStatus( ProductState productState ) {
		this.productState = productState;
	}

	@XmlElement()
	private ProductState productState;

	@XmlElement()
	private String detailsMessage;

	public ProductState getProductState() {
		return productState;
	}

	public String getDetailsMessage() {
		return detailsMessage;
	}


	
	public String toString(){
		return BeanUtils.beanToString( this ).toString();
	}
	
}
