/*
 * Header of a settlement with a franchise holder for one store over a date range, with its
 * positions and an attached file. validate runs the inherited check, passes both dates through
 * DateTime.trimDate and rejects a range whose start is after its end. It then validates the file
 * and each position, and fails on a null position. Because validate writes the trimmed dates back
 * into the fields, the date getters return the trimmed values once validate has run.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

/** Klasa reprezentująca nagłówek Rozliczenia z franczyzobiorcą  */
@XmlAccessorType(XmlAccessType.FIELD)
public class FranchiseHolderReckonUp extends BaseEntity {
    
    /** Numer rozliczenia z franczyzobiorcą */
    @EntityValidation(notNull=true, minVal=1, maxVal=16, regex="[a-zA-Z0-9]+")
    @XmlElement(nillable=true, required=true)
    private String documentId;
    
    /** Numer sklepu */ 
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private Integer storeNumber;
    
    /** Identyfikator rozliczenia */
    @EntityValidation(notNull=true, minVal=1, maxVal=10, regex="[a-zA-Z0-9]+")
    @XmlElement(nillable=true, required=true)
    private String reckonUpNumber;

    /** Data początku rozliczenia */ 
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private Date dateFrom;
    
    /** Data końca rozliczenia */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private Date dateTo;
    
    /**
     * Null entries in this list are rejected in validate, not by the annotation on the list.
     */
    @EntityValidation(notNull=true, minVal=1)
    private List<FranchiseHolderReckonUpPosition> positions = new ArrayList<>();
    
    /** Plik rozliczenia */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private Base64File reckonUpFile;

    @Override
    public void validate() throws SQLException {
        super.validate();
        // ujednolicamy daty
        dateFrom = DateTime.trimDate(dateFrom);
        // The trimmed values replace the fields, so the range check and later readers see the same
        // dates.
        dateTo = DateTime.trimDate(dateTo);
        // after is strict, so a start equal to the end passes and a one-day range is allowed. Only
        // a start later than the end fails.
        if(dateFrom.after(dateTo)) {
            throw new InvalidDataException(this, "Data rozpoczęcia jest późniejsza niż data zakończenia");
        }
        // The file is checked before the positions, so a bad file is reported first. This call
        // needs reckonUpFile to be non-null.
        reckonUpFile.validate();
        
        for (FranchiseHolderReckonUpPosition position: positions) {
            // Without this test a null entry would fail on position.validate with a
            // NullPointerException. Here it becomes an InvalidDataException tied to the header.
            if (position == null) {
                throw new InvalidDataException(this, "Pusta pozycja rozliczenia");
            }

            position.validate();
        }
    }
    
    public String getDocumentId() {
        return documentId;
    }
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
    public Integer getStoreNumber() {
        return storeNumber;
    }
    public void setStoreNumber(Integer storeNumber) {
        this.storeNumber = storeNumber;
    }
    public String getReckonUpNumber() {
        return reckonUpNumber;
    }
    public void setReckonUpNumber(String reckonUpNumber) {
        this.reckonUpNumber = reckonUpNumber;
    }
    public Date getDateFrom() {
        return dateFrom;
    }
    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }
    public Date getDateTo() {
        return dateTo;
    }
    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }
    public List<FranchiseHolderReckonUpPosition> getPositions() {
        return positions;
    }
    public void setPositions(List<FranchiseHolderReckonUpPosition> positions) {
        this.positions = positions;
    }
    public Base64File getReckonUpFile() {
        return reckonUpFile;
    }
    public void setReckonUpFile(Base64File reckonUpFile) {
        this.reckonUpFile = reckonUpFile;
    }

}
