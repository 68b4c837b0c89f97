/*
 * Registers every DocumentCommitAccessRights constant with the given StandardAccessRights, pairing
 * each with a fixed integer. All nine constants are covered, one register call each, and the class
 * keeps no state.
 */
package pl.peltero.business.document.commit;

import pl.peltero.tools.StandardAccessRights;

public final class DocumentCommitAccessRightsRegisterer {

    /**
     * Static; calling it twice repeats all nine register calls, and how StandardAccessRights
     * handles a repeated registration decides the outcome.
     */
    public static void registerAll(StandardAccessRights rights) {
        rights.register(DocumentCommitAccessRights.COMMITTING_AS_DIRECTOR,                          1601);
        rights.register(DocumentCommitAccessRights.COMMITTING_AS_MANAGER,                           1602);
        rights.register(DocumentCommitAccessRights.COMMITTING_AS_CASHREGISTERMANAGER,               1603);
        rights.register(DocumentCommitAccessRights.COMMITTING_AS_SENIORCASHIER,                     1604);
        rights.register(DocumentCommitAccessRights.COMMITTING_AS_WAREHOUSEMAN,                      1605);
        rights.register(DocumentCommitAccessRights.COMMITTING_AS_INFORMATIONCLERK,                  1606);
        rights.register(DocumentCommitAccessRights.COMMITTING_OF_AUTOMATICDOCUMENTS,                1607);
        rights.register(DocumentCommitAccessRights.COMMITTING_DOCUMENT_FROM_SPECIAL_SUPPLIER,       170);
        rights.register(DocumentCommitAccessRights.COMMITTING_INTERNAL_FUEL_CONSUMPTION_CORRECTION, 1545);
    }
}
