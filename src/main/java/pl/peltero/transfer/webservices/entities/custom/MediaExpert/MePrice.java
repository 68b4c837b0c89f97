/*
 * Price record pairing a product id with a price, bound to XML through its fields; the
 * EntityValidation markers flag both values as not null and give the price a minimum of 0.01.
 */
package pl.peltero.transfer.webservices.entities.custom.MediaExpert;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.imports.entities.util.BeanUtils;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

@XmlAccessorType (XmlAccessType.FIELD)
public class MePrice extends BaseEntity {

	@XmlElement()
	@EntityValidation( notNull = true )
	private Long productId;
	
	@XmlElement()
	@EntityValidation( notNull = true, minVal = 0.01 )
	private Double price;
	
	
	// No-argument constructor for XML binding; with no setters, the fields are then filled
	// directly through field access.
	public MePrice () {}
	
	public MePrice(Long productId, Double price) {
		this.productId = productId;
		this.price = price;
		
	}
	
	public String toString() {
		return BeanUtils.beanToString( this ).toString();
	}
	
	public Long getProductId() {
		return productId;
	}
	
	public Double getPrice() {
		return price;
	}
}
