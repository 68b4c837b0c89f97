/*
 * Records a link row that carries two key pairs: a numeric productsetid with a productsetguid
 * string, and a numeric productid with a productartindex string. It also holds creator and
 * modifier user ids with their Date times and an Integer deleted marker. The constructor and
 * clear() set every field to null, so a cleared instance matches a fresh one. The class only
 * stores values, so keeping the id and guid of a pair consistent is up to the code that fills it.
 */
package pl.peltero.transfer.imports.entities.compositions;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProductCompositionProductSetLink extends BaseImportEntity {
	private Long id;
	private Long productsetid;
	private String productsetguid;
	private Long productid;
	private String productartindex;
	private Long createdbyuserid;
	private Date creationtime;
	private Long modifiedbyuserid;
	private Date modificationtime;
	private Integer deleted;

	public ProductCompositionProductSetLink() {
		id = null;
		productsetid = null;
		productsetguid = null;
		productid = null;
		productartindex = null;
		createdbyuserid = null;
		creationtime = null;
		modifiedbyuserid = null;
		modificationtime = null;
		deleted = null;
	}

	@Override
	public void clear() {
		// Resets every field, including the audit fields, so values from a previous row do not
		// carry into the next.
		id = null;
		productsetid = null;
		productsetguid = null;
		productid = null;
		productartindex = null;
		createdbyuserid = null;
		creationtime = null;
		modifiedbyuserid = null;
		modificationtime = null;
		createdbyuserid = null;
		creationtime = null;
		modifiedbyuserid = null;
		modificationtime = null;
		deleted = null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProductsetid() {
		return productsetid;
	}

	public void setProductsetid(Long productsetid) {
		this.productsetid = productsetid;
	}

	public String getProductsetguid() {
		return productsetguid;
	}

	public void setProductsetguid(String productsetguid) {
		this.productsetguid = productsetguid;
	}

	public Long getProductid() {
		return productid;
	}

	public void setProductid(Long productid) {
		this.productid = productid;
	}

	public String getProductartindex() {
		return productartindex;
	}

	public void setProductartindex(String productartindex) {
		this.productartindex = productartindex;
	}

	public Long getCreatedbyuserid() {
		return createdbyuserid;
	}

	public void setCreatedbyuserid(Long createdbyuserid) {
		this.createdbyuserid = createdbyuserid;
	}

	public Date getCreationtime() {
		return creationtime;
	}

	/**
	 * Stores the caller's Date reference, not a copy, so later changes to that Date show up here.
	 */
	public void setCreationtime(Date creationtime) {
		this.creationtime = creationtime;
	}

	public Long getModifiedbyuserid() {
		return modifiedbyuserid;
	}

	public void setModifiedbyuserid(Long modifiedbyuserid) {
		this.modifiedbyuserid = modifiedbyuserid;
	}

	public Date getModificationtime() {
		return modificationtime;
	}

	public void setModificationtime(Date modificationtime) {
		this.modificationtime = modificationtime;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

}
