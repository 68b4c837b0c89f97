// Stand-in for the database package OBR_DAP (sales in OBR allocated to deliveries: ldokpozref a delivery position, lzwrobrref another sale).
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class ObrDap {
	/** ADD(towar, data, supplier, supplyPosition, ilosc, wartZak, wartBrut, vatBrut, promo, vatZak, vat, supplyObr, rabat, nrWydania, poprWartZak, poprVatZak, stanPoNaDostawie, parag, paragLp, OUT ref): a new sale row. */
	public static ResultSet add(Connection c, Long towar, Integer data, Long supplier, Long supplyPosition, Double ilosc, Double wartZak,
			Double wartBrut, Double vatBrut, Long promo, Double vatZak, Integer vat, Long supplyObr, Double rabat, Long nrWydania,
			Double poprWartZak, Double poprVatZak, Double stanPoNaDostawie, Long parag, Integer paragLp, Long ref) throws SQLException {
		if (!Plsql.asking(c)) {
			ref = Plsql.nextval(c, "autoinc");
			insert(c, ref, towar, data, supplyPosition, supplyObr, ilosc, wartZak, poprWartZak, wartBrut, rabat, vat, promo, nrWydania,
					stanPoNaDostawie, parag, paragLp);
		}
		return Plsql.out(c, towar, data, supplier, supplyPosition, ilosc, wartZak, wartBrut, vatBrut, promo, vatZak, vat, supplyObr, rabat,
				nrWydania, poprWartZak, poprVatZak, stanPoNaDostawie, parag, paragLp, ref);
	}

	/** SPLIT(ref, towar, data, -, -, ilosc, wartZak, wartBrut, vatBrut, promo, vatZak, vat, -, rabat, nrWydania, poprWartZak, poprVatZak, stanPoNaDostawie, parag, paragLp, wydano, supplier, supplyPosition, supplyObr):
	 * the sale ref keeps the quantity wydano, allocated to the supply; the rest of ilosc (values pro rata) goes to a new unallocated row. */
	public static void split(Connection c, Long ref, Long towar, Integer data, Long unused1, Long unused2, Double ilosc, Double wartZak,
			Double wartBrut, Double vatBrut, Long promo, Double vatZak, Integer vat, Long unused3, Double rabat, Long nrWydania,
			Double poprWartZak, Double poprVatZak, Double stanPoNaDostawie, Long parag, Integer paragLp, Double wydano, Long supplier,
			Long supplyPosition, Long supplyObr) throws SQLException {
		double rest = (ilosc - wydano) / ilosc;
		insert(c, Plsql.nextval(c, "autoinc"), towar, data, null, null, ilosc - wydano, wartZak * rest, poprWartZak * rest, wartBrut * rest,
				rabat * rest, vat, promo, nrWydania, stanPoNaDostawie, parag, paragLp);
		Plsql.exec(c, "update obr set dilosc = ?, dwartsprzzak = ?, dpoprwartsprzzak = ?, dwartsprzbrut = ?, dwartrabat = ?, ldokpozref = ?, lzwrobrref = ?"
				+ " where lobrref = ?", wydano, wartZak - wartZak * rest, poprWartZak - poprWartZak * rest, wartBrut - wartBrut * rest,
				rabat - rabat * rest, supplyPosition, supplyObr, ref);
	}

	private static void insert(Connection c, Long ref, Long towar, Integer data, Long supplyPosition, Long supplyObr, Double ilosc, Double wartZak,
			Double poprWartZak, Double wartBrut, Double rabat, Integer vat, Long promo, Long nrWydania, Double stanPoNaDostawie, Long parag,
			Integer paragLp) throws SQLException {
		Plsql.exec(c, "insert into obr (lobrref, ltowarref, data, ldokpozref, lzwrobrref, dilosc, dwartsprzzak, dpoprwartsprzzak, dwartsprzbrut,"
				+ " dwartrabat, byvat, lpromoref, nnrwydania, dstanponadostawie, lparagref, nlp) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				ref, towar, data, supplyPosition, supplyObr, ilosc, wartZak, poprWartZak, wartBrut, rabat, vat, promo, nrWydania, stanPoNaDostawie,
				parag, paragLp);
	}

	private ObrDap() {
	}
}
