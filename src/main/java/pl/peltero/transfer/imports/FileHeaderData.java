/*
 * Mutable holder for values read from an import file header: source and destination guids,
 * transfer number and date, import type and protocol version. prepare hands the object to its
 * import type, clear resets every field to null, and clone makes a shallow copy.
 */
package pl.peltero.transfer.imports;

import java.util.Date;

import pl.peltero.transfer.imports.entities.util.BeanUtils;
import pl.peltero.transfer.imports.types.IImportType;

/**
 * Dane zczytywane z nagłówka pliku importowego 
 * Zawiera informację o pliku który został zaimportowany
 */
public class FileHeaderData implements Cloneable {
    
    private String sourceGuid = null;
    private String destinationGuid = null;
    private Integer transferNumber = null;
    private Date transferDate = null;
    private IImportType importType = null;
    private String protocolVersion;

    public String getDestinationGuid() {
        return destinationGuid;
    }

    public String getSourceGuid() {
        return sourceGuid;
    }

    public void setDestinationGuid(String destinationGuid) {
        this.destinationGuid = destinationGuid;
    }

    public void setSourceGuid(String sourceGuid) {
        this.sourceGuid = sourceGuid;
    }

    public Integer getTransferNumber() {
        return transferNumber;
    }

    public void setTransferNumber(Integer transferNumber) {
        this.transferNumber = transferNumber;
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        this.transferDate = transferDate;
    }

    public IImportType getImportType() {
        return importType;
    }

    public void setImportType(IImportType importType) {
        this.importType = importType;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Fails with a checked Exception when no import type is set, so setImportType must come before
     * prepare.
     */
    public void prepare() throws Exception {
        if (importType == null) {
            throw new Exception("Can't prepare file header data. Import type not set.");
        } else {
            importType.prepareFileHeader(this);
        }
    }

    public void clear() {
        sourceGuid = null;
        destinationGuid = null;
        transferNumber = null;
        transferDate = null;
        // Clearing the type too means setImportType is needed again before the next prepare.
        importType = null;
        protocolVersion = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so the copy shares the same Date and import type
        // objects with the original; changing the Date through one is seen by the other.
        return super.clone();
    }
    
    @Override
    public String toString() {
        return BeanUtils.beanToString(this).toString();
    }
}
