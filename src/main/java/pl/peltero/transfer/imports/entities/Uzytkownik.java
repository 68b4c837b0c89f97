/*
 * Holds one user row as a flat set of nullable string, integer and long values. Each value is read
 * and written only through plain getters and setters, with no checks or conversions. clear()
 * overrides the BaseImportEntity method and sets every field declared here back to null, so each
 * getter returns null until its setter runs again. No field is derived from or checked against
 * another, so keeping the values consistent is left to whoever fills the object.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Uzytkownik extends BaseImportEntity
{
  /**
   * The guid strings are stored exactly as given, with no format or non-null check, so an empty
   * string and null stay distinct values.
   */
  private String guid;
  private String grupaguid;
  private String firmaguid;
  private String simie;
  private String snazwisko;
  private String slogin;
  /**
   * spassword and spass are two independent fields: setting one leaves the other untouched, and
   * neither value is transformed here.
   */
  private String spassword;
  private String spass;
  /**
   * Numbers use boxed Integer and Long so that null can mark a value that was never set, which a
   * primitive 0 could not. Unboxing a null result into an int or long throws NullPointerException.
   */
  private Integer bytyp;
  private Integer nstanowisko;
  private Integer nuzytknr;
  private Integer nstatusaktywnosci;
  private String suserdata;
  private Integer bzewnetrzny;
  private String identificationinfo;
  private Long luzytkref;

  /**
   * Resets only the fields declared in this class. Unlike the two condition classes, it makes no
   * super.clear() call, so any state kept in BaseImportEntity is not touched here.
   */
  @Override
  public void clear()
  {
    guid = null;
    grupaguid = null;
    firmaguid = null;
    simie = null;
    snazwisko = null;
    slogin = null;
    spassword = null;
    spass = null;
    bytyp = null;
    nstanowisko = null;
    nuzytknr = null;
    nstatusaktywnosci = null;
    suserdata = null;
    bzewnetrzny = null;
    identificationinfo = null;
    luzytkref = null;
  }

  public String getGuid()
  {
    return guid;
  }

  public void setGuid(String guid)
  {
    this.guid = guid;
  }

  public String getGrupaguid()
  {
    return grupaguid;
  }

  public void setGrupaguid(String grupaguid)
  {
    this.grupaguid = grupaguid;
  }

  public String getFirmaguid()
  {
    return firmaguid;
  }

  public void setFirmaguid(String firmaguid)
  {
    this.firmaguid = firmaguid;
  }

  public String getSimie()
  {
    return simie;
  }

  public void setSimie(String simie)
  {
    this.simie = simie;
  }

  public String getSnazwisko()
  {
    return snazwisko;
  }

  public void setSnazwisko(String snazwisko)
  {
    this.snazwisko = snazwisko;
  }

  public String getSlogin()
  {
    return slogin;
  }

  public void setSlogin(String slogin)
  {
    this.slogin = slogin;
  }

  public String getSpassword()
  {
    return spassword;
  }

  public void setSpassword(String spassword)
  {
    this.spassword = spassword;
  }

  public String getSpass()
  {
    return spass;
  }

  public void setSpass(String spass)
  {
    this.spass = spass;
  }

  public Integer getBytyp()
  {
    return bytyp;
  }

  public void setBytyp(Integer bytyp)
  {
    this.bytyp = bytyp;
  }

  public Integer getNstanowisko()
  {
    return nstanowisko;
  }

  public void setNstanowisko(Integer nstanowisko)
  {
    this.nstanowisko = nstanowisko;
  }

  public Integer getNuzytknr()
  {
    return nuzytknr;
  }

  public void setNuzytknr(Integer nuzytknr)
  {
    this.nuzytknr = nuzytknr;
  }

  public Integer getNstatusaktywnosci()
  {
    return nstatusaktywnosci;
  }

  public void setNstatusaktywnosci(Integer nstatusaktywnosci)
  {
    this.nstatusaktywnosci = nstatusaktywnosci;
  }

  public String getSuserdata()
  {
    return suserdata;
  }

  public void setSuserdata(String suserdata)
  {
    this.suserdata = suserdata;
  }

  public Integer getBzewnetrzny()
  {
    return bzewnetrzny;
  }

  public void setBzewnetrzny(Integer bzewnetrzny)
  {
    this.bzewnetrzny = bzewnetrzny;
  }

  public String getIdentificationinfo()
  {
    return identificationinfo;
  }

  public void setIdentificationinfo(String identificationInfo)
  {
    this.identificationinfo = identificationInfo;
  }

  public Long getLuzytkref()
  {
    return luzytkref;
  }

  public void setLuzytkref(Long luzytkref)
  {
    this.luzytkref = luzytkref;
  }
}
