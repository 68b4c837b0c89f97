/*
 * Holds one imported promotion: its identifiers, names, time ranges, flags and raw XML texts,
 * together with the lists of Korzysc and Warunek objects that belong to it. clear() resets scalars
 * to null and empties both lists in place, so one instance can be refilled. The parameters and
 * tags strings each have a lazily built XmlParser cache that the matching setter discards.
 * modification_blockade is also read and written as a single bit through the
 * storemodificationblocked accessors, and isSimple classifies the promotion by its korzysci list.
 * equals compares every stored field except the two caches.
 */
package pl.peltero.transfer.imports.entities.megapromocje;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import pl.peltero.tools.SkipTesting;
import pl.peltero.tools.XmlParser;
import pl.peltero.transfer.imports.BaseImportEntity;

public class MegaPromocja extends BaseImportEntity {

    private Long promocjaref;
    private String guid;
    private String nazwa;
    private String nrpromocji;
    /**
     * Boxed Integer and Date fields stay null until set; no setter checks ranges or the order of
     * from and to values.
     */
    private Integer secod;
    private Integer secdo;
    private Date czasmod;
    private Date czasusuniecia;
    private Date czasutworzenia;
    private String komunikatkasjera;
    private Integer lokalna;
    private Integer wielokrotna;
    private Date purchasedatefrom;
    private Date purchasedateto;
    private Date saledatefrom;
    private Date saledateto;
    private Integer flyer;
    /**
     * Integer whose lowest bit is exposed as storemodificationblocked; the plain setter stores any
     * value, other bits included.
     */
    private Integer modification_blockade;
    private Long recipientid;
    private String recipientguid;
    private String delivery_schedule_guid;
    private String hierarchy;
    private String parameters;
    /**
     * Parsed cache of parameters, left out of equals and rebuilt on demand by getXmlParameters.
     */
    @SkipTesting
    private XmlParser xmlParameters;
    /**
     * activators and attachments are stored only as raw strings; nothing here parses them.
     */
    private String activators;
    private String tags;
    /**
     * Parsed cache of tags, handled like xmlParameters: left out of equals, dropped by setTags and
     * clear.
     */
    @SkipTesting
    private XmlParser xmlTags;
    private String attachments;
    /**
     * Both lists start empty and are never replaced by clear, only emptied; setKorzysci and
     * setWarunki store the given list itself.
     */
    private List<Korzysc> korzysci = new ArrayList<Korzysc>();
    private List<Warunek> warunki = new ArrayList<Warunek>();
    private Long promotiongroupid;

    public MegaPromocja() {

    }

    /**
     * Resets every field; the lists are emptied rather than set to null, so getKorzysci and
     * getWarunki return empty lists afterwards.
     */
    @Override
    public void clear() {
        promocjaref = null;
        guid = null;
        nazwa = null;
        nrpromocji = null;
        secod = null;
        secdo = null;
        czasmod = null;
        czasusuniecia = null;
        czasutworzenia = null;
        komunikatkasjera = null;
        lokalna = null;
        wielokrotna = null;
        purchasedatefrom = null;
        purchasedateto = null;
        saledatefrom = null;
        saledateto = null;
        flyer = null;
        modification_blockade = null;
        recipientid = null;
        parameters = null;
        xmlParameters = null;
        activators = null;
        tags = null;
        xmlTags = null;
        attachments = null;
        // Clearing in place also empties any list a caller passed to setKorzysci or setWarunki,
        // since that same list object is held here.
        korzysci.clear();
        warunki.clear();
        promotiongroupid = null;
        recipientguid = null;
        delivery_schedule_guid = null;
        hierarchy = null;
    }

    public Long getPromocjaref() {
        return promocjaref;
    }

    public void setPromocjaref(Long promocjaref) {
        this.promocjaref = promocjaref;
    }

    public Date getCzasmod() {
        return czasmod;
    }

