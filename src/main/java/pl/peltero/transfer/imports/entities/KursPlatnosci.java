/*
 * Holds one imported record made of a guid, a Double dkurs and a date. Each field is null until
 * set, and clear() nulls them again.
 */
package pl.peltero.transfer.imports.entities;

import java.util.Date;

import pl.peltero.transfer.imports.BaseImportEntity;

public class KursPlatnosci extends BaseImportEntity {
    private String guid;
    private Double dkurs;
	private Date data;

	/**
	 * @return the data
	 */
	public Date getData() {
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Calls clear() so a new instance starts in the same all-null state that clear() restores on
	 * reuse.
	 */
	public KursPlatnosci(){
        clear();
    }
    
    @Override
    public void clear() {
        guid=null;
        dkurs=null;
		data=null;
    }
    
    public Double getDkurs() {
        return dkurs;
    }

    public String getGuid() {
        return guid;
    }

    public void setDkurs(Double kurs) {
        this.dkurs = kurs;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
    
    
}
