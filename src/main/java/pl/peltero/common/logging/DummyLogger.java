/*
 * ILogger whose every method, close and setLogLevel included, does nothing, so it can be passed
 * wherever a logger is required without producing any output.
 */
package pl.peltero.common.logging;

import pl.peltero.common.ILogger;

public class DummyLogger implements ILogger {
    public void close() {
    }

    public void logSuccess(String sText) {
    }

    public void logInfo(String sText) {
    }

    public void logWarning(String sText) {
    }

    public void logError(String sText) {
    }

    public void logCriticalError(String sText) {
    }

    public void logHeader(String sText) {
    }

    public void logSectionHeader(String sText) {
    }

    public void setLogLevel(LogLevel level) {
    }
}
