/*
 * Static helpers for the web service programs: money rounding, credentials and handler chains for
 * JAX-WS bindings, command-line parsing, Oracle thin JDBC setup, the service user id, the cached
 * head-office company guid and a dummy import record. Parameters parsed by parseCommandLineArgs
 * feed initConnectionHolder, which passes the password value through decode before building the
 * URL.
 */
package pl.peltero.transfer.webservices.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.common.ILogger;
import pl.peltero.db.ConnectionCreator;
import pl.peltero.db.ConnectionHolder;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.transfer.imports.DummyImport;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.webservices.imports.ImportTypeWebservice;

public class WebServicesCommon 
{
    /**
     * Cached by getHqGuid after the first successful query and shared by all callers.
     */
    private static String hqGuid = null;

    public static BigDecimal getBigDecimal(double number)
    {
        // BigDecimal.valueOf takes the decimal form of the double, so 2.675 rounds to 2.68.
        return BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP);
    }
    
    public static void fillRequestContext(BindingProvider bp)
    {
        Map<String, Object> requestContext = bp.getRequestContext();
        
        // These are the standard BindingProvider username and password keys that the JAX-WS
        // runtime reads when authenticating the request.
        requestContext.put("javax.xml.ws.security.auth.username", "TECH_USER");
        requestContext.put("javax.xml.ws.security.auth.password", "YOUR_PASSWORD_HERE");
    }
    
    public static void attachLoggerChain(Binding binding, Class<?> clazz)
    {
        binding.setHandlerChain(LoggerChainFactory.getLoggerChain(clazz));
    }
    
    public static void parseCommandLineArgs(String[] args, Map<String, String> params)
    {
        // Each argument must match as a whole, so -Host=db1 stores host with value db1, while x=1
        // or -x is skipped. Because the first group is greedy, -a=b=c stores key a=b with value c.
        // Later duplicates overwrite earlier ones.
        Pattern pattern = Pattern.compile("-(\\S+)=(\\S+)");    

        for (String arg : args)
        {
            Matcher matcher = pattern.matcher(arg);

            if (matcher.matches()) 
                params.put(matcher.group(1).toLowerCase(), matcher.group(2));
        }
    }

    public static void initConnectionHolder(Map<String, String> params)
    {
        initConnectionHolder(params, "JDBC Thin Client");
    }            
    
    public static void initConnectionHolder(Map<String, String> params, String applicationName)
    {
        String driverName="oracle.jdbc.driver.OracleDriver";
        String servicePrefix;
        String serviceId;

        // params must contain sn, even if it is empty, or this line throws. An empty sn selects
        // SID form with a colon and anything else selects service-name form with a slash: host h,
        // port 1521 and sid X give @h:1521:X, while sn S gives @h:1521/S.
        if(params.get("sn").isEmpty()) {
            servicePrefix = ":";
            serviceId = params.get("sid");
        }
        else {
            servicePrefix = "/";
            serviceId = params.get("sn");
        }
        
        Properties props = new Properties();
        // The application name is sent as a connection property so the database session shows it
        // as its program name.
        props.put("v$session.program", applicationName);
        
        String connectionString="jdbc:oracle:thin:" + params.get("username") + "/" + decode(params.get("password")) + "@" + params.get("host") + ":" + params.get("port") + servicePrefix + serviceId;

        ConnectionHolder connectionHolder = ConnectionHolder.getInstance();
        connectionHolder.reset(ConnectionCreator.create(driverName, connectionString, props));
    }

    public static Long getServiceUserId()
    {
        return ServiceUser.getUserId();
    }

    public static String getHqGuid(Session session) throws SQLException
    {
        // Only the first call per process runs the query; later calls return the cached guid even
        // for a different session, and only the first matching row is used.
        if(hqGuid == null) {
            try (NamedFieldQuery query = session.createNamedFieldQuery("select guid from firma where byjednostkamacierzysta = 1 and bytypfirmy = " + TypFirmy.Centrala.intVal())) {
                query.execute();
                ResultSet rs = query.executeQuery();
                if(rs.next())   hqGuid = rs.getString("guid");
                else            throw new RuntimeException("Brak definicji centrali.");
            }
        }

        return hqGuid;
    }

    public static Import getWebServiceImport(ISession session, ILogger logger, Long userId) throws SQLException
    {
        return DummyImport.createDummyImport(session, logger, userId, new ImportTypeWebservice());
    }

    // dekoduje ciąg par cyfr szesnastkowych, przesuwając każdy znak o jego pozycję
    public static String decode(String str) {
        StringBuilder result = new StringBuilder();
        int count = 0;
        Pattern p = Pattern.compile("[0-9A-Fa-f]{2}");
        try (Scanner sc = new Scanner(str)) {
            // findInLine stops at the first line separator and skips characters between matches,
            // so an odd trailing digit or text after a newline is ignored.
            for (String s = sc.findInLine(p); s != null; s = sc.findInLine(p)) {
                // Each pair's value is shifted by its zero-based index minus 100, so a pair worth
                // 110 at index 2 gives char code 12; an empty input gives an empty string.
                result.append((char) (Integer.parseInt(s, 16) + count++ - 100));
            }
        }
        return result.toString();
    }
}
