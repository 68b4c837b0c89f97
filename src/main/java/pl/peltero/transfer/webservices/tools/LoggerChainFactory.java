/*
 * Holds a fixed registry of JAX-WS handler chains per class: ForcomWebService gets a SOAPLogger
 * for inbound messages, and SapServiceClient gets one for outbound messages.
 */
package pl.peltero.transfer.webservices.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.handler.Handler;

import pl.peltero.transfer.webservices.exports.SapServiceClient;
import pl.peltero.transfer.webservices.imports.ForcomWebService;

public class LoggerChainFactory 
{

    private static Map<Class<?>, List<Handler>> loggers = new HashMap<Class<?>, List<Handler>>()
    {{
        put(ForcomWebService.class, new ArrayList<Handler>(){{ add(new SOAPLogger(LoggingDirection.IN, ForcomWebService.class));	}});
        put(SapServiceClient.class, new ArrayList<Handler>(){{ add(new SOAPLogger(LoggingDirection.OUT, SapServiceClient.class)); }});
    }};
    
    public static List<Handler> getLoggerChain(Class<?> clazz)
    {
        // Each call returns the same list instance, so every binding given this chain shares its
        // handler objects.
        List<Handler> chain = loggers.get(clazz);
        
        // Classes without an entry fail fast instead of getting an empty chain.
        if(chain == null)
            throw new RuntimeException("Nie zarejestrowano loggerów dla klasy " + clazz.getSimpleName());
        
        return chain;
    }
}
