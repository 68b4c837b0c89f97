/*
 * Controller whose only working calls are isImportable, which always returns true, and commit
 * observer registration, which ignores its argument. Every other method, including entities-end
 * observer registration, throws NotImplementedException, so an import flow that fires lifecycle
 * callbacks fails at the first one.
 */
package pl.peltero.transfer.imports;

import pl.peltero.tools.NotImplementedException;

public class DummyImportController implements IImportController {

	public void onStartImport() {
		throw new NotImplementedException();
	}

	public void onEntityProcessStart() {
		throw new NotImplementedException();
	}
	
	public void onEntityProcessed() {
		throw new NotImplementedException();
	}

	public void onEntitiesTypeProcessed() {
		throw new NotImplementedException();
	}

	public void onEndImport() {
		throw new NotImplementedException();
	}

	public boolean isImportable() {
		return true;
	}

	/**
	 * Observers are not stored, so this controller calls no beforeCommit or afterCommit.
	 */
	public void registerCommitObserver(ICommitObserver commitObserver) {
	}

	public void unregisterCommitObserver(ICommitObserver commitObserver) {
	}
        
        public void registerEntitiesEndObserver(IEntitiesEndObserver observer) {
            throw new NotImplementedException();
        }
            
        public void unregisterEntitiesEndObserver(IEntitiesEndObserver observer) {
            throw new NotImplementedException();
        }

	public long getCommitFrequency() {
		throw new NotImplementedException();
	}

	public void onEntitySkipped() {
		throw new NotImplementedException();
	}

	public ImportStatus getImportStatus() {
		throw new NotImplementedException();
	}
}
