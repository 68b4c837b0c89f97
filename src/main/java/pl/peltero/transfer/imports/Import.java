/*
 * Holds the state of one import run. The session, loggers, user, import time, id and the caller's
 * repository map are fixed by the constructor, while header values such as source and destination
 * companies, guids, transfer number and dates are filled in later through setters. Setting the
 * import type makes the type build product and brand lookups, which the lookup getters read back
 * from it, and a cached company DAO is created on first request. close releases the type's lookups
 * and that DAO, so an Import belongs in try-with-resources.
 */
package pl.peltero.transfer.imports;

import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

import pl.peltero.common.IHistoryChangesLogger;
import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.tools.IDebugTextLogger;
import pl.peltero.tools.PaddedStoreNumberGetter;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.types.IBrandLookup;
import pl.peltero.transfer.imports.types.IImportType;
import pl.peltero.transfer.imports.writers.common.Company.CachedCompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public final class Import implements AutoCloseable {
    private final ILogger logger;

    /**
     * Only the arguments are stored; no lookups or database work happen until setImportType or
     * getCachedCompanyDao is called.
     */
    public Import(ISession session,
            ILogger logger,
            IDebugTextLogger debugLogger,
            Long uzytkownikRef,
            double czasImportu,
            String importId,
            Map<String, Object> repository) {

        this.session = session;
        this.logger = logger;
        this.debugTextLogger = debugLogger;
        this.uzytkownikRef = uzytkownikRef;
        this.czasImportu = czasImportu;
        this.importId = importId;
        this.repository = repository;

    }

    /**
     * Header values start null and stay null until set; nothing here derives one from another, so
     * setting sourceNrFirmy does not fill sourceFirmaRef.
     */
    private Long sourceFirmaRef = null;
    private Long sourceNrFirmy = null;
    private String sourceGuid = null;
    private Long destinationFirmaRef = null;
    private Long destinationNrFirmy = null;
    private String destinationGuid = null;
    private Integer transferNumber = null;
    private Date transferDate = null;
    private Date exportedDataDate = null;
    private IImportType importType = null;
    private String importTypeVersion = null;
    private String protocolVersion;
    private IImportController importController = null;
    private ISession session = null;
    private Long uzytkownikRef = null;
    private final double czasImportu;
    private final String importId;
    private final Map<String, Object> repository;
    /**
     * Defaults to sequential and not repeated until a caller sets otherwise.
     */
    private boolean sequential = true;
    private boolean repeated = false;
    private IDebugTextLogger debugTextLogger = null;

    public IDebugTextLogger getDebugLogger() {
        return debugTextLogger;
    }

    public ILogger getLogger() {
        return logger;
    }

    /**
     * Starts null and is set only through its setter, unlike the loggers given to the constructor.
     */
    private IHistoryChangesLogger historyChangesLogger;

    public IHistoryChangesLogger getHistoryChangesLogger() {
        return historyChangesLogger;
    }

    public void setHistoryChangesLogger(final IHistoryChangesLogger historyChangesLogger) {
        this.historyChangesLogger = historyChangesLogger;
    }

    public Long getDestinationFirmaRef() {
        return destinationFirmaRef;
    }

    public Long getDestinationNrFirmy() {
        return destinationNrFirmy;
    }

    public Long getSourceFirmaRef() {
        return sourceFirmaRef;
    }

    public Long getSourceNrFirmy() {
        return sourceNrFirmy;
    }

    /**
     * Pads the source company number, so setSourceNrFirmy must be called first; each call builds a
     * new PaddedStoreNumberGetter and can fail with SQLException.
     */
    public String getPaddedStoreNumber() throws SQLException {
        return new PaddedStoreNumberGetter().getPaddedStoreNumber(this.sourceNrFirmy);
    }

    public Integer getTransferNumber() {
        return transferNumber;
    }

    public void setDestinationFirmaRef(Long destinationFirmaRef) {
        this.destinationFirmaRef = destinationFirmaRef;
    }

    public void setDestinationNrFirmy(Long destinationNrFirmy) {
        this.destinationNrFirmy = destinationNrFirmy;
    }

    public void setSourceFirmaRef(Long sourceFirmyRef) {
        this.sourceFirmaRef = sourceFirmyRef;
    }

    public void setSourceNrFirmy(Long sourceNrFirmy) {
        this.sourceNrFirmy = sourceNrFirmy;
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

    /**
     * The type must be non-null, since it is dereferenced at once. If creating the brand lookup
     * fails, the type is already stored and its product lookup already exists. Calling this again
     * replaces the type, and close() then releases only the lookups of the type held at that
     * moment.
     */
    public void setImportType(IImportType importType) throws SQLException {
        this.importType = importType;
        this.importType.createProductLookup(this);
        this.importType.createBrandLookup(this);
    }

    /**
     * These three getters need setImportType first; with no type set they throw
     * NullPointerException.
     */
    public ImportFromStoreProductLookup getImportFromStoreProductLookup() {
        return importType.getImportFromStoreProductLookup();
    }
    
    public ImportFromHqProductLookup getImportFromHqProductLookup() {
        return importType.getImportFromHqProductLookup();
    }

    public IBrandLookup getBrandLookup() {
        return importType.getBrandLookup();
    }

    public String getImportTypeVersion() {
        return importTypeVersion;
    }

    public void setImportTypeVersion(String importTypeVersion) {
        this.importTypeVersion = importTypeVersion;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public IImportController getImportController() {
        return importController;
    }

    public void setImportController(IImportController importController) {
        this.importController = importController;
    }

    public ISession getSession() {
        return session;
    }

    public double getCzasImportu() {
        return czasImportu;
    }

    public Long getUzytkownikRef() {
        return uzytkownikRef;
    }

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

    public String getImportId() {
        return importId;
    }

    /**
     * Returns the same map passed to the constructor, so entries put here are seen by whoever
     * supplied it.
     */
    public Map<String,Object> getRepository() {
        return repository;
    }

    public boolean isSequential() {
        return sequential;
    }

    public void setSequential(boolean sequential) {
        this.sequential = sequential;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    public Date getExportedDataDate() {
        return exportedDataDate;
    }

    public void setExportedDataDate(Date exportedDataDate) {
        this.exportedDataDate = exportedDataDate;
    }

    private ICompanyDao cachedCompanyDao;

    /**
     * Built on the first call from this Import's session and reused afterwards; close() releases
     * it. If it was never requested, close() passes null to ResourceCloser.
     */
    public ICompanyDao getCachedCompanyDao() throws SQLException {
        if (cachedCompanyDao == null) {
            cachedCompanyDao = new CachedCompanyDao(new CompanyDao(session));
        }

        return cachedCompanyDao;
    }

    @Override
    public void close() throws Exception {
        // The null check lets an Import whose type was never set get through this step of close
        // without error.
        if (importType != null) {
            importType.closeProductLookup();
            // The brand lookup is closed through ResourceCloser, while the product lookup is
            // closed by the type itself.
            ResourceCloser.close(importType.getBrandLookup());
        }

        ResourceCloser.close(cachedCompanyDao);
    }
}
