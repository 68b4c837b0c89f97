package pl.peltero.transfer.imports.junit;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.UUID;
import java.util.zip.CRC32;

import pl.peltero.db.PreparedQuery;
import pl.peltero.db.Session;
import pl.peltero.tests.StandIn;
import pl.peltero.tools.ExceptionMessageEncoder;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Importer;

/**
 * Transfer files made for a test run and imported as the desktop client does (service user 2,
 * now, Polish): the file MAIN\folder\TYPE&lt;name&gt;.&lt;CRC32&gt; under target/imports.
 */
public final class ImportFiles {
	/** The opening of a transfer file up to its body (version null: no version attribute). */
	public static String header(String type, String version, String source, String destination, int number) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transfer type=\"" + type + "\"" + (version == null ? "" : " version=\"" + version + "\"")
				+ "><header><source><guid>" + source + "</guid></source><destination><guid>" + destination + "</guid></destination><transfer_number>"
				+ number + "</transfer_number><protocol_version>1</protocol_version><date><year>2025</year><month>3</month><day>10</day>"
				+ "<time>20:00:00</time></date><exported_data_date><year>2025</year><month>3</month><day>10</day></exported_data_date></header><body>";
	}

	/** Imports the file; its status, or the exception with the program's message decoded. */
	public static int importFile(String type, String folder, String name, String xml) throws Exception {
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		CRC32 crc = new CRC32();
		crc.update(bytes);
		String file = String.format("%s%s.%08X", type, name, crc.getValue());
		Path path = Paths.get("target", "imports", type, folder, file);
		Files.createDirectories(path.getParent());
		Files.write(path, bytes);
		StandIn.start();
		try {
			return Importer.processImportFile(UUID.randomUUID().toString(), 2, DateTime.getCurrentTDateTime(), "pl", path.toString(),
					type + "\\" + folder + "\\" + file);
		} catch (Exception e) {
			throw new Exception(ExceptionMessageEncoder.decode(e.getMessage()), e);
		} finally {
			StandIn.start();
		}
	}

	/** The number the company's next file of the type must have: the last one again until it is imported. */
	public static int nextNumber(String type, long company) throws Exception {
		ResultSet rs = query("select nimportnumber + decode(nstatus, 1, 1, 0) from imports where lfirmaref = " + company + " and simporttype = '" + type
				+ "' order by nimportnumber desc");
		return rs.next() ? rs.getInt(1) : 1;
	}

	/** The rows of a query, on the program's connection. */
	public static ResultSet query(String sql) throws Exception {
		PreparedQuery q = new Session().createPreparedQuery(sql);
		return q.executeQuery();
	}

	private ImportFiles() {
	}
}
