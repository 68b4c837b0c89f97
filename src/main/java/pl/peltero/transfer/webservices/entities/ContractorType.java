/*
 * Maps the contractor kinds exposed by the web service to the integer codes of the matching
 * TypFirmy values: store, supplier and store group.
 */
package pl.peltero.transfer.webservices.entities;

import pl.peltero.business.firma.TypFirmy;

public enum ContractorType {

    STORE (TypFirmy.Sklep.integerVal()),
    SUPPLIER (TypFirmy.Dostawca.integerVal()),
    STORE_GROUP (TypFirmy.GrupaFirm.integerVal());

    private Integer type;

    private ContractorType(Integer t) {
        type = t;
    }

    public Integer getType() {
        return type;
    }

}
