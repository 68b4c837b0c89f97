package pl.peltero.db.misc;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;

public class ContractorNumberGenerator {

	/**
	 * Zwraca pierwszy wolny numer z zakresu zdefiniowanego przez prac.
	 * Metoda nie zajmuje numera, jedynie go znajduje.
	 * @param contractorType typ firmy na podstawie którego są fitrowane numery
	 * @return wolny numer firmy
	 * @throws SQLException 
	 */
	public static Integer getFreeNumber(Integer contractorType, Session session) throws SQLException {
		SetupKey rangeSetup = new NewSetupKey()
				.get("Parametry programu").get("Firmy").get("Zakresy numeracji").get(TypFirmy.getTypFirmy(contractorType).getName());
		
		// Returns min when it is free, otherwise one more than the lowest number below max whose
		// successor is free, e.g. with 5, 6 and 8 taken it returns 7. With no number of this type
		// in the range it returns min. When the whole range is taken no number is returned (null).
		final String sql = 
			"select min(n) as iNrFirmy from (\n" +
			" select :min as n from dual where not exists (\n" +
			" 	select 1 from firma f0 where f0.bytypfirmy = :rodzaj and f0.inrfirmy = :min\n" +
			" )\n" +
			" union all\n" +
			" select f1.iNrFirmy + 1 as n from firma f1 where\n" +
			" f1.bytypfirmy = :rodzaj\n" +
			" and f1.inrfirmy >= :min and f1.inrfirmy < :max\n" +
			" and f1.inrfirmy + 1 not in (\n" +
			" 	select f2.iNrFirmy from firma f2 where\n" +
			" 	f2.iNrFirmy = f1.iNrFirmy + 1\n" +
			" 	and f2.bytypfirmy = f1.bytypfirmy\n" +
			" 	and f2.inrfirmy between :min and :max\n" +
			" )\n" +
			")";
			
		try (NamedFieldQuery query = session.createNamedFieldQuery(sql)) {
			query.setInt("rodzaj", contractorType);
			query.setInt("min", rangeSetup.get("Min").getInt());
			query.setInt("max", rangeSetup.get("Max").getInt());
			ResultSet rs = query.executeQuery();
			// An aggregate without group by always yields one row, so the result of next() is not
			// checked.
			rs.next();
			int nr = rs.getInt("iNrFirmy");
			return rs.wasNull() ? null : nr;
		}
	}
	
}
