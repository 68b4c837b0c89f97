/*
 * Holds one product proposition as four nullable fields (product index, proposed product index,
 * status code and proposed name), with plain getters and setters. As a BaseImportEntity it
 * overrides clear so an instance can be reset and refilled.
 */
package pl.peltero.common.market.productProposition.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class ProductProposition extends BaseImportEntity{
	
  	private String proposedproductindex;    
	private Integer propositionstatus;      
	private String productindex;            
	private String proposedname;            

	/**
	 * Sets every field back to null, including the proposed product index that the status DAO
	 * neither reads nor writes.
	 */
	@Override
	public void clear() {		
		proposedproductindex = null;
		this.propositionstatus = null;
		this.productindex = null;
		this.proposedname = null;
	}

	public String getProposedproductindex() {
		return proposedproductindex;
	}

	public Integer getPropositionstatus() {
		return propositionstatus;
	}

	public String getProductindex() {
		return productindex;
	}

	public String getProposedname() {
		return proposedname;
	}

	public void setProposedproductindex(String proposedproductindex) {
		this.proposedproductindex = proposedproductindex;
	}

	public void setPropositionstatus(Integer propositionstatus) {
		this.propositionstatus = propositionstatus;
	}

	public void setProductindex(String productindex) {
		this.productindex = productindex;
	}

	public void setProposedname(String proposedname) {
		this.proposedname = proposedname;
	}		
	
}
