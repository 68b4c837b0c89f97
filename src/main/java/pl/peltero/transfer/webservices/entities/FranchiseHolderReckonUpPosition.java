/*
 * One line of a franchise settlement: product, description, net, VAT and gross amounts, and a VAT
 * rate code. Each amount has the same bounds of -99999.99 to 99999.99, so negative amounts are
 * accepted. validate runs the inherited check and then requires the rate code to be convertible by
 * SapConverters.convertSapRateToMarket. FranchiseHolderReckonUp.validate calls it for each
 * non-null line.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.tools.SapConverters;

/** Klasa reprezentująca pojedyncze pozycje rozliczenia z franczyzobiorcą */
@XmlAccessorType(XmlAccessType.FIELD)
public class FranchiseHolderReckonUpPosition extends BaseEntity {

    /** Numer towaru */ 
    @EntityValidation(notNull=true, maxVal=18)
    @XmlElement(nillable=true, required=true)
    private String productIndex;
    
    /** Opis towaru/usługi */ 
    @EntityValidation(notNull=true, maxVal=50)
    @XmlElement(nillable=true, required=true)
    private String description;
    
    /** Kwota netto */ 
    @EntityValidation(notNull=true, minVal=-99999.99, maxVal=99999.99)
    @XmlElement(nillable=true, required=true)
    private Double netValue;     

    /** Kwota VAT */ 
    @EntityValidation(notNull=true, minVal=-99999.99, maxVal=99999.99)
    @XmlElement(nillable=true, required=true)
    private Double vatValue;
    
    /** Kod stawki VAT w SAP */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private String sapVatRateCode;

    /** Kwota brutto */
    @EntityValidation(notNull=true, minVal=-99999.99, maxVal=99999.99)
    @XmlElement(nillable=true, required=true)
    private Double grossValue;

    @Override
    public void validate() throws SQLException {
        super.validate();

        try {
            // The converted rate is not kept, so the call serves only as a test that the code is
            // convertible.
            SapConverters.convertSapRateToMarket(sapVatRateCode);
        }
        catch (Exception e) {
            throw new InvalidDataException(this, "Niepoprawna stawka VAT");
        }
    }

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getNetValue() {
        return netValue;
    }

    public void setNetValue(Double netValue) {
        this.netValue = netValue;
    }

    public Double getVatValue() {
        return vatValue;
    }

    public void setVatValue(Double vatValue) {
        this.vatValue = vatValue;
    }

    public String getSapVatRateCode() {
        return sapVatRateCode;
    }

    public void setSapVatRateCode(String sapVatRateCode) {
        this.sapVatRateCode = sapVatRateCode;
    }

    public Double getGrossValue() {
        return grossValue;
    }

    public void setGrossValue(Double grossValue) {
        this.grossValue = grossValue;
    }
}
