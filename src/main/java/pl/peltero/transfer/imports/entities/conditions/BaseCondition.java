/*
 * Holds the keys a condition applies to: a productid, and a recipient given by a numeric id, a
 * guid string and an Integer recipienttype code.
 */
package pl.peltero.transfer.imports.entities.conditions;

import pl.peltero.transfer.imports.BaseImportEntity;

public class BaseCondition extends BaseImportEntity {
	
	/**
	 * These fields are private, so any subclass reaches them only through the getters and setters;
	 * all start null, and clear() sets them back to null.
	 */
	private Long    productid;
	private Long    recipientid;
	private String  recipientguid;
	private Integer recipienttype;
	
	public BaseCondition() {
		productid      = null;
		recipientid    = null;
		recipientguid  = null;
		recipienttype  = null;
	}
	
	@Override
	public void clear() {
		productid     = null;
		recipientid   = null;
		recipientguid = null;
		recipienttype = null;
	}
	
	public Long getProductid() {
		return productid;
	}

	public Long getRecipientid() {
		return recipientid;
	}

	public String getRecipientguid() {
		return recipientguid;
	}

	public Integer getRecipienttype() {
		return recipienttype;
	}

	public void setProductid(Long productid) {
		this.productid = productid;
	}

	public void setRecipientid(Long recipientid) {
		this.recipientid = recipientid;
	}

	public void setRecipientguid(String recipientguid) {
		this.recipientguid = recipientguid;
	}

	public void setRecipienttype(Integer recipienttype) {
		this.recipienttype = recipienttype;
	}

}
