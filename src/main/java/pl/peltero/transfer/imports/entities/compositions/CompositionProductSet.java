/*
 * Describes a product set in a composition: identifiers, a type, Integer minimum and maximum
 * quantities, audit fields for who created and changed it and when, an Integer deleted marker, and
 * the CompositionProduct list it contains. clear() nulls every scalar and empties the product list
 * in place. An instance can be reused across imported rows while the list object stays the same.
 */
package pl.peltero.transfer.imports.entities.compositions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class CompositionProductSet extends BaseImportEntity {
	private Long id;
	private String productsetguid;
	private Long type;
	private Integer minquantity;
	private Integer maxquantity;
	private Long createdbyuserid;
	private Date creationtime;
	private Long modifiedbyuserid;
	private Date modificationtime;
	private Integer deleted;
	/**
	 * This list is created once in the constructor, and clear() needs it non-null, so passing null
	 * to setCompositionproducts makes a later clear() throw NullPointerException.
	 */
	private List<CompositionProduct> compositionproducts;

	public CompositionProductSet() {
		id = null;
		productsetguid = null;
		type = null;
		minquantity = null;
		maxquantity = null;
		createdbyuserid = null;
		creationtime = null;
		modifiedbyuserid = null;
		modificationtime = null;
		deleted = null;
		// The list starts empty rather than null, so getCompositionproducts() can be appended to
		// straight away.
		compositionproducts = new ArrayList<CompositionProduct>();
	}

	@Override
	public void clear() {
		id = null;
		productsetguid = null;
		type = null;
		minquantity = null;
		maxquantity = null;
		createdbyuserid = null;
		creationtime = null;
		modifiedbyuserid = null;
		modificationtime = null;
		deleted = null;
		compositionproducts.clear();
	}

	public Long getId() {
		return id;
	}

	public String getProductsetguid() {
		return productsetguid;
	}

	public Long getType() {
		return type;
	}

	/**
	 * minquantity and maxquantity are Integer here, while CompositionProduct keeps its quantities
	 * as Double.
	 */
	public Integer getMinquantity() {
		return minquantity;
	}

	public Integer getMaxquantity() {
		return maxquantity;
	}

	public Long getCreatedbyuserid() {
		return createdbyuserid;
	}

	/**
	 * Returns the stored Date object itself, so changing it through the returned reference changes
	 * this entity.
	 */
	public Date getCreationtime() {
		return creationtime;
	}

	public Long getModifiedbyuserid() {
		return modifiedbyuserid;
	}

	public Date getModificationtime() {
		return modificationtime;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public List<CompositionProduct> getCompositionproducts() {
		return compositionproducts;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setProductsetguid(String productsetguid) {
		this.productsetguid = productsetguid;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public void setMinquantity(Integer minquantity) {
		this.minquantity = minquantity;
	}

	public void setMaxquantity(Integer maxquantity) {
		this.maxquantity = maxquantity;
	}

	public void setCreatedbyuserid(Long createdbyuserid) {
		this.createdbyuserid = createdbyuserid;
	}

	public void setCreationtime(Date creationtime) {
		this.creationtime = creationtime;
	}

	public void setModifiedbyuserid(Long modifiedbyuserid) {
		this.modifiedbyuserid = modifiedbyuserid;
	}

	public void setModificationtime(Date modificationtime) {
		this.modificationtime = modificationtime;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	public void setCompositionproducts(List<CompositionProduct> compositionproducts) {
		this.compositionproducts = compositionproducts;
	}

}
