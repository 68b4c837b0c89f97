/*
 * An expected order sent to a store from a supplier for a supply date, with its positions.
 * validate runs the inherited check and then each position's validate in list order. Setters exist
 * only for store, supplier and orderNumber, so supplyDate and orderPosition are filled through XML
 * binding on fields.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;

/**
 * Encja zlecenia
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ExpectedOrder extends BaseEntity {
    
    /** Magazyn do którego jest kierowane zamówienie  */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private ContractorV2 store;
    
    /** Dostawca  */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private ContractorV2 supplier;
    
    /** Data dostawy */ 
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private Date supplyDate;
    
    /** Numer zlecenia */ 
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private String orderNumber;
    
    /** Pozycje zlecenia */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=false)
    private List<ExpectedOrderPosition> orderPosition = new ArrayList<>();

    public ContractorV2 getStore() {
        return store;
    }

    public void setStore(ContractorV2 store) {
        this.store = store;
    }

    public ContractorV2 getSupplier() {
        return supplier;
    }

    public void setSupplier(ContractorV2 supplier) {
        this.supplier = supplier;
    }

    public Date getSupplyDate() {
        return supplyDate;
    }


    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public List<ExpectedOrderPosition> getOrderPosition() {
        return orderPosition;
    }
    
    @Override
    public void validate() throws SQLException {
        super.validate();
        // An empty position list means no per-position checks run, and the first invalid position
        // ends the loop.
        for (ExpectedOrderPosition position: orderPosition) {
            position.validate();
        }
    }
}
