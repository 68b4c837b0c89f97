/*
 * A JAX-WS SOAP handler that writes whole SOAP messages, pretty-printed, at info level to the
 * Logback logger of a given class, filtered by message direction. It never stops the handler chain
 * for normal messages.
 */
package pl.peltero.transfer.webservices.tools;

import ch.qos.logback.classic.Logger;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.slf4j.LoggerFactory;

import pl.peltero.tools.XmlFormatter;

public final class SOAPLogger implements SOAPHandler<SOAPMessageContext>
{
    private LoggingDirection loggingDirection;
    private Logger logger;

    public SOAPLogger(LoggingDirection loggingDirection, Class<?> clazz)
    {
        this.loggingDirection=loggingDirection;
        // The cast needs Logback to be the SLF4J backend; otherwise construction fails with
        // ClassCastException.
        this.logger = (Logger) LoggerFactory.getLogger(clazz);
    }
    
    @Override
    public boolean handleMessage(SOAPMessageContext smc)
    {
        Boolean outgoingMessage = (Boolean) smc.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);

        // INOUT is tested first so its null value is never compared; IN logs only messages whose
        // outbound flag is false, and OUT logs only those where it is true.
        if (loggingDirection == LoggingDirection.INOUT || loggingDirection.outgoing() == outgoingMessage)
        {
            try
            {
                SOAPMessage message = smc.getMessage();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                message.writeTo(baos);
                logger.info(XmlFormatter.prettifyXml(baos.toString()));
            }
            catch (Exception ignore)
            {
                // błąd logowania nie przerywa obsługi komunikatu
            }
        }

        // Returning true lets later handlers and dispatch continue whether or not logging worked.
        return true;
    }

    @Override
    public boolean handleFault(SOAPMessageContext smc)
    {
        // Returning false stops fault processing at this handler, so later handlers in the chain
        // do not see the fault.
        return false;
    }

    @Override
    public void close(MessageContext mc) {}

    @Override
    public Set<QName> getHeaders()
    {
        return null;
    }
}
