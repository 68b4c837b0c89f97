/*
 * Stores an imported tree of setup keys through the setup DAO. write skips the enclosing key and
 * its direct children and handles each grandchild. A key flagged deleted is removed together with
 * its descendants; any other key is created or updated, and then its children are processed
 * recursively. parentRef holds the id of the key under which the current key lives, and every
 * recursive step saves it and restores it on return.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.SQLException;

import pl.peltero.common.setup.ISetupDao;
import pl.peltero.common.setup.SetupKeyType;
import pl.peltero.common.setup.oracle.SetupDao;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.SetupKey;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class SetupKeyWriter implements IEntityWriter {

	@Override
	public void init(final Import imp) {
		this.dao = new SetupDao(imp.getSession());
		this.modificationSource = "Import " + imp.getImportType().getName();
		this.modificationInfo = "Import number: " + imp.getTransferNumber();
	}

	private void storeOrDeleteKey(SetupKey key) throws SQLException {
		long oldParentRef = parentRef;

		if (key.getDeleted() != null && key.getDeleted()) {
			deleteCascade(key);

		} else {
			parentRef = updateKey(key);

			for (SetupKey children : key.getChildren()) {
				storeOrDeleteKey(children);
			}
		}
		parentRef = oldParentRef;
	}
	
	private long updateKey(SetupKey key) throws SQLException {
		return dao.createOrUpdateKey(parentRef, key.getName(), SetupKeyType.getType(key.getType()),
				key.getVal(), modificationSource, modificationInfo);
	}
	
	private void deleteCascade(SetupKey key) throws SQLException {
		long oldParentRef = parentRef;
		
		// Children are looked up under the key's own id and deleted first. When the key does not
		// exist, its children are skipped, but deleteKey is still called for the key itself.
		Long potentialParentId = dao.getKeyId(oldParentRef, key.getName());
		if (potentialParentId != null) {
			parentRef = potentialParentId;
			for (SetupKey children : key.getChildren()) {
				deleteCascade(children);
			}
		}
		dao.deleteKey(oldParentRef, key.getName());
		parentRef = oldParentRef;
	}

	@Override
	public void write(final Object entity) throws Exception {
		SetupKey enclosingKey = (SetupKey) entity;
		
		for (SetupKey root : enclosingKey.getChildren()) {
			for (SetupKey key : root.getChildren()) {
				storeOrDeleteKey(key);
			}
		}
		
	}

	@Override
	public void close() throws Exception {
		ResourceCloser.close(dao);
	}

    /* Id klucza ustawień, pod którym dodawany jest przetwarzany klucz ustawień.
	 * Dla kluczy najwyższego poziomu jest to 0.
	 */
	private long parentRef = 0;
	private ISetupDao dao;
	private String modificationSource;
	private String modificationInfo;
}
