/*
 * Registry of disposable DAOs keyed by id. Registering under an existing id disposes the old DAO
 * before replacing it, and close disposes every registered one.
 */
package pl.peltero.business.document.commit.dataset;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.common.IDisposable;

public final class Daos {
	private final Map<String, IDisposable> daos = new HashMap<String, IDisposable>();
	
	public void registerDao(String id, IDisposable dao) {
		IDisposable currentDao = daos.get(id);
		if (currentDao != null) {
			currentDao.dispose();
		}
		daos.put(id, dao);
	}
	
	IDisposable getDao(String id) {
		return daos.get(id);
	}
	
	public void close() {
		for (IDisposable dao : daos.values()) {
			dao.dispose();
		}
	}
}
