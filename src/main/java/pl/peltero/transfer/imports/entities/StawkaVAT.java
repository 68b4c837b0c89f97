/*
 * Mutable import record with six nullable fields: an integer code, a string value, a double value,
 * a boolean flag, a fiscal code string and an integer fiscal type, each read and written through
 * plain getters and setters.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * Stawki VAT.
 */
public class StawkaVAT extends BaseImportEntity
{
    private Integer ncode;
    /**
     * svalue and dvalue are set independently, so nothing keeps the string and the double in step.
     */
    private String  svalue;
    private Double  dvalue;
    private Boolean btowarexcluded;
    private String  cfiscalcode;
    private Integer nfiscaltype;

        
    public Boolean getBtowarexcluded()
    {
        return btowarexcluded;
    }

    public void setBtowarexcluded(Boolean towarexcluded)
    {
        this.btowarexcluded = towarexcluded;
    }

    public String getCfiscalcode()
    {
        return cfiscalcode;
    }

    public void setCfiscalcode(String fiscalcode)
    {
        this.cfiscalcode = fiscalcode;
    }

    public Double getDvalue()
    {
        return dvalue;
    }

    public void setDvalue(Double value)
    {
        this.dvalue = value;
    }

    public Integer getNcode()
    {
        return ncode;
    }

    public void setNcode(Integer code)
    {
        this.ncode = code;
    }

    public Integer getNfiscaltype()
    {
        return nfiscaltype;
    }

    public void setNfiscaltype(Integer fiscaltype)
    {
        this.nfiscaltype = fiscaltype;
    }

    public String getSvalue()
    {
        return svalue;
    }

    public void setSvalue(String value)
    {
        this.svalue = value;
    }

    /**
     * Resets each of the six fields to null, leaving the object as freshly constructed so it can
     * be reused for the next record.
     */
    public void clear()
    {
    	ncode = null;
        svalue = null;
        dvalue = null;
        btowarexcluded  = null;
        cfiscalcode = null;
        nfiscaltype = null;
    }
    
}