    public void setCzasmod(Date czasmod) {
        this.czasmod = czasmod;
    }

    public Date getCzasusuniecia() {
        return czasusuniecia;
    }

    public void setCzasusuniecia(Date czasusuniecia) {
        this.czasusuniecia = czasusuniecia;
    }

    public Date getCzasutworzenia() {
        return czasutworzenia;
    }

    public void setCzasutworzenia(Date czasutworzenia) {
        this.czasutworzenia = czasutworzenia;
    }

    public Date getPurchasedateto() {
        return purchasedateto;
    }

    public void setPurchasedateto(Date purchasedateto) {
        this.purchasedateto = purchasedateto;
    }

    public Date getPurchasedatefrom() {
        return purchasedatefrom;
    }

    public void setPurchasedatefrom(Date purchasedatefrom) {
        this.purchasedatefrom = purchasedatefrom;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getKomunikatkasjera() {
        return komunikatkasjera;
    }

    public void setKomunikatkasjera(String komunikatkasjera) {
        this.komunikatkasjera = komunikatkasjera;
    }

    public List<Korzysc> getKorzysci() {
        return korzysci;
    }

    public void setKorzysci(List<Korzysc> korzysci) {
        this.korzysci = korzysci;
    }

    public Integer getLokalna() {
        return lokalna;
    }

    public void setLokalna(Integer lokalna) {
        this.lokalna = lokalna;
    }

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public String getNrpromocji() {
        return nrpromocji;
    }

    public void setNrpromocji(String nrpromocji) {
        this.nrpromocji = nrpromocji;
    }

    public Integer getSecdo() {
        return secdo;
    }

    public void setSecdo(Integer secdo) {
        this.secdo = secdo;
    }

    public Integer getSecod() {
        return secod;
    }

    public void setSecod(Integer secod) {
        this.secod = secod;
    }

    public List<Warunek> getWarunki() {
        return warunki;
    }

    public void setWarunki(List<Warunek> warunki) {
        this.warunki = warunki;
    }

    public Integer getWielokrotna() {
        return wielokrotna;
    }

    public void setWielokrotna(Integer wielokrotna) {
        this.wielokrotna = wielokrotna;
    }

    public Date getSaledatefrom() {
        return saledatefrom;
    }

    public void setSaledatefrom(Date saledatefrom) {
        this.saledatefrom = saledatefrom;
    }

    public Date getSaledateto() {
        return saledateto;
    }

    public void setSaledateto(Date saledateto) {
        this.saledateto = saledateto;
    }

    public Integer getFlyer() {
        return flyer;
    }

    public void setFlyer(Integer flyer) {
        this.flyer = flyer;
    }

    public Integer getModification_blockade() {
        return modification_blockade;
    }

    public void setModification_blockade(Integer modification_blockade) {
        this.modification_blockade = modification_blockade;
    }

    /**
     * Returns bit 0 of modification_blockade: 3 gives 1, 2 gives 0. The field is unboxed, so it
     * must be set before this call.
     */
    public Integer getStoremodificationblocked() {
        return modification_blockade & 0x0000001;
    }

    /**
     * Replaces the whole field with 1 or 0: only an Integer equal to 1 yields 1, while null, 0 or
     * 2 yield 0. Any higher bits are lost, so a stored 3 becomes 1 after
     * setStoremodificationblocked(1).
     */
    public void setStoremodificationblocked(Integer storemodificationblocked) {
        this.modification_blockade = Objects.equals(storemodificationblocked, 0x0000001) ? 1 : 0;
    }

    public Long getRecipientid() {
        return recipientid;
    }

    public void setRecipientid(Long recipientid) {
        this.recipientid = recipientid;
    }

    /**
     * Promocja uproszczona: dokładnie jedna korzyść, typu 6.
     */
    public boolean isSimple() {
        // The size test runs first, so get(0) is never reached on an empty list. Example: one
        // Korzysc of type 6 gives true; two such entries, or one of type 5, give false. The single
        // entry's typkorzysci must be set, since equals is called on it.
        return korzysci.size() == 1 && korzysci.get(0).getTypkorzysci().equals(6);
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
        // Dropping the cache keeps getXmlParameters in step with the new string.
        xmlParameters = null;
    }

    public XmlParser getXmlParameters() {
        // Builds the parser on first call and reuses a non-null result until setParameters or
        // clear drops it.
        if(xmlParameters == null)
            xmlParameters = XmlParser.createFromNullableString(parameters);
        return xmlParameters;
    }

    public String getActivators() {
        return activators;
    }

    public void setActivators(String activators) {
        this.activators = activators;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
        // Same cache rule as for parameters: the next getXmlTags parses the new tags string.
        xmlTags = null;
    }

    public XmlParser getXmlTags() {
        // Lazily parses tags and reuses a non-null result until setTags or clear drops it.
        if(xmlTags == null)
            xmlTags = XmlParser.createFromNullableString(tags);
        return xmlTags;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public Long getPromotiongroupid() {
        return promotiongroupid;
    }

    public void setPromotiongroupid(Long promotiongroupid) {
        this.promotiongroupid = promotiongroupid;
    }

    public String getRecipientguid() {
        return recipientguid;
    }

    public void setRecipientguid(String recipientguid) {
        this.recipientguid = recipientguid;
    }

    public String getDelivery_schedule_guid() {
        return delivery_schedule_guid;
    }

    public void setDelivery_schedule_guid(String delivery_schedule_guid) {
        this.delivery_schedule_guid = delivery_schedule_guid;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(String hierarchy) {
        this.hierarchy = hierarchy;
    }

    @Override
    public boolean equals(Object object) {
        // The argument must be a non-null MegaPromocja, as it is cast and read without a check.
        // Dates compare by millisecond instant, and the two lists compare element by element in
        // order through Korzysc.equals and Warunek's equals; the XmlParser caches are not
        // compared.
        MegaPromocja rhs = (MegaPromocja)object;
        return Objects.equals(czasmod, rhs.czasmod)
                && Objects.equals(czasusuniecia, rhs.czasusuniecia)
                && Objects.equals(czasutworzenia, rhs.czasutworzenia)
                && Objects.equals(flyer, rhs.flyer)
                && Objects.equals(modification_blockade, rhs.modification_blockade)
                && Objects.equals(guid, rhs.guid)
                && Objects.equals(komunikatkasjera, rhs.komunikatkasjera)
                && Objects.equals(lokalna, rhs.lokalna)
                && Objects.equals(nazwa, rhs.nazwa)
                && Objects.equals(nrpromocji, rhs.nrpromocji)
                && Objects.equals(parameters, rhs.parameters)
                && Objects.equals(promocjaref, rhs.promocjaref)
                && Objects.equals(purchasedatefrom, rhs.purchasedatefrom)
                && Objects.equals(purchasedateto, rhs.purchasedateto)
                && Objects.equals(recipientid, rhs.recipientid)
                && Objects.equals(saledatefrom, rhs.saledatefrom)
                && Objects.equals(saledateto, rhs.saledateto)
                && Objects.equals(secod, rhs.secod)
                && Objects.equals(secdo, rhs.secdo)
                && Objects.equals(wielokrotna, rhs.wielokrotna)
                && Objects.equals(warunki, rhs.warunki)
                && Objects.equals(korzysci, rhs.korzysci)
                && Objects.equals(activators, rhs.activators)
                && Objects.equals(tags, rhs.tags)
                && Objects.equals(attachments, rhs.attachments)
                && Objects.equals(promotiongroupid, rhs.promotiongroupid)
                && Objects.equals(recipientguid, rhs.recipientguid)
                && Objects.equals(delivery_schedule_guid, rhs.delivery_schedule_guid)
                && Objects.equals(hierarchy, rhs.hierarchy);
    }
}
