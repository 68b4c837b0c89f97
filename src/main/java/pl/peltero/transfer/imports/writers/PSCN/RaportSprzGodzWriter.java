/*
 * Writes one hourly sales report per call into the SprzGodz table. init builds a single MERGE
 * keyed on store number and date, and write binds the report's 24 hourly entries to it, inserting
 * a new row or overwriting an existing row's hourly figures. init must run before write and close.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.RaportSprzGodz;
import pl.peltero.transfer.imports.entities.SprzGodz;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class RaportSprzGodzWriter implements IEntityWriter {
	private Import imp;
	private PreparedBatchQuery insertSprzGodz;
	
	public void init(Import imp) throws Exception {
		this.imp = imp;
		
		// The statement takes 148 positional parameters: 1–2 feed the key subquery, 3–76 the
		// insert values (key, then 24 nKlienci, 24 dWartSprz, 24 nGoscie), and 77–148 the same
		// three blocks of 24 for the update.
		StringBuffer buf = new StringBuffer();

		buf.append("\n"
				+ "\tmerge into SprzGodz sg\n"
				+ "\tusing\n"
				+ "\t(\n"
				+ "   select ? iNrSklepu, ? data from dual\n"
				+ " ) par\n"
				+ " on\n"
				+ " ( sg.iNrSklepu = par.iNrSklepu\n"
				+ "   and sg.data  = par.data)\n"
				+ " when not matched then\n"
				+	"\tinsert (iNrSklepu, data");
		for (int i=0; i<24; i++) {
			buf.append(", nKlienci");
			// Hours are zero-padded to two digits, so the columns run from nKlienci00 to
			// nKlienci23.
			buf.append(StringTools.lpad(Integer.toString(i), 2, '0'));
		}
		for (int i=0; i<24; i++) {
			buf.append(", dWartSprz");
			buf.append(StringTools.lpad(Integer.toString(i), 2, '0'));
		}
		for (int i=0; i<24; i++) {
			buf.append(", nGoscie");
			buf.append(StringTools.lpad(Integer.toString(i), 2, '0'));
		}
		buf.append(") values (?, ?");
		for (int i=0; i<24*3; i++)
			buf.append(", ?");
		buf.append(")\n");
		buf.append(
				"\twhen matched then\n" +
				"\tupdate set ");
		for (int i=0; i<24; i++) {
			if (i > 0)
				buf.append(",");
			buf.append("\n\t\tsg.nKlienci");
			buf.append(StringTools.lpad(Integer.toString(i), 2, '0'));
			buf.append(" = ?");
		}
		for (int i=0; i<24; i++) {
			buf.append(",\n\t\tsg.dWartSprz");
			buf.append(StringTools.lpad(Integer.toString(i), 2, '0'));
			buf.append(" = ?");
		}
		for (int i=0; i<24; i++) {
			buf.append(",\n\t\tsg.nGoscie");
			buf.append(StringTools.lpad(Integer.toString(i), 2, '0'));
			buf.append(" = ?");
		}
		insertSprzGodz = imp.getSession().createPreparedBatchQuery(buf.toString());
	}
	
	public void write(Object entity) throws Exception {
		RaportSprzGodz raport = (RaportSprzGodz)entity;
		// Exactly 24 entries are required, and each must sit at the list index equal to its hour,
		// otherwise the report is rejected.
		if (raport.getSprzedaz().size() != 24)
			throw new Exception("Liczba elementów <sprzgodz> = " + raport.getSprzedaz().size() + " (różna od 24)!");
		
		// Store number and date are bound twice, once for the match key and once for the inserted
		// row.
		insertSprzGodz.setLong(1, imp.getSourceNrFirmy());
		insertSprzGodz.setDouble(2, raport.getDate());
		
		insertSprzGodz.setLong(3, imp.getSourceNrFirmy());
		insertSprzGodz.setDouble(4, raport.getDate());

		
		for (int i=0; i<24; i++) {
			SprzGodz sprzgodz = raport.getSprzedaz().get(i);
			if (sprzgodz.getNgodz().intValue() != i)
				throw new Exception("Brak elementu <sprzgodz> dla godziny " + i + "!");
			// Offsets follow the layout built in init: for hour 5, nKlienci goes to parameter 10,
			// dWartSprz to 34 and nGoscie to 58.
			insertSprzGodz.setInt(5 + i, sprzgodz.getNklienci());
			insertSprzGodz.setDouble(29 + i, sprzgodz.getDwartsprz());
			insertSprzGodz.setInt(53 + i, sprzgodz.getNgoscie());
		}
		for (int i=0; i<24; i++) {
			SprzGodz sprzgodz = raport.getSprzedaz().get(i);
			// The same values are bound again to the update-branch parameters starting at 77, so a
			// matched row gets the same figures an insert would.
			insertSprzGodz.setInt(77 + i, sprzgodz.getNklienci());
			insertSprzGodz.setDouble(101 + i, sprzgodz.getDwartsprz());
			insertSprzGodz.setInt(125 + i, sprzgodz.getNgoscie());
		}
		
		insertSprzGodz.execute();
	}

	public void close() throws Exception {
		insertSprzGodz.close();
	}
}
