/*
 * Command-line worker that runs the SAP exports in a loop. main parses the arguments over defaults
 * and sets up the database connection and the logger. It then builds every exporter on one shared
 * Session. runExports calls exportAll on each exporter in a fixed order and sleeps for the timeout
 * between rounds, with no exit condition.
 */
package pl.peltero.transfer.webservices.exports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.peltero.db.Session;
import pl.peltero.transfer.exports.exporter.IExporter;
import pl.peltero.transfer.exports.exporter.XnpsStockMovementDocumentsExporter;
import pl.peltero.transfer.webservices.tools.LoggerConfiguration;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

/**
 * Worker do eksportu danych z XnPSa do SAP.
 * 
 * Worker przyjmuje parametry:
 * host
 * port
 * sid
 * sn
 * username
 * password
 * timeout
 * 
 * Nacisniecie CTRL+C zatrzyma to worker.
 * 
 */
public class SapServiceClient {
	/**
	 * Pause between export rounds, in seconds; main replaces it with the timeout argument, whose
	 * default is also 300.
	 */
	private static Long timeout = 300L; // (sekundy) 5 minut
	private static void printUsageInfo() {
        // Throws instead of printing, so a bad call ends main with this message.
        throw new RuntimeException(
            "\nBłędne/niepełne parametry wywołania." +
            "\nMożliwe parametry" +
            "\n\t-username=<użytkownik bazy danych>" +
            "\n\t-host=<adres ip bazy danych>" +
            "\n\t-password=<hasło>" +
            "\n\t-port=<port na którym pracuje baza danych (domyślnie 1521)>" +
            "\n\t-sid=<sid bazy danych (domyślnie forcomdb)>" +
            "\n\t-sn=<service name bazy danych (jeżeli jest pusty pobierany jest sid)>"+
            "\n\t-timeout=<odstęp pomiędzy eksportami w sek (domyślnie 300)>"
        );
	}

	/**
	 * Glowna petla workera.
	 *  
	 * Cyklicznie uruchamia wszystkie eksporty, odczekujac miedzy
	 * kolejnymi przebiegami zadany timeout.
	 * @throws Exception 
	 */
	public static void main(String[] args) throws Exception {
        Map<String, String> params = new HashMap<String, String>() {{
            put("port", "1521");
            put("sid", "forcomdb");
            put("sn", "");
            put("timeout", "300");
        }};

        WebServicesCommon.parseCommandLineArgs(args, params);

        // The three keys without a default must all be supplied; port, sid, sn and timeout fall
        // back to the values set above.
        if(!params.keySet().containsAll(Arrays.asList("username", "host", "password"))) {
            printUsageInfo();
            return;
        }

        // A non-numeric timeout makes parseLong throw NumberFormatException before any connection
        // is set up.
        timeout = Long.parseLong(params.get("timeout"));

		WebServicesCommon.initConnectionHolder(params, "JDBC SapServiceClient");

		LoggerConfiguration.configureLogger(SapServiceClient.class);

		Session session = new Session();
		
		// List order is the run order within each round.
		List<IExporter> exports = new ArrayList<IExporter>(){{
			add(new StocktakingExport(session));
			add(new MaterialMovementExport(session));
			add(new OrderExport(session));
			add(new SaleExport(session));
			add(new FranchiseHolderReckonUpStatusExport(session));
			add(new StockExport(session));
			add(new XnpsStockMovementDocumentsExporter(session));
		}};

		runExports(exports);
	}
	
	private static void runExports(List<IExporter> exports) throws InterruptedException {
		for(;;) {
			for(IExporter export : exports) 
				export.exportAll();
			// Seconds are scaled to milliseconds, so the default 300 gives a 300000 ms sleep. Any
			// unchecked exception from exportAll leaves the loop and ends the worker.
			Thread.sleep(timeout*1000L);
		}
	}
}
