/*
 * Lifecycle callbacks an import drives, from start through per-entity and per-type events to end,
 * plus observer registration, commit frequency and status queries. Only onEntityProcessed and
 * onEntitySkipped among the callbacks cannot throw checked exceptions.
 */
package pl.peltero.transfer.imports;

/**
 * Interfejs kontrolera importu.
 */
public interface IImportController {

    void onStartImport() throws Exception;

    void onEntityProcessStart() throws Exception;
    
    void onEntityProcessed();

    void onEntitiesTypeProcessed() throws Exception;

    void onEntitySkipped();

    void onEndImport() throws Exception;

    boolean isImportable();

    void registerCommitObserver(ICommitObserver commitObserver);

    void unregisterCommitObserver(ICommitObserver commitObserver);
    
    void registerEntitiesEndObserver(IEntitiesEndObserver observer);
    
    void unregisterEntitiesEndObserver(IEntitiesEndObserver observer);

    long getCommitFrequency();

    ImportStatus getImportStatus();
}
