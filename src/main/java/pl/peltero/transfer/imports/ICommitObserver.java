/*
 * Before- and after-commit hooks, registered through IImportController; both may throw.
 */
package pl.peltero.transfer.imports;

public interface ICommitObserver {

    void beforeCommit() throws Exception;

    void afterCommit() throws Exception;
    
}
