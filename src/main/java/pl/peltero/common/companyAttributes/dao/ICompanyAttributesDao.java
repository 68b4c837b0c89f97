package pl.peltero.common.companyAttributes.dao;

import java.sql.SQLException;
import java.util.Set;

import pl.peltero.db.ICloseableQuery;

/**
 * Implementations may keep queries open between calls. The overridden close throws only
 * SQLException, so callers working through this interface handle JDBC errors alone and should call
 * close once done.
 */
public interface ICompanyAttributesDao extends ICloseableQuery {

	/**
	 * Metoda pobierajaca wartosc dla podanej nazwy wlasnosci
	 * @param attributeName - nazwa wlasnosci, dla ktorej pobierana jest wartosc
	 * @param companyId - id firmy, dla ktorej pobierana jest wartosc wlasnosci
	 * @return wartosc wczesniej okreslonej wlasnosci
	 * @throws SQLException - dowolny wyjatek zgloszony przez JDBC 
	 */
	String getAttributeValue(String attributeName, Long companyId) throws SQLException;
	
	/**
	 * Metoda zwaraca set firm (id), ktore posiadaja zadana wartosc zadanego atrybutu
	 * @param attributeName - nazwa atrybutu
	 * @param attributeValue - zadana wartosc
	 * @return lista firm (id), posiadajacych wskazana wartosc wskazanego atrybutu
	 * @throws SQLException - dowolny wyjatek zgloszony przez JDBC
	 */
	Set<Long> getCompaniesWithAttribute(String attributeName, String attributeValue) throws SQLException;

	/**
	 * Metoda zamykajaca wszystkie uzywane przez mnie resourse'y
	 * @throws SQLException - dowolny wyjatek zgloszony przez JDBC
	 */
	@Override
	void close() throws SQLException;
	
}
