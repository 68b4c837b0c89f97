/*
 * Holds one imported link pairing a firmaguid with a grupaguid, plus an Integer bydeleted value.
 * All three fields are null until set, and clear() returns them to null so the instance can be
 * refilled.
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

public class LinkGrupaFirma extends BaseImportEntity{

    /*
    FIRMAGUID   S   GUID firmy – 50 znaków
    GRUPAGUID   S   GUID grupy – 50 znaków

    BYDELETED   I   
    */

    private String firmaguid;
    private String grupaguid;
    /**
     * Integer rather than boolean, so null means never set, and any number is stored without a
     * check.
     */
    private Integer bydeleted;

    @Override
    public void clear() {
        firmaguid=null;
        grupaguid=null;
        bydeleted=null;
    }

    public String getFirmaguid() {
        return firmaguid;
    }

    public void setFirmaguid(String firmaguid) {
        this.firmaguid = firmaguid;
    }

    public String getGrupaguid() {
        return grupaguid;
    }

    public void setGrupaguid(String grupaguid) {
        this.grupaguid = grupaguid;
    }

    public Integer getBydeleted() {
        return bydeleted;
    }

    public void setBydeleted(Integer bydeleted) {
        this.bydeleted = bydeleted;
    }

}
