package pl.peltero.transfer.imports;

import java.sql.SQLException;

import pl.peltero.transfer.imports.types.IImportType;

/**
 * Interfejs, który dostarcza informacji o postępie importu
 *
 */
public interface IImportInfoProvider {

	/**
	 * Zwraca ImportStatus danego pliku importu.
	 * 
	 * @param fileDesc
	 *            - opis pliku importowego
	 * @return ImportStatus dla danego opisu pliku
	 * @throws SQLException
	 */
	ImportStatus getImportStatus(FileDescription fileDesc) throws SQLException;

	/**
	 * Zwraca FileDescription ostatnio importowanego pliku.
	 * 
	 * @param userId
	 *            - id importującego pliki - , jeżeli null, to wszystkich
	 *            uzytkowników
	 * @param importType
	 *            - typ pliku - null dla wszystkich
	 * @throws SQLException
	 */
	FileDescription getLastImportedFile(Long userId, IImportType importType) throws SQLException;
}
