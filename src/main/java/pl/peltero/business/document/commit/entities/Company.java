/*
 * Carries the identification and address data of a company as a mutable entity. Each setter stores
 * its argument unchecked and then calls setModified, and each getter returns the stored field. All
 * fields are boxed numbers or strings, so they read as null until set.
 */
package pl.peltero.business.document.commit.entities;

public class Company extends Entity
{
   /**
    * Boxed Long, so an unset id reads as null rather than zero.
    */
   private Long id;
   private String name;
   private String shortName;
   private String taxIdentificationNumber;
   /**
    * Kept apart from taxIdentificationNumber; neither setter combines or checks the two.
    */
   private String euroTinPrefix;
   private String address;
   private String postalCode;
   private String city;
   /**
    * These name fields sit beside name and shortName; nothing in the class relates them.
    */
   private String firstName;
   private String lastName;
   /**
    * Held as a plain string; setGuid applies no format check.
    */
   private String guid;
   private String country;
   /**
    * Boxed Integer, null until setCompanyNumber runs.
    */
   private Integer companyNumber;

   /**
    * Every setter follows this shape: assign, then setModified, so the field and the modified mark
    * change together.
    */
   public void setId(Long id) {
      this.id = id;
      setModified();
   }

   public void setName(String name) {
      this.name = name;
      setModified();
   }

   public void setShortName(String shortName) {
      this.shortName = shortName;
      setModified();
   }

   public void setTaxIdentificationNumber(String taxIdentificationNumber) {
      this.taxIdentificationNumber = taxIdentificationNumber;
      setModified();
   }

   public void setEuroTinPrefix(String euroTinPrefix) {
      this.euroTinPrefix = euroTinPrefix;
      setModified();
   }

   public void setAddress(String address) {
      this.address = address;
      setModified();
   }

   public void setPostalCode(String postalCode) {
      this.postalCode = postalCode;
      setModified();
   }

   public void setCity(String city) {
      this.city = city;
      setModified();
   }

   public void setFirstName(String firstName) {
      this.firstName = firstName;
      setModified();
   }

   public void setLastName(String lastName) {
      this.lastName = lastName;
      setModified();
   }

   public void setGuid(String guid) {
      this.guid = guid;
      setModified();
   }

   public void setCountry(String country) {
      this.country = country;
      setModified();
   }

   public void setCompanyNumber(Integer companyNumber) {
      this.companyNumber = companyNumber;
      setModified();
   }

   public Long getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public String getShortName() {
      return shortName;
   }

   public String getTaxIdentificationNumber() {
      return taxIdentificationNumber;
   }

   public String getEuroTinPrefix() {
      return euroTinPrefix;
   }

   public String getAddress() {
      return address;
   }

   public String getPostalCode() {
      return postalCode;
   }

   public String getCity() {
      return city;
   }

   public String getFirstName() {
      return firstName;
   }

   public String getLastName() {
      return lastName;
   }

   public String getGuid() {
      return guid;
   }

   public String getCountry() {
      return country;
   }

   public Integer getCompanyNumber() {
      return companyNumber;
   }
}
