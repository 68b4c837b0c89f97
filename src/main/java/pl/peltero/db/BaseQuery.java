package pl.peltero.db;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.peltero.db.misc.StatementCreator;
import static pl.peltero.db.misc.SqlExceptionTranslator.call;
import pl.peltero.tools.Assert;
import pl.peltero.tools.convert.DateTime;

/**
 * Lets SQL use ":name" placeholders. They are rewritten to JDBC "?" and bound by name, and one
 * name may occupy several positions, all set by a single setter call.
 */
public abstract class BaseQuery<T extends PreparedStatement> implements ICloseableQuery {
	
	private static final Logger log = LoggerFactory.getLogger(BaseQuery.class);
	
	/**
	 * Obiekt PreparedStatement utrzymywany i używany wewnętrznie przez zapytanie.
	 */
	protected final T statement;
	
	protected final Session session;

	protected BaseQuery(Session session, String sqlQuery, StatementCreator<T> creator) throws SQLException {
		log.debug(MessageFormat.format("Creating instance of BaseQuery<T> with SQL ''{0}''", sqlQuery));
		this.session = session;
		// The SQL is scanned, which fills namesToParamNumbers, before the statement is prepared,
		// because the statement must receive the rewritten "?" text.
		statement = creator.create(new Scanner().scanQuery(sqlQuery), session);
	}
	
