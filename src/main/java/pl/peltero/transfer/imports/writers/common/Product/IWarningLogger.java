/*
 * Single-method callback that receives a warning message as text, so a lambda can supply it.
 */
package pl.peltero.transfer.imports.writers.common.Product;

@FunctionalInterface
public interface IWarningLogger {
    void logWarning(String message);
}
