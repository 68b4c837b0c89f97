/*
 * Carries one reckoning document for a store as a JAXB-bound value: header fields, a list of
 * positions and an attached file are mapped straight from the fields, in the element order fixed
 * by propOrder. Callers fill it through the setters and by adding to the list returned by
 * getPositions, since that list has no setter.
 */
package pl.peltero.transfer.webservices.forcomwebserviceclient.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "franchiseHolderReckonUp", propOrder = {
    "documentId",
    "storeNumber",
    "reckonUpNumber",
    "dateFrom",
    "dateTo",
    "positions",
    "reckonUpFile"
})
public class FranchiseHolderReckonUp extends BaseEntity {

    // Every field marked required and nillable is always written; a null value goes out as an
    // empty element flagged xsi:nil rather than being dropped.
    @XmlElement(required = true, nillable = true)
    protected String documentId;
    @XmlElement(required = true, type = Integer.class, nillable = true)
    protected Integer storeNumber;
    @XmlElement(required = true, nillable = true)
    protected String reckonUpNumber;
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateFrom;
    @XmlElement(required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTo;

    // Not required, so an empty list writes no positions elements at all; each entry becomes one
    // repeated positions element.
    @XmlElement(nillable = true)
    protected List<FranchiseHolderReckonUpPosition> positions;

    @XmlElement(required = true, nillable = true)
    protected Base64File reckonUpFile;

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String value) {
        this.documentId = value;
    }

    public Integer getStoreNumber() {
        return storeNumber;
    }

    public void setStoreNumber(Integer value) {
        this.storeNumber = value;
    }

    public String getReckonUpNumber() {
        return reckonUpNumber;
    }

    public void setReckonUpNumber(String value) {
        this.reckonUpNumber = value;
    }

    public XMLGregorianCalendar getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(XMLGregorianCalendar value) {
        this.dateFrom = value;
    }

    public XMLGregorianCalendar getDateTo() {
        return dateTo;
    }

    public void setDateTo(XMLGregorianCalendar value) {
        this.dateTo = value;
    }

    public List<FranchiseHolderReckonUpPosition> getPositions() {
        // Created on first access so callers can add directly; two calls to
        // getPositions().add(...) on a new object give one list of two entries, written as two
        // positions elements.
        if (positions == null) {
            positions = new ArrayList<FranchiseHolderReckonUpPosition>();
        }
        return this.positions;
    }

    public Base64File getReckonUpFile() {
        return reckonUpFile;
    }

    public void setReckonUpFile(Base64File value) {
        this.reckonUpFile = value;
    }

}
