/*
 * For each correction position that has no counterpart on the corrected document, builds one
 * there. onPosition asks AbstractPositionChooser for the counterpart through lookupByPos and stops
 * if it exists. Otherwise it clones the position and attaches the clone to the header chosen
 * through lookupByHeader. It zeroes the clone's quantities, fills its prices from the correction's
 * popr values, and links position and clone through lookupByPos. When lookupByFinansPos is set and
 * the finance position has no link yet, that position is linked to the clone as well. Finally, the
 * clone is handed to the cache.
 */
package pl.peltero.business.document.commit.actions.correction;

import pl.peltero.business.document.ValueCalcType;
import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.AbstractPositionChooser;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.DocumentTypeDefinitions;
import pl.peltero.tools.convert.DateTime;

/**
 * Create zero positions on the corrected (original) document for correction positions that have no source position
 * <p>The header relation is used to attach the zero position to the corrected document.
 */
public final class CreateZeroPosition implements IOnPosition {
	/**
	 * Starts as true; setting it to false makes onPosition return before doing anything.
	 */
	private Boolean enabled = true;
	private String lookupByHeader;
	private String lookupByPos;
	/**
	 * Optional relation: while it is null, finance positions are never linked to the clone.
	 */
	private String lookupByFinansPos;

	@Override
	public void onPosition(final DocumentCommitContext context, final ICachedDataset cache, final AbstractPosition position, final boolean originalPosition) {
		if (! enabled)
			return;
		
		final AbstractPositionChooser abstractPositionChooser = new AbstractPositionChooser(cache.getAbstractPositionCache());
		final AbstractPosition sourcePosition = abstractPositionChooser.choose(position, lookupByPos); // poz. na dok. bazowym
		// An existing counterpart means no zero position is needed for this position.
		if (sourcePosition != null)
			return;
		
		final DocumentHeaderChooser documentHeaderChooser = new DocumentHeaderChooser(cache.getDocumentHeaderCache());
		final DocumentHeader sourceHeader = documentHeaderChooser.choose(cache.getDocumentHeader(), lookupByHeader); // main (bazowy) for zero pos
		
		final AbstractPosition zeroPosition = cache.getAbstractPositionCache().cloneEntity(position);
		// Moves the clone onto the corrected document by setting its parent to that document's
		// reference.
		zeroPosition.setParentRef(sourceHeader.getDokRef());
		// The clone carries prices but no quantity and no remaining quantity.
		zeroPosition.setIlosc(0d);
		zeroPosition.setIloscPozostala(0d);
		
		// VAT and prices are taken from the correction position's popr fields, not from its
		// current values.
		zeroPosition.setVat(position.getPoprVat());
		zeroPosition.setCenaDet(position.getPoprCenaDet());
		zeroPosition.setPoprCenaDet(position.getPoprCenaDet());
		zeroPosition.setCenaZak(position.getPoprCenaZak());
		zeroPosition.setCenaZakBrutto(position.getPoprCenaZakBrutto());
		zeroPosition.setCzasKsiegPoz(DateTime.getTDateTime(context.getCommitTime()));
		
		final DocumentTypeDefinition sourceType = DocumentTypeDefinitions.getInstance().get(sourceHeader.getType());
		// The price before discount depends on the corrected document's type. GrossSaleValue types
		// take the correction position's own price before discount; any other type takes its popr
		// purchase price.
		if (sourceType.getValueCalcType() == ValueCalcType.GrossSaleValue)
			zeroPosition.setCenaPrzedRab(position.getCenaPrzedRab());
		else
			zeroPosition.setCenaPrzedRab(position.getPoprCenaZak());
		
		abstractPositionChooser.link(position, zeroPosition, lookupByPos);
		
		final AbstractPosition finansPosition = position.getFinansPosition();
		// Both a configured relation and an existing finance position are needed before linking.
		if (lookupByFinansPos != null && finansPosition != null) {
			final AbstractPosition existingPosition = abstractPositionChooser.choose(finansPosition, lookupByFinansPos);
			// An existing finance link is kept; only an empty one is pointed at the clone.
			if (existingPosition == null)
				abstractPositionChooser.link(finansPosition, zeroPosition, lookupByFinansPos);
		}
		// The clone goes to the cache only after all its fields and links are set.
		cache.updateAbstractPosition(zeroPosition);
	}

	public void setEnabled(final Boolean enabled) {
		this.enabled = enabled;
	}

	public void setLookupByHeader(final String lookupByHeader) {
		this.lookupByHeader = lookupByHeader;
	}

	public void setLookupByPos(final String lookupByPos) {
		this.lookupByPos = lookupByPos;
	}

	public void setLookupByFinansPos(final String lookupByFinansPos) {
		this.lookupByFinansPos = lookupByFinansPos;
	}
}
