/*
 * Functional contract that turns a response stream into a T; parsing may throw any exception.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum;

import java.io.InputStream;

@FunctionalInterface
public interface ResponseParser<T> {
	T parse(InputStream inputStream) throws Exception;
}
