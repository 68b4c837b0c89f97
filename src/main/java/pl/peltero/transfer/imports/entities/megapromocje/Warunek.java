/*
 * Models one imported condition record: numeric thresholds and offsets, identifiers, a Platnosc, a
 * list of Towar items and a raw parameters string. The parameters string is parsed on demand into
 * an XmlParser, which is cached in xmlParameters. setParameters and clear() both drop that cache,
 * so it is rebuilt from the current string. equals compares every stored field except the cached
 * parser, so two conditions with equal data match whether or not either has been parsed yet.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pl.peltero.tools.SkipTesting;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.BaseImportEntity;

public class Warunek extends BaseImportEntity {

    @Override
    public void clear() {
        lwarunekref = null;
        offsetwartosci = null;
        progwartosci = null;
        wymaganailosc = null;
        wymaganawartosc = null;
        offsetwizyt = null;
        okres = null;
        progwizyt = null;
        typwarunku = null;
        maskakarty = null;
        nazwa = null;
        guid = null;
        platnosc = null;
        towary.clear();
        parameters = null;
        xmlParameters = null;
    }

    public String getGuid() {
        return guid;
    }

    public Long getLwarunekref() {
        return lwarunekref;
    }

    public String getMaskakarty() {
        return maskakarty;
    }

    public String getNazwa() {
        return nazwa;
    }

    public Double getOffsetwartosci() {
        return offsetwartosci;
    }

    public Integer getOffsetwizyt() {
        return offsetwizyt;
    }

    public Integer getOkres() {
        return okres;
    }

    public Platnosc getPlatnosc() {
        return platnosc;
    }

    public Double getProgwartosci() {
        return progwartosci;
    }

    public Integer getProgwizyt() {
        return progwizyt;
    }

    /**
     * Returns the live list, not a copy; adding or removing items through it changes this
     * condition directly.
     */
    public List<Towar> getTowary() {
        return towary;
    }

    public Integer getTypwarunku() {
        return typwarunku;
    }

    public Double getWymaganailosc() {
        return wymaganailosc;
    }

    public Double getWymaganawartosc() {
        return wymaganawartosc;
    }

    public String getParameters() {
        return parameters;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLwarunekref(Long lwarunekref) {
        this.lwarunekref = lwarunekref;
    }

    public void setMaskakarty(String maskakarty) {
        this.maskakarty = maskakarty;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public void setOffsetwartosci(Double offsetwartosci) {
        this.offsetwartosci = offsetwartosci;
    }

    public void setOffsetwizyt(Integer offsetwizyt) {
        this.offsetwizyt = offsetwizyt;
    }

    public void setOkres(Integer okres) {
        this.okres = okres;
    }

    public void setPlatnosc(Platnosc platnosc) {
        this.platnosc = platnosc;
    }

    public void setProgwartosci(Double progwartosci) {
        this.progwartosci = progwartosci;
    }

    public void setProgwizyt(Integer progwizyt) {
        this.progwizyt = progwizyt;
    }

    /**
     * Stores the caller's list as is; clear() later empties it, and equals compares it element by
     * element.
     */
    public void setTowary(List<Towar> towary) {
        this.towary = towary;
    }

    public void setTypwarunku(Integer typwarunku) {
        this.typwarunku = typwarunku;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
        // Drops the cached parser so the next getXmlParameters call parses the new string; without
        // this, the parser for the old value would keep being returned.
        xmlParameters = null;
    }

    public void setWymaganailosc(Double wymaganailosc) {
        this.wymaganailosc = wymaganailosc;
    }

    public void setWymaganawartosc(Double wymaganawartosc) {
        this.wymaganawartosc = wymaganawartosc;
    }

    /**
     * Parses parameters only on the first call after construction, setParameters or clear(), then
     * returns the same XmlParser instance until one of those resets it.
     */
    public XmlParser getXmlParameters() {
        if (xmlParameters == null)
            xmlParameters = XmlParser.createFromNullableString(parameters);
        return xmlParameters;
    }

    @Override
    public boolean equals(Object ob) {
        // Compares all fields except xmlParameters using Objects.equals, which treats two nulls as
        // equal. towary is compared through List.equals, so the size and order of the items
        // matter.
        Warunek entity = (Warunek) ob;
        return
                Objects.equals(entity.getGuid(), guid) &&
                Objects.equals(entity.getLwarunekref(), lwarunekref) &&
                Objects.equals(entity.getMaskakarty(), maskakarty) &&
                Objects.equals(entity.getNazwa(), nazwa) &&
                Objects.equals(entity.getOffsetwartosci(), offsetwartosci) &&
                Objects.equals(entity.getOffsetwizyt(), offsetwizyt) &&
                Objects.equals(entity.getOkres(), okres) &&
                Objects.equals(entity.getPlatnosc(), platnosc) &&
                Objects.equals(entity.getProgwartosci(), progwartosci) &&
                Objects.equals(entity.getProgwizyt(), progwizyt) &&
                Objects.equals(entity.getTowary(), towary) &&
                Objects.equals(entity.getTypwarunku(), typwarunku) &&
                Objects.equals(entity.getWymaganailosc(), wymaganailosc) &&
                Objects.equals(entity.getWymaganawartosc(), wymaganawartosc) &&
                Objects.equals(entity.getParameters(), parameters);
    }

    private Long lwarunekref;
    private Double offsetwartosci;
    private Double progwartosci;
    private Double wymaganailosc;
    private Double wymaganawartosc;
    private Integer offsetwizyt;
    private Integer okres;
    private Integer progwizyt;
    private Integer typwarunku;
    private String maskakarty;
    private String nazwa;
    private String guid;
    private Platnosc platnosc = null;
    private List<Towar> towary = new ArrayList<>();
    private String parameters;
    /**
     * Left out of equals because it is derived from parameters and may or may not have been built
     * yet.
     */
    @SkipTesting
    private XmlParser xmlParameters;
}
