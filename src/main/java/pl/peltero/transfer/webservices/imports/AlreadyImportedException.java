/*
 * Signals that a document number has already been imported for the same store and import type.
 * BaseImport turns it into the AlreadyImported status.
 */
package pl.peltero.transfer.webservices.imports;

import pl.peltero.transfer.webservices.entities.BaseEntity;

/**
 * Wyjatek dla przypadku gdy documentNumber + store/importType sa juz zaimportowane
 * 
 */
public class AlreadyImportedException extends RuntimeException {

	private static final long serialVersionUID = -7676876736339666031L;

	public AlreadyImportedException(String msg) {
		super(msg);
	}

	/**
	 * Prefixes the message with the entity's simple class name in brackets, e.g. "[Foo] msg", so
	 * logs show which entity kind was rejected.
	 */
	public AlreadyImportedException(BaseEntity be, String msg) {
		super("[" + be.getClass().getSimpleName() + "] " + msg);
	}

}
