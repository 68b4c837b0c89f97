/*
 * Describes a correction of an earlier document in one store: a correction number, a date, the
 * corrected document's number and a list of corrected positions. validate runs the inherited check
 * and then walks the positions in order. It validates each position and stops as soon as a
 * documentPositionId is seen a second time.
 */
package pl.peltero.transfer.webservices.entities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import pl.peltero.transfer.webservices.entities.validation.EntityValidation;
import pl.peltero.transfer.webservices.imports.InvalidDataException;

@XmlAccessorType(XmlAccessType.FIELD)
public class DocumentCorrection extends BaseEntity {
    
    /** Numer sklepu, którego dokument dotyczy */
    @EntityValidation(notNull=true)
    @XmlElement(nillable=true, required=true)
    private Integer storeNumber;
    
    /** Numer korekty */
    @EntityValidation(notNull=true, minVal=1, maxVal=10, regex="[a-zA-Z0-9]+")
    @XmlElement(nillable=false, required=true)
    private String correctionNumber;

    /** Data korekty  */ 
    @EntityValidation(notNull=true)
    @XmlElement(nillable=false, required=true)
    private Date correctionDate;
    
    /** Numer korygowanego dokumentu */
    @EntityValidation(notNull=true, minVal=1, maxVal=25, regex="[a-zA-Z0-9/]+")
    @XmlElement(nillable=false, required=true)
    private String correctedDocumentNumber;
    
    /** Pozycje korekty */
    @EntityValidation(notNull=true, minVal=1)
    private List<DocumentCorrectionPosition> positions = new ArrayList<>();
    
    @Override
    public void validate() throws SQLException {
        super.validate();
        // sprawdzamy, czy identyfikatory pozycji nie powtarzają się na korekcie
        Set<Long> docPosIds = new HashSet<>();
        for(DocumentCorrectionPosition pos:positions) {
            // Each position is validated before the duplicate test, so its own error wins over a
            // duplicate error on the same position.
            pos.validate();
            // Example: ids 5, 7, 5 pass the first two positions, and the third throws, naming id
            // 5. The exception is tied to the repeated position, not to the correction.
            if(docPosIds.contains(pos.getDocumentPositionId())) {
                throw new InvalidDataException(pos, "Pozycja o identyfikatorze "+pos.getDocumentPositionId()+" występuje na korekcie więcej niż raz.");
            }
            docPosIds.add(pos.getDocumentPositionId());
        }
        
    }

    public Integer getStoreNumber() {
        return storeNumber;
    }
    public void setStoreNumber(Integer storeNumber) {
        this.storeNumber = storeNumber;
    }
    public String getCorrectionNumber() {
        return correctionNumber;
    }
    public void setCorrectionNumber(String correctionNumber) {
        this.correctionNumber = correctionNumber;
    }
    public Date getCorrectionDate() {
        return correctionDate;
    }
    public void setCorrectionDate(Date correctionDate) {
        this.correctionDate = correctionDate;
    }
    public String getCorrectedDocumentNumber() {
        return correctedDocumentNumber;
    }
    public void setCorrectedDocumentNumber(String correctedDocumentNumber) {
        this.correctedDocumentNumber = correctedDocumentNumber;
    }
    public List<DocumentCorrectionPosition> getPositions() {
        return positions;
    }
    public void setPositions(List<DocumentCorrectionPosition> positions) {
        this.positions = positions;
    }

}
