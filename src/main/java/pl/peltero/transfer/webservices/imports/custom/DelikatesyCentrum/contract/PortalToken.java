/*
 * Holds the single token string of a portal access token as an XML-bound entity whose fields are
 * checked through BaseEntity validation.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Getter;
import lombok.Setter;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Token dostępowy do portalu, wydany dla sklepu.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
public class PortalToken extends BaseEntity {

	/**
	 * Marked notNull for EntityValidation and required in the XML, yet nillable, so an explicit
	 * nil element still unmarshals and is left for validation to judge.
	 */
	@EntityValidation(notNull = true)
	@XmlElement(nillable = true, required = true)
	private String token;
}
