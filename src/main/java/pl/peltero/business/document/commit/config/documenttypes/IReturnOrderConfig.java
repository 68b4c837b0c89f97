/*
 * Contract for return-order commit settings: which subtypes split positions, whether positions may
 * lack an order reference, and whether position statuses are handled.
 */
package pl.peltero.business.document.commit.config.documenttypes;

import java.util.Set;

public interface IReturnOrderConfig {

	Set<Integer> getSubtypesWithPositionSplittingEnabled();

	boolean allowPositionsWithoutOrderReference();

	boolean positionsStatusesEnabled();

}
