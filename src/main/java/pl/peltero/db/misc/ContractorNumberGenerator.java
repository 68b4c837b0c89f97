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
		
		// Returns one more than the lowest number in the range whose successor is free, e.g. with
		// 5, 6 and 8 taken it returns 7. With no number of this type in the range it returns min.
		final String sql = 
			"select nvl(min(f1.iNrFirmy) + 1, :min) as iNrFirmy from firma f1 where\n" +
			" f1.bytypfirmy = :rodzaj\n" +
			" and f1.inrfirmy between :min and :max\n" +
			" and f1.inrfirmy + 1 not in (\n" +
			" 	select f2.iNrFirmy from firma f2 where\n" +
			" 	f2.iNrFirmy = f1.iNrFirmy + 1\n" +
			" 	and f2.bytypfirmy = f1.bytypfirmy\n" +
			" 	and f2.inrfirmy between :min and :max\n" +
			" )";
			
		try (NamedFieldQuery query = session.createNamedFieldQuery(sql)) {
			query.setInt("rodzaj", contractorType);
			query.setInt("min", rangeSetup.get("Min").getInt());
			query.setInt("max", rangeSetup.get("Max").getInt());
			ResultSet rs = query.executeQuery();
			// An aggregate without group by always yields one row, so the result of next() is not
			// checked.
			rs.next();
			return rs.getInt("iNrFirmy");
		}
	}
	
}
