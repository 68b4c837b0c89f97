/*
 * Links a document header to one payment id with two amounts, and defines equality so that a
 * header's HashSet holds at most one entry per header and payment.
 */
package pl.peltero.business.document.commit.entities;

import java.util.Objects;

import pl.peltero.tools.Assert;

public final class DokPlatnosc extends Entity {

    private final DocumentHeader documentHeader;
    private final Long platnoscRef;
    private Double wartosc;
    private Double poprWartosc;

    /**
     * Both arguments go through Assert.assertNotNull first; hashCode relies on both fields being
     * set.
     */
    public DokPlatnosc(DocumentHeader documentHeader, Long platnoscRef) {
        Assert.assertNotNull(documentHeader);
        Assert.assertNotNull(platnoscRef);
        this.documentHeader = documentHeader;
        this.platnoscRef = platnoscRef;
    }

    public DocumentHeader getDocumentHeader() {
        return documentHeader;
    }

    public Long getPlatnoscRef() {
        return platnoscRef;
    }

    public Double getWartosc() {
        return wartosc;
    }

    public void setWartosc(Double val) {
        this.wartosc = val;
        setModified();
    }

    public Double getPoprWartosc() {
        return poprWartosc;
    }

    public void setPoprWartosc(Double left) {
        this.poprWartosc = left;
        setModified();
    }

    /**
     * Equality uses header identity (==) and platnoscRef by value; the amounts are ignored, so
     * changing them keeps the entry findable in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DokPlatnosc)) {
            return false;
        }
        DokPlatnosc dok = (DokPlatnosc) obj;
        return dok.documentHeader == this.documentHeader && Objects.equals(dok.platnoscRef, this.platnoscRef);

    }

    /**
     * XORs the header hash with the long ref and keeps the low 32 bits, so a header hash of 12 and
     * a ref of 5 give 12 ^ 5 = 9. This agrees with equals because both inputs are final and equal
     * objects share the same header object.
     */
    @Override
    public int hashCode() {
        return (int) (this.documentHeader.hashCode() ^ this.platnoscRef);
    }

}
