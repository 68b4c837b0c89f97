/*
 * Holds one contractor record as a mutable set of nullable values, with a plain getter and setter
 * per field and no checks or conversions between them. Every field is a wrapper or reference type,
 * so null stands for a value that was not supplied, which stays distinct from false or zero. The
 * constructor and clear() both leave the object in the same all-null state, so one instance can be
 * filled, read and reset again any number of times. clear() is the override of BaseImportEntity's
 * method, and the rest of the class is independent accessors.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Overrides clear() from BaseImportEntity without calling super.clear(), so the override resets
 * only the fields declared in this class and leaves any state held by the base class untouched.
 */
public class DocumentContractor extends BaseImportEntity {
    private String additional_information;
    private String bank;
    private String bank_account;
    private String building_number;
    private String citizenship;
    private String city;
    /**
     * Boolean flags here have three values: true, false, or null when unset; writing if
     * (getCompetitive_store()) unboxes the value and throws NullPointerException when it is null.
     */
    private Boolean competitive_store;
    private String contact_data_information;
    private String contact_person;
    private String country;
    private Boolean customer;
    /**
     * Kept as Long rather than long so that an absent id stays null instead of reading as 0.
     */
    private Long document_contractor_id;
    private String euro_nip_prefix;
    private String first_name;
    private String flat_number;
    private String guid;
    private Boolean home_store;
    /**
     * A java.util.Date held by reference: the setter keeps the caller's instance and the getter
     * hands out that same instance, so mutating it from outside changes this record.
     */
    private Date id_card_of_issue;
    private String id_card_issuing_authority;
    private String id_card_number;
    /**
     * A second Long key stored independently of document_contractor_id; nothing in this class
     * links or cross-checks the two values.
     */
    private Long identifier;
    private String last_name;
    private Boolean local;
    private String name;
    private String nip;
    private Boolean personal_data_process_agreement;
    private String post;
    private String postal_code;
    private Boolean service;
    private String street;
    private Boolean supplier;
    private String symbol;
    private Boolean utilization_company;
    private String voivodeship;

    /**
     * Runs clear() so a new instance starts in exactly the state that clear() leaves behind, which
     * keeps construction and reuse consistent.
     */
    public DocumentContractor() {
        clear();
    }

    /**
     * Sets all 34 fields declared here to null, in declaration order; a field added to the class
     * needs a matching line here, or a reset record keeps the old value into its next use.
     */
    @Override
    public void clear() {
        additional_information = null;
        bank = null;
        bank_account = null;
        building_number = null;
        citizenship = null;
        city = null;
        competitive_store = null;
        contact_data_information = null;
        contact_person = null;
        country = null;
        customer = null;
        document_contractor_id = null;
        euro_nip_prefix = null;
        first_name = null;
        flat_number = null;
        guid = null;
        home_store = null;
        id_card_of_issue = null;
        id_card_issuing_authority = null;
        id_card_number = null;
        identifier = null;
        last_name = null;
        local = null;
        name = null;
        nip = null;
        personal_data_process_agreement = null;
        post = null;
        postal_code = null;
        service = null;
        street = null;
        supplier = null;
        symbol = null;
        utilization_company = null;
        voivodeship = null;
    }

    public String getAdditional_information() {
        return additional_information;
    }

    public String getBank() {
        return bank;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getBuilding_number() {
        return building_number;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public String getCity() {
        return city;
    }

    /**
     * May return null as well as true or false; Boolean.TRUE.equals(getCompetitive_store()) tests
     * the flag without risking an unboxing NullPointerException.
     */
    public Boolean getCompetitive_store() {
        return competitive_store;
    }

    public String getContact_data_information() {
        return contact_data_information;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getCountry() {
        return country;
    }

    public Boolean getCustomer() {
        return customer;
    }

    /**
     * Returns null until an id has been set, and again after clear().
     */
    public Long getDocument_contractor_id() {
        return document_contractor_id;
    }

    public String getEuro_nip_prefix() {
        return euro_nip_prefix;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getFlat_number() {
        return flat_number;
    }

    public String getGuid() {
        return guid;
    }

    public Boolean getHome_store() {
        return home_store;
    }

    /**
     * Returns the stored Date instance itself, not a copy.
     */
    public Date getId_card_of_issue() {
        return id_card_of_issue;
    }

    public String getId_card_issuing_authority() {
        return id_card_issuing_authority;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public String getLast_name() {
        return last_name;
    }

    /**
     * Another three-valued flag; null here does not mean false.
     */
    public Boolean getLocal() {
        return local;
    }

    public String getName() {
        return name;
    }

    public String getNip() {
        return nip;
    }

    public Boolean getPersonal_data_process_agreement() {
        return personal_data_process_agreement;
    }

    public String getPost() {
        return post;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public Boolean getService() {
        return service;
    }

    public String getStreet() {
        return street;
    }

    public Boolean getSupplier() {
        return supplier;
    }

    public String getSymbol() {
        return symbol;
    }

    public Boolean getUtilization_company() {
        return utilization_company;
    }

    public String getVoivodeship() {
        return voivodeship;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check, so passing
     * null resets just that one field.
     */
    public void setAdditional_information(String additional_information) {
        this.additional_information = additional_information;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBuilding_number(String building_number) {
        this.building_number = building_number;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompetitive_store(Boolean competitive_store) {
        this.competitive_store = competitive_store;
    }

    public void setContact_data_information(String contact_data_information) {
        this.contact_data_information = contact_data_information;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomer(Boolean customer) {
        this.customer = customer;
    }

    /**
     * Accepts null, which puts the id back into its unset state.
     */
    public void setDocument_contractor_id(Long document_contractor_id) {
        this.document_contractor_id = document_contractor_id;
    }

    public void setEuro_nip_prefix(String euro_nip_prefix) {
        this.euro_nip_prefix = euro_nip_prefix;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFlat_number(String flat_number) {
        this.flat_number = flat_number;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHome_store(Boolean home_store) {
        this.home_store = home_store;
    }

    /**
     * Keeps a reference to the caller's Date; a later change made to that object shows up through
     * getId_card_of_issue().
     */
    public void setId_card_of_issue(Date id_card_of_issue) {
        this.id_card_of_issue = id_card_of_issue;
    }

    public void setId_card_issuing_authority(String id_card_issuing_authority) {
        this.id_card_issuing_authority = id_card_issuing_authority;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLocal(Boolean local) {
        this.local = local;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNip(String nip) {
        this.nip = nip;
    }

    /**
     * null is kept as null here, so an agreement that was never supplied stays distinguishable
     * from an explicit false.
     */
    public void setPersonal_data_process_agreement(Boolean personal_data_process_agreement) {
        this.personal_data_process_agreement = personal_data_process_agreement;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public void setService(Boolean service) {
        this.service = service;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSupplier(Boolean supplier) {
        this.supplier = supplier;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setUtilization_company(Boolean utilization_company) {
        this.utilization_company = utilization_company;
    }

    /**
     * Like the other String setters, keeps the value exactly as given, including an empty string.
     */
    public void setVoivodeship(String voivodeship) {
        this.voivodeship = voivodeship;
    }
}
