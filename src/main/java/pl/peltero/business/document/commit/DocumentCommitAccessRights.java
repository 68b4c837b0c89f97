/*
 * Enumerates the document-commit access rights, binding each constant to a fixed GUID string.
 * toString returns that GUID instead of the constant name, so concatenating or formatting a right
 * yields its GUID.
 */
package pl.peltero.business.document.commit;

public enum DocumentCommitAccessRights {
    COMMITTING_AS_DIRECTOR                          ("{AE9BC273-AA07-4ABF-BC9C-7A47CDAE91E9}"),
    COMMITTING_AS_MANAGER                           ("{EC309444-96DD-4165-B1EF-A0A0A5515018}"),
    COMMITTING_AS_CASHREGISTERMANAGER               ("{B84BD5B6-EA57-4F24-B1B9-533C4A508919}"),
    COMMITTING_AS_SENIORCASHIER                     ("{843AEA45-9F6C-4CE9-9FC3-1C2F61D45553}"),
    COMMITTING_AS_WAREHOUSEMAN                      ("{115DCC82-15F9-4593-B757-9975E77B6BED}"),
    COMMITTING_AS_INFORMATIONCLERK                  ("{06F7B64A-F48E-4398-86C0-247B0855D084}"),
    COMMITTING_OF_AUTOMATICDOCUMENTS                ("{71B1CC62-0ED5-4D22-A442-5750EEEBBC7D}"),
    COMMITTING_DOCUMENT_FROM_SPECIAL_SUPPLIER       ("{D7F5D5CC-9105-4F3C-BFC4-C53EA05A70F7}"),
    COMMITTING_INTERNAL_FUEL_CONSUMPTION_CORRECTION ("{443AD0F2-A66B-4FF6-B5FF-52FA5BB68F5F}");

    /**
     * Set once by the constructor; guid() and toString() both return it.
     */
    private String guid;
    
    public String guid() {
        return guid;
    }

    /**
     * Replaces the default enum output; code that needs the constant name must call name().
     */
    @Override
    public String toString() {
        return guid;
    }

    DocumentCommitAccessRights(String guid) {
        this.guid= guid;
    }
}
