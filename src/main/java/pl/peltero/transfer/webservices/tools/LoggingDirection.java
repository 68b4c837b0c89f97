/*
 * Tells SOAPLogger which messages to log: outgoing is compared with a message's outbound flag,
 * while INOUT's null stands for both directions and is checked separately.
 */
package pl.peltero.transfer.webservices.tools;

public enum LoggingDirection
{
    IN(false),
    OUT(true),
    INOUT(null);
    
    private Boolean outgoing;
    public Boolean outgoing(){ return this.outgoing; }
        
    private LoggingDirection(Boolean outgoing){ this.outgoing = outgoing; }
}
