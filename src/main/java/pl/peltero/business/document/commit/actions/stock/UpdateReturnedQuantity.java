/*
 * Adds the quantity of a return position to the returned quantity of the position it refers to.
 * The target is found by AbstractPositionChooser with lookupBy, falling back to optionalLookupBy.
 * Targets of type Obr, targets from a different firm and targets from a document type outside
 * documentTypes are left alone. When validationLookupBy picks the same target, an overflow throws;
 * otherwise the new value is clamped into range.
 */
package pl.peltero.business.document.commit.actions.stock;

import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;

/**
 * Aktualizuje ilość zwróconą na pozycji przyporządkowanej do pozycji zwrotu.
 */
public final class UpdateReturnedQuantity implements IOnPosition {
	@Override
	public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition) {
		// A fresh chooser is built on each call and reads the shared abstract-position cache.
		AbstractPositionChooser abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());

		AbstractPosition targetPosition = abstractPositionChooser.choose(position, lookupBy);
		if (targetPosition == null) {
			// Without a fallback lookup, an unmatched position is skipped without error.
			if (optionalLookupBy == null)
				return;
			targetPosition = abstractPositionChooser.choose(position, optionalLookupBy);
			if (targetPosition == null)
				return;
		}

		if(targetPosition.getPositionType() == AbstractPositionType.Obr){
			return;
		}

		DocumentHeader targetHeader = cache.getDocumentHeaderCache().getFilledDocumentHeader(targetPosition.getParentRef());
		// The current document must have a firm. A target without a firm counts as a different
		// firm and is skipped.
		Assert.assertNotNull(cache.getDocumentHeader().getFirmaRef());
		if (!cache.getDocumentHeader().getFirmaRef().equals(targetHeader.getFirmaRef()))
			return;

		if (documentTypes != null) {
			// Types are compared as decimal strings, so type 5 matches the entry "5".
			Integer targetDocumentType = targetHeader.getType().getType();
			String targetDocumentTypeAsString = targetDocumentType.toString();
			if (!documentTypes.contains(targetDocumentTypeAsString))
				return;
		}

		double dZwroty = targetPosition.getZwroty();
		// A negative quantity raises the count: a returned quantity of 2 plus a position of -3
		// gives 5, while a position of +1 lowers it to 1.
		dZwroty = Tools.round(dZwroty + (-1.0) * position.getIlosc(), 3);
		double dPoprIlosc = Tools.round(targetPosition.getPoprIlosc(), 3);

		AbstractPosition validatePosition = abstractPositionChooser.choose(position, validationLookupBy);
		// This is a reference comparison, so validation applies only when both lookups yield the
		// very same object.
		if (targetPosition == validatePosition) {
			// With a corrected quantity of 4, a returned total of 5 or -1 throws; on the
			// unvalidated path the same values clamp to 4 and 0.
			if (dZwroty < 0 || dZwroty > dPoprIlosc)
				throw new UpdateReturnedQuantityOverStock(
						Messages.tr("Próba zwrócenia nadmiernej ilości. Ilość na PZ = {0}. Ilość zwrócona z PZ = {1}.", dPoprIlosc, dZwroty));
		}
		else
			dZwroty = Math.max(0, Math.min(dZwroty, dPoprIlosc));

		// Changes the target position, not the position being committed.
		targetPosition.setZwroty(dZwroty);
	}

	public static class UpdateReturnedQuantityOverStock extends DocumentCommitError {
		private static final long serialVersionUID = 7914400282478358752L;

		public UpdateReturnedQuantityOverStock(String message) {
			super(message);
		}
	}

	public void setLookupBy(String lookupBy) {
		this.lookupBy = lookupBy;
	}

	public void setOptionalLookupBy(String optionalLookupBy) {
		this.optionalLookupBy = optionalLookupBy;
	}

	public void setValidationLookupBy(String validationLookupBy) {
		this.validationLookupBy = validationLookupBy;
	}

	/**
	 * Null, the default, admits every document type.
	 */
	public void setDocumentTypes(Set<String> documentTypes) {
		this.documentTypes = documentTypes;
	}

	/**
	 * Sposób poszukiwania pozycji przyporządkowanej. Zobacz {@link AbstractPositionChooser}.
	 */
	private String lookupBy;

	/**
	 * Sposób poszukiwania pozycji przyporządkowanej. Zobacz {@link AbstractPositionChooser}.
	 */
	private String optionalLookupBy;

	/**
	 * Nazwa metody wyboru dodatkowej pozycji, która zostanie sprawdzona, czy nie zostanie
	 * przekroczona rozliczona ilość na jej podstawie.
	 */
	private String validationLookupBy;

	/**
	 * Typy dokumentów, które mogą pełnić rolę pierwotnej pozycji.
	 * Jeśli pominięto, to dowolne typy są dopuszczalne.
	 */
	private Set<String> documentTypes = null;
}
