/*
 * Starts the web service from the command line. It refuses a 32-bit runtime, fills in defaults,
 * and overlays the parsed arguments on them. It then checks the required keys, sets the locale,
 * and prepares the database connection and logging. Finally it picks the service implementation by
 * chain name and publishes it as an endpoint at the given address.
 */
package pl.peltero.transfer.webservices.imports;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.ws.Endpoint;

import pl.peltero.i18n.Messages;
import pl.peltero.transfer.webservices.imports.services.ServiceFactory;
import pl.peltero.transfer.webservices.tools.LoggerConfiguration;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class ForcomWebService
{
	private static void printUsageInfo()
	{
		// Throws a RuntimeException carrying the usage text instead of printing it, so start-up
		// ends with that exception.
		throw new RuntimeException("\nBłędne/niepełne parametry wywołania.\n"
				+ "Możliwe parametry\n"
				+ "\t-username=<użytkownik bazy danych>\n"
				+ "\t-host=<adres ip bazy danych>\n"
				+ "\t-password=<hasło>\n"
				+ "\t-port=<port na którym pracuje baza danych (domyślnie 1521)>\n"
				+ "\t-sid=<sid bazy danych (domyślnie forcomdb)>\n"
				+ "\t-sn=<service name bazy danych (jeżeli jest pusty pobierany jest sid)>\n"
				+ "\t-locale=<język (domyślnie pl)>\n"
				+ "\t-webserviceaddress=<adres pod którym ma być dostępny webservice np http://10.60.1.44:9999/ForcomWebService>");
	}
	
	public static void main(String[] args) throws Exception
	{
		if(System.getProperty("os.arch").equals("x86")) throw new RuntimeException(
				"Wykryto JRE w wersji 32 bit. ForcomWebService wymaga wersji 64 bitowej - sprawdź konfigurację ForcomWebService.yaml");
		
		// Defaults go in first so that parsed arguments can replace them. port, sid, sn, locale
		// and chainname are therefore always present.
		Map<String, String> params = new HashMap<String, String>()
		{
			{
				put("port", "1521");
				put("sid", "forcomdb");
				put("sn", "");
				put("locale", "pl");
				put("chainname", "");
			}
		};
		WebServicesCommon.parseCommandLineArgs(args, params);
		// username, host, password and webserviceaddress have no defaults and must be passed on
		// the command line.
		if(!params.keySet().containsAll(Arrays.asList("username", "host", "password", "webserviceaddress")))
		{
			printUsageInfo();
			return;
		}
		
		// The locale is set before the connection, logger and service are set up, so later
		// translated messages use it.
		Messages.setLocale(params.get("locale"));
		WebServicesCommon.initConnectionHolder(params, "JDBC WebService");
		LoggerConfiguration.configureLogger(ForcomWebService.class);
		String chainName = params.get("chainname");
		// An empty chain name, the default, is passed to ServiceFactory as is.
		Object impl = ServiceFactory.getServiceImplementation(chainName);
		Endpoint e = Endpoint.create(impl);
		// The logger chain is attached to the binding before publish, so it is in place before the
		// endpoint is published.
		WebServicesCommon.attachLoggerChain(e.getBinding(), ForcomWebService.class);
		e.publish(params.get("webserviceaddress"));
	}
}
