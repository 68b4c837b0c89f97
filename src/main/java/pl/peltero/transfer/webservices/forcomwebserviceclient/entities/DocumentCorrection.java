package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Class: DocumentCorrection
 * Description: Korekty dokumentów przychodowych wykonanych po dostarczeniu towarów (poprawka rozkodowania, zwrot za towar zniszczony itd.)
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "documentCorrection",
        propOrder = {
                "storeNumber",
                "correctionNumber",
                "correctionDate",
                "correctedDocumentNumber",
                "positions"
        }
)
public class DocumentCorrection extends BaseEntity{
    // With field access JAXB binds these fields directly, and each field name must match a
    // propOrder entry, which fixes the element order in the XML. A null store number is written as
    // an element marked nil rather than left out.
    @XmlElement(nillable = true, type = Integer.class, required = true)
    protected Integer storeNumber;
    @XmlElement(required = true)
    protected String correctionNumber;
    // Marshalled as xs:dateTime. The calendar's own fields, including any time zone it holds,
    // decide the text that is sent.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar correctionDate;
    @XmlElement(required = true)
    protected String correctedDocumentNumber;
    @XmlElement(nillable = true)
    protected List<DocumentCorrectionPosition> positions;

    /**
     * Gets the value of the storeNumber property.
     *
     */
    public Integer getStoreNumber() {
        return this.storeNumber;
    }

    public void setStoreNumber(Integer value) {
        this.storeNumber = value;
    }

    /**
     * Gets the value of the correctionNumber property.
     *
     */
    public String getCorrectionNumber() {
        return this.correctionNumber;
    }

    public void setCorrectionNumber(String value) {
        this.correctionNumber = value;
    }

    /**
     * Gets the value of the correctionDate property.
     *
     */
    public XMLGregorianCalendar getCorrectionDate() {
        return this.correctionDate;
    }

    public void setCorrectionDate(XMLGregorianCalendar value) {
        this.correctionDate = value;
    }

    /**
     * Gets the value of the correctedDocumentNumber property.
     *
     */
    public String getCorrectedDocumentNumber() {
        return this.correctedDocumentNumber;
    }

    public void setCorrectedDocumentNumber(String value) {
        this.correctedDocumentNumber = value;
    }

    /**
     * Gets the value of the positions property.
     *
     */
    public List<DocumentCorrectionPosition> getPositions() {
        // This never returns null: the list is created on the first call and kept. There is no
        // setter, so callers fill positions by adding to the returned list. An empty list produces
        // no position elements.
        if (positions == null) {
            positions = new ArrayList<>();
        }
        return this.positions;
    }
}