	public void setLong(String sName, Long value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(sName);
		
		// Every position of the name receives the value. A null value binds SQL NULL with the type
		// used in the else branch.
		if (value != null) {
			while (it.hasNext()) {
				statement.setLong(it.next(), value);
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.NUMERIC);
			}
		}
	}

	public void setInt(String sName, Integer value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(sName);
		
		if (value != null) {
			while (it.hasNext()) {
				statement.setInt(it.next(), value);
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.NUMERIC);
			}
		}
	}
	
	public void setIntUnchecked(String sName, Integer value) {
		call(
			() -> setInt(sName, value)
		);
	}

	public void setDouble(String sName, Double value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(sName);
		
		if (value != null) {
			while (it.hasNext()) {
				statement.setDouble(it.next(), value);
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.DOUBLE);
			}
		}
	}

	public void setString(String sName, String value) throws SQLException {
		// Exactly 4000 characters is still accepted. Anything longer fails the assertion before
		// any parameter is touched.
		Assert.assertTrue(value == null || value.length() <= 4000, "Attempting to setString longer than 4000 characters. Use ClobUpdater instead.");

		Iterator<Integer> it = getIteratorByName(sName);

		if (value != null) {
			while (it.hasNext()) {
				statement.setString(it.next(), value);
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.VARCHAR);
			}
		}
	}
	
	public void setStringUnchecked(String sName, String value) {
		call(
				() -> setString(sName, value)
			);
	}

	public void setBoolean(String sName, Boolean value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(sName);
		
		if (value != null) {
			while (it.hasNext()) {
				statement.setBoolean(it.next(), value);
			}
		}
		else {
			while (it.hasNext()) {
				// A null Boolean is bound as NUMERIC NULL.
				statement.setNull(it.next(), Types.NUMERIC);
			}
		}
	}
	
	public void setBorlandDateTime(String sName, Date value) throws SQLException {
		setDouble(sName, DateTime.getTDateTime(value));
	}

	public void setBorlandDate(String sName, Date value) throws SQLException {
		setInt(sName, DateTime.getTDate(value));
	}
	
	public void setDate(String name, Date value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(name);
		
		if (value != null) {
			while (it.hasNext()) {
				// Only the millisecond value is carried over into java.sql.Date.
				statement.setDate(it.next(), new java.sql.Date(value.getTime()));
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.DATE);
			}
		}
	}

	public void setTimestamp(String name, Date value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(name);
		
		if (value != null) {
			while (it.hasNext()) {
				statement.setTimestamp(it.next(), new Timestamp(value.getTime()));
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.TIMESTAMP);
			}
		}
	}

	public void setBlob(String name, InputStream value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(name);
		
		if (value != null) {
			while (it.hasNext()) {
				statement.setBlob(it.next(), value);
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.BLOB);
			}
		}
	}
	
	public void setClob(String name, String value) throws SQLException {
		Iterator<Integer> it = getIteratorByName(name);
		
		if (value != null) {
			while (it.hasNext()) {
				statement.setClob(it.next(), new StringReader(value));
			}
		}
		else {
			while (it.hasNext()) {
				statement.setNull(it.next(), Types.CLOB);
			}
		}
	}
	
	@NonNull
	protected Iterator<Integer> getIteratorByName(String sName) {
		ArrayList<Integer> list = namesToParamNumbers.get(sName);

		// A name that was not in the SQL fails here at bind time, not when the statement is
		// prepared.
		if (list == null) {
			throw new RuntimeException("[AbstractQuery::getIteratorByName] brak parametru " + sName);
		}

		return list.iterator();
	}
	

	/**
	 * Czyści zdefiniowane parametry. Na przykład dla wielokrotnego wywoływania metody execute()
	 * na tym samym obiekcie typu PreparedStatement z użyciem metody addBatch().
	 */
	public void clearParameters() throws SQLException {
		statement.clearParameters();
	}

	/**
	 * Zamyka zapytanie.
	 */
	@Override
	public void close() throws SQLException {
		// The query is unregistered from the session before the statement is closed.
		session.unregisterQuery(this);
		statement.close();
	}

	/**
	 * Zwraca hash kod zapytania.
	 */
	@Override
	public int hashCode() {
		return statement.hashCode();
	}

	/**
	 * Sprawdza czy zapytanie jest takie same jak podane.
	 * 
	 * @param obj obiekt
	 * @return true, zapytanie jest takie same jak podane, inaczej false.
	 */
	@Override
	public boolean equals(Object obj) {
		return statement.equals(obj instanceof BaseQuery ? ((BaseQuery<?>)obj).statement : obj);
	}

	/**
	 * Zwraca tekstową postać zapytania.
	 */
	@Override
	public String toString() {
		return statement.toString();
	}
	
	

	/**
	 * Zawiera wszystkie nazwy parametrów, jakie zostały wykryte w przekazanym zapytaniu SQL.
	 * Element struktury danych składa się z nazwy parametru oraz listy indeksów tego parametru
	 * w zapytaniu. Jako klucz wykorzystywana jest nazwa parametru typu String.
	 */
	private final Map<String, ArrayList<Integer>> namesToParamNumbers = new HashMap<String, ArrayList<Integer>>();

	// wnętrze klasy obsługuje skanowanie parametrów
	class Scanner {
		
		/**
		 * Uzupełnia mapę parametrami zawartymi w zapytaniu SQL. 
		 * Skanowanie zapytania wykonuje się w jednej pętli ze znaków w poszukiwaniu nazw parametrów, a więc symboli ':'. 
		 * Dodatkowo parametry zastępuje znakiem '?'. 
		 * Powoduje to, że sprawdzanie zapytania nie musi zostać wykonane dwukrotnie.
		 */
		public String scanQuery(String sSQL) {
			// Aktualny tryb odczytu
			int iScanMode = 0;
			// Długość przekazanego zapytania
			int iLength = sSQL.length();
			// Nazwa aktualnie skanowanego parametru
			String sNazwaParametru = new String();
			StringWriter stringWriter = new StringWriter();

			// Example: "a = :id and b = :id" becomes "a =  ?  and b =  ? ", and id is mapped to
			// [1, 2].
			for (int i = 0; i < iLength; i++) {
				// Pobieramy kolejne znaki z zapytania
				char znak = sSQL.charAt(i);

				// Wewnątrz literału '...' znaki, także ':', przepisujemy bez zmian aż do apostrofu
				if (iScanMode == 2) {
					if (znak == '\'') {
						iScanMode = 0;
					}
					stringWriter.write(znak);
				} // Jeśli dotychczas nie wykrywaliśmy jeszcze nowego parametru to przechodzimy teraz w ten stan
				else if (znak == ':') {
					// Outside a literal the colon itself is never copied to the output. A ':' followed
					// directly by a non-name character still registers a parameter with an empty name
					// and writes " ? ". A ':' that is the last character is dropped without producing
					// a parameter.
					iScanMode = 1;
				} // jeśli aktualnie jesteśmy w trybie wykrywania parametrów i znaleźliśmy prawidłowy znak
					// to dopisujemy go do bieżącej nazwy parametru
				else if (sSQL.charAt(i) >= 'a' &&
						sSQL.charAt(i) <= 'z' ||
						sSQL.charAt(i) >= 'A' &&
						sSQL.charAt(i) <= 'Z' ||
						sSQL.charAt(i) >= '0' &&
						sSQL.charAt(i) <= '9' ||
						sSQL.charAt(i) == '_' ||
						sSQL.charAt(i) == '~') {

					if (iScanMode == 1) {
						sNazwaParametru += znak;

						// A name that runs to the end of the SQL has no terminating character, so
						// it is flushed here.
						if (i == iLength - 1) {
							insertParam(sNazwaParametru);
							// ze względu na to, że zapytanie kończy się nazwą parametru to musi ona zostać
							// dopisana do listy
							stringWriter.write(" ? ");
							sNazwaParametru = new String();
							iScanMode = 0;
						}
					}
					else {
						
						stringWriter.write(znak);
					}
				} // dochodzimy tu, kiedy znaleźliśmy znak inny niż symbol wchodzący w skład nazwy parametru
				else {
					// jeśli odczytywaliśmy do tej pory nazwę parametru to teraz ją dopisujemy i zamykamy pętlę nazw
					if (iScanMode == 1) {
						insertParam(sNazwaParametru);
						// The terminating character is written after the placeholder, so the SQL
						// around the parameter is kept.
						stringWriter.write(" ? ");
						sNazwaParametru = new String();
						iScanMode = 0;
					}

					// w każdym przypadku przepisujemy znak; apostrof otwiera literał
					if (znak == '\'') {
						iScanMode = 2;
					}
					stringWriter.write(znak);
				}
			}

			return stringWriter.toString();
		}
		
		/**
		 * Dodaje nowy parametr do bieżącej listy.
		 */
		private void insertParam(String sName) {
			Object existing = namesToParamNumbers.get(sName);
			
			if (existing == null) {
				ArrayList<Integer> list = new ArrayList<Integer>();
				// Positions are numbered from 1 in order of appearance, matching JDBC's 1-based
				// parameter indexes.
				list.add(new Integer(currentParamNumber));
				namesToParamNumbers.put(sName, list);
			}
			else {
				namesToParamNumbers.get(sName).add(new Integer(currentParamNumber));
			}
			
			currentParamNumber++;
		}
		
		/** numer bieżącego parametru */
		private int currentParamNumber = 1;
	}

}
