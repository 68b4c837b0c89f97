/*
 * Assigns pallet ids to document positions. It inserts one pallet row per distinct pallet number
 * through PalletDao and reuses that id for every later position in the same list with the same
 * number. Positions with neither a Pallet nor a legacy pallet number are skipped. Positions with
 * only the legacy number first get a Pallet built from it.
 */
package pl.peltero.transfer.imports.writers.PSCN.dokument;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import pl.peltero.transfer.imports.entities.docentities.Pallet;
import pl.peltero.transfer.imports.entities.dokument.Pozycja;
import pl.peltero.transfer.imports.writers.common.PalletDao;

class PalletLookup {
	private final List<Pozycja> positions;
	private final PalletDao	palletDao;

	public static void completePallets(List<Pozycja> positions, PalletDao palletDao) throws SQLException {
		PalletLookup palletLookup = new PalletLookup(positions, palletDao);
		palletLookup.completePallets();
	}
	
	private PalletLookup(List<Pozycja> positions, PalletDao palletDao) {
		this.palletDao = palletDao;
		this.positions = positions;
	}

	private void completePallets() throws	SQLException {
		// The cache lives for one call only, so the same number in another list is inserted again.
		// For example, numbers P1, P2, P1 give two inserts, and the third position reuses the
		// first id. HashMap accepts a null key, so positions whose pallet number is null also
		// share one id.
		HashMap<String,Long>	palletNumberToPalletId	=	new HashMap<String,Long>();
		for	(Pozycja position :	positions) {
			if (	position.getPallet()	==	null	&&	position.getNr_palety()	==	null)
				continue;
			handleBackwardCompatibility(position);
			if (	palletNumberToPalletId.containsKey(position.getPallet().getPalletnumber())) {
				position.getPallet().setPalletid((palletNumberToPalletId.get(position.getPallet().getPalletnumber())));
				continue;
			}
			Long palletId	=	palletDao.insertPallet(position.getPallet().getPalletnumber(), position.getPallet().getFirstscanningtime());
			palletNumberToPalletId.put(position.getPallet().getPalletnumber(), palletId);
			position.getPallet().setPalletid(palletId);
		}
	}

	/**
	 * An existing Pallet takes precedence and nr_palety is then ignored. The Pallet built here
	 * carries only the number, with no first scanning time set.
	 */
	private void handleBackwardCompatibility(Pozycja position) {
		if (position.getPallet() == null) {
			Pallet pallet	=	new Pallet();
			pallet.setPalletnumber(position.getNr_palety());
			position.setPallet(pallet);
		}
	}
}
