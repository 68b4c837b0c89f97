/*
 * Holds one imported Korzysc record as nullable boxed fields plus optional nested Prezent and
 * Towar objects, on top of BaseImportEntity. clear() nulls every field so one instance can be
 * refilled. The raw parameters string has a parsed XmlParser form that getXmlParameters builds
 * lazily and setParameters discards, so the two stay in step. equals needs the same runtime class
 * and compares every stored field except that parsed cache.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.Objects;

import pl.peltero.tools.SkipTesting;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.BaseImportEntity;

public class Korzysc extends BaseImportEntity {
    /**
     * All fields are boxed types and start null, so null means the value was never set; no setter
     * checks its input.
     */
    private Long lkorzyscref;
    private Integer typrabatu;
    private Integer typkorzysci;
    private Integer sposobrealizacji;
    private Integer okresaktywacjibonu;
    private Integer czaswaznoscibonu;
    private String tag;
    private Integer sposobrabatowania;
    private Double wartoscrabatu;
    private Double towarilosc;
    private Double towarcena;
    private Double iloscprezentow;
    /**
     * Nested objects stay null until set; equals compares them through their own equals methods.
     */
    private Prezent prezent = null;
    private Towar towar = null;
    private String parameters;
    /**
     * Parsed form of parameters, kept only as a cache: it is left out of equals and rebuilt from
     * parameters on demand.
     */
    @SkipTesting
    private XmlParser xmlParameters;

    public Korzysc() {

    }

    /**
     * Resets every field to null, including the nested objects and the parsed cache; the next
     * getXmlParameters call then parses the null parameters string through
     * createFromNullableString.
     */
    @Override
    public void clear() {
        lkorzyscref = null;
        typrabatu = null;
        typkorzysci = null;
        sposobrealizacji = null;
        okresaktywacjibonu = null;
        czaswaznoscibonu = null;
        tag = null;
        sposobrabatowania = null;
        wartoscrabatu = null;
        towarilosc = null;
        towarcena = null;
        iloscprezentow = null;
        prezent = null;
        towar = null;
        parameters = null;
        xmlParameters = null;
    }

    public Integer getCzaswaznoscibonu() {
        return czaswaznoscibonu;
    }

    public void setCzaswaznoscibonu(Integer czaswaznoscibonu) {
        this.czaswaznoscibonu = czaswaznoscibonu;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getSposobrabatowania() {
        return sposobrabatowania;
    }

    public void setSposobrabatowania(Integer sposobrabatowania) {
        this.sposobrabatowania = sposobrabatowania;
    }

    public Double getIloscprezentow() {
        return iloscprezentow;
    }

    public void setIloscprezentow(Double iloscprezentow) {
        this.iloscprezentow = iloscprezentow;
    }

    public Integer getOkresaktywacjibonu() {
        return okresaktywacjibonu;
    }

    public void setOkresaktywacjibonu(Integer okresaktywacjibonu) {
        this.okresaktywacjibonu = okresaktywacjibonu;
    }

    public Prezent getPrezent() {
        return prezent;
    }

    public void setPrezent(Prezent prezent) {
        this.prezent = prezent;
    }

    public Towar getTowar() {
        return towar;
    }

    public void setTowar(Towar towar) {
        this.towar = towar;
    }

    public Integer getSposobrealizacji() {
        return sposobrealizacji;
    }

    public void setSposobrealizacji(Integer sposobrealizacji) {
        this.sposobrealizacji = sposobrealizacji;
    }

    public Double getTowarcena() {
        return towarcena;
    }

    public void setTowarcena(Double towarcena) {
        this.towarcena = towarcena;
    }

    public Double getTowarilosc() {
        return towarilosc;
    }

    public void setTowarilosc(Double towarilosc) {
        this.towarilosc = towarilosc;
    }

    public Integer getTypkorzysci() {
        return typkorzysci;
    }

    public void setTypkorzysci(Integer typkorzysci) {
        this.typkorzysci = typkorzysci;
    }

    public Integer getTyprabatu() {
        return typrabatu;
    }

    public void setTyprabatu(Integer typrabatu) {
        this.typrabatu = typrabatu;
    }

    public Double getWartoscrabatu() {
        return wartoscrabatu;
    }

    public void setWartoscrabatu(Double wartoscrabatu) {
        this.wartoscrabatu = wartoscrabatu;
    }

    public void setLkorzyscref(Long lkorzyscref) {
        this.lkorzyscref = lkorzyscref;
    }

    public Long getLkorzyscref() {
        return lkorzyscref;
    }

    public String getParameters() {
        return parameters;
    }

    /**
     * Dropping the cache here keeps getXmlParameters in step: without it, a parser built for the
     * old string would still be returned after this call.
     */
    public void setParameters(String parameters) {
        this.parameters = parameters;
        this.xmlParameters = null;
    }

    /**
     * Parses on first use; a non-null result is reused until setParameters or clear replaces the
     * string.
     */
    public XmlParser getXmlParameters() {
        if(xmlParameters == null)
            xmlParameters = XmlParser.createFromNullableString(parameters);
        return xmlParameters;
    }

    @Override
    public boolean equals(Object ob) {
        // The getClass comparison means a subclass instance never equals a plain Korzysc; null
        // gives false.
        if (ob == null || getClass() != ob.getClass())
            return false;
        Korzysc entity = (Korzysc) ob;
        // Compares the other object's getters with this object's fields; Double fields use
        // Double.equals, so 0.0 and -0.0 differ while NaN equals NaN. Two objects with the same
        // parameters are equal even if only one has built its parser.
        return java.util.Objects.equals(entity.getCzaswaznoscibonu(), this.czaswaznoscibonu)
                && java.util.Objects.equals(entity.getIloscprezentow(), this.iloscprezentow)
                && java.util.Objects.equals(entity.getLkorzyscref(), this.lkorzyscref)
                && java.util.Objects.equals(entity.getOkresaktywacjibonu(), this.okresaktywacjibonu)
                && java.util.Objects.equals(entity.getPrezent(), this.prezent)
                && java.util.Objects.equals(entity.getSposobrabatowania(), this.sposobrabatowania)
                && java.util.Objects.equals(entity.getSposobrealizacji(), this.sposobrealizacji)
                && java.util.Objects.equals(entity.getTag(), this.tag)
                && java.util.Objects.equals(entity.getTowar(), this.towar)
                && java.util.Objects.equals(entity.getTowarcena(), this.towarcena)
                && java.util.Objects.equals(entity.getTowarilosc(), this.towarilosc)
                && java.util.Objects.equals(entity.getTypkorzysci(), this.typkorzysci)
                && java.util.Objects.equals(entity.getTyprabatu(), this.typrabatu)
                && java.util.Objects.equals(entity.getWartoscrabatu(), this.wartoscrabatu)
                && java.util.Objects.equals(entity.getParameters(), this.parameters);
    }
}
