/*
 * Condition that delegates entirely to the injected differences config, asking whether it is
 * enabled for the commit context's session and the cached document header. All three setters
 * (cached dataset, commit context, config) must run before check(), since it dereferences each
 * field directly.
 */
package pl.peltero.business.document.commit.conditions;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.IDocumentCommitContextAware;
import pl.peltero.business.document.commit.config.actions.IImportedDocumentDifferencesConfig;
import pl.peltero.business.document.commit.config.interfaces.ICondition;
import pl.peltero.business.document.commit.dataset.CachedDatasetAware;
import pl.peltero.business.document.commit.dataset.ICachedDataset;

public class DifferencesDocumentsEnabled implements ICondition, CachedDatasetAware, IDocumentCommitContextAware {
	private ICachedDataset cache;
	private DocumentCommitContext context;
	private IImportedDocumentDifferencesConfig differencesConfig;
	
	@Override
	public boolean check() {
		// The header is read from the cache on every call, so the answer follows whatever document
		// the dataset currently holds.
		return differencesConfig.isEnabled(context.getSession(), cache.getDocumentHeader());
	}
	
	@Override
	public void setCachedDataset(ICachedDataset cache) {
		this.cache = cache;
	}
	
	@Override
	public void setDocumentCommitContext(DocumentCommitContext context) {
		this.context = context;
	}
	
	public void setDifferencesConfig(IImportedDocumentDifferencesConfig differencesConfig) {
		this.differencesConfig = differencesConfig;
	}
}
