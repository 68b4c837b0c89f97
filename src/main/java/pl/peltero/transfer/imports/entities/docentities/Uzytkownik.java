/*
 * Holds a user record of fourteen nullable fields, from guid and names to ids, status codes,
 * access rights and a Double modification time, with value-based equality. equals() and hashCode()
 * go over the same fourteen fields, which keeps equal objects hashing alike. A field added to the
 * class has to be added to both and to clear(), or comparisons and resets will skip it.
 */
package pl.peltero.transfer.imports.entities.docentities;

import java.util.Objects;

import pl.peltero.transfer.imports.BaseImportEntity;

public class Uzytkownik extends BaseImportEntity {
	private String guid;
	private String imie;
	private String nazwisko;
	private Long ref;
	private Integer typ;
	private Integer workstand;
	private Integer activitystatus;
	private Long gruparef;
	private String accessrights;
	private String login;
	private Long locationid;
	private Long insertedby;
	private Double modificationtime;
	private Long storeid;

	/**
	 * Nulls every field, so two cleared instances compare equal.
	 */
	@Override
	public void clear() {
 		guid = null;
		imie = null;
		nazwisko = null;
		ref = null;
		typ = null;
		workstand = null;
		activitystatus = null;
		gruparef = null;
		accessrights =null;
		login = null;
		locationid = null;
		insertedby = null;
		storeid = null;
		modificationtime = null;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false; subclass instances pass
		// this check and are compared on these fields alone.
		if (!(o instanceof Uzytkownik)) {
			return false;
		}
		Uzytkownik us = (Uzytkownik)o;

		// Objects.equals treats two nulls as equal; for modificationtime it uses Double.equals,
		// under which NaN equals NaN while 0.0 and -0.0 differ.
		return Objects.equals(guid,us.guid)
			&& Objects.equals(imie,us.imie)
			&& Objects.equals(nazwisko,us.nazwisko)
			&& Objects.equals(ref,us.ref)
			&& Objects.equals(typ,us.typ)
			&& Objects.equals(workstand,us.workstand)
			&& Objects.equals(activitystatus,us.activitystatus)
			&& Objects.equals(gruparef,us.gruparef)
			&& Objects.equals(accessrights,us.accessrights)
			&& Objects.equals(login,us.login)
			&& Objects.equals(locationid,us.locationid)
			&& Objects.equals(insertedby,us.insertedby)
			&& Objects.equals(storeid,us.storeid)
			&& Objects.equals(modificationtime, us.modificationtime);
	}

	/**
	 * Hashes the same fields that equals compares; because all of them are mutable, changing one
	 * after the object is put in a HashSet or used as a HashMap key leaves it filed under its old
	 * hash, where lookups miss it.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(guid, imie, nazwisko, ref, typ, workstand, activitystatus, gruparef,
			accessrights, login, locationid, insertedby, storeid, modificationtime);
	}

	public String getGuid() {
		return guid;
	}

	public String getImie() {
		return imie;
	}

	public String getNazwisko() {
		return nazwisko;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setImie(String imie) {
		this.imie = imie;
	}

	public void setNazwisko(String nazwisko) {
		this.nazwisko = nazwisko;
	}

	public Long getRef() {
		return ref;
	}

	public void setRef(Long ref) {
		this.ref = ref;
	}

	public Long getGruparef() {
		return gruparef;
	}

	public void setGruparef(Long gruparef) {
		this.gruparef = gruparef;
	}

	public Integer getTyp() {
		return typ;
	}

	public void setTyp(Integer typ) {
		this.typ = typ;
	}

	public Integer getWorkstand() {
		return workstand;
	}

	public void setWorkstand(Integer workstand) {
		this.workstand = workstand;
	}

	public Integer getActivitystatus() {
		return activitystatus;
	}

	public void setActivitystatus(Integer activityStatus) {
		this.activitystatus = activityStatus;
	}

	public String getAccessrights() {
		return accessrights;
	}

	public void setAccessrights(String accessRights) {
		this.accessrights = accessRights;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public Long getLocationid() {
		return locationid;
	}

	public void setLocationid(Long locationId) {
		this.locationid = locationId;
	}

	public Long getInsertedby() {
		return insertedby;
	}

	public void setInsertedby(Long insertedBy) {
		this.insertedby = insertedBy;
	}

	public Long getStoreid() {
		return storeid;
	}

	public void setStoreid(Long storeId) {
		this.storeid = storeId;
	}

	public Double getModificationtime() {
		return modificationtime;
	}

	public void setModificationtime(Double modificationTime) {
		this.modificationtime = modificationTime;
	}
}
