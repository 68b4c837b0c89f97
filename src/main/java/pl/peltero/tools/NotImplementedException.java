/*
 * Unchecked exception that carries no message or cause of its own.
 */
package pl.peltero.tools;

public class NotImplementedException extends RuntimeException 
{
	private static final long serialVersionUID = -3577745636258928947L;
}
