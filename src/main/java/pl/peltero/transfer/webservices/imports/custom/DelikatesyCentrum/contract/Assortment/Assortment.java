/*
 * Carries one recipient's assortment as read from XML: a recipient short name and a list of
 * AssortmentPosition entries, each of which may nest PurchasePrice and PurchaseVariant objects.
 * Validation cascades top-down, with each level running the inherited check and then validating
 * its children.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract.Assortment;

import java.sql.SQLException;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * With FIELD access JAXB binds the private fields directly, so XML element names follow the field
 * names rather than the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Assortment extends BaseEntity
{
	@EntityValidation(notNull = true)
	private String recipientShortName;

	@EntityValidation(notNull = true)
	private List<AssortmentPosition> assortmentPositionList;

	/**
	 * Skrót odbiorcy, magazynu.
	 */
	public String getRecipientShortName()
	{
		return recipientShortName;
	}

	public void setRecipientShortName(String recipientShortName)
	{
		this.recipientShortName = recipientShortName;
	}

	public List<AssortmentPosition> getAssortmentPositionList()
	{
		return assortmentPositionList;
	}

	public void setAssortmentPositionList(List<AssortmentPosition> assortmentPositionList)
	{
		this.assortmentPositionList = assortmentPositionList;
	}

	@Override
	public void validate() throws SQLException
	{
		super.validate();

		validateAssortmentPositions();
	}

	private void validateAssortmentPositions() throws SQLException
	{
		// Stops at the first position whose validate() throws, so later positions are not checked.
		for (final AssortmentPosition assortmentPosition : assortmentPositionList)
			assortmentPosition.validate();
	}
}
