/*
 * Collects every logged message, whatever its severity, into one in-memory text that getLogText
 * returns; setLogLevel and close have no effect.
 */
package pl.peltero.common.logging;

import pl.peltero.common.ILogger;

public class StringLogger implements ILogger {
    private StringBuilder logText = new StringBuilder();
    
    public String getLogText() {
		return logText.toString();
	}

	public void close() {
    }

    public void logSuccess(String sText) {
        logLine(sText);
    }

    public void logInfo(String sText) {
        logLine(sText);
    }

    public void logWarning(String sText) {
        logLine(sText);
    }

    public void logError(String sText) {
        logLine(sText);
    }

    public void logCriticalError(String sText) {
        logLine(sText);

    }

    public void logHeader(String sText) {
        logLine(sText);
    }

    public void logSectionHeader(String sText) {
        logLine(sText);
    }

    public void setLogLevel(LogLevel level) {
    }

    private void logLine(String text) {
        // No severity prefix is added, so the text does not show which method logged a line; each
        // message ends with a newline, e.g. logInfo("a") then logError("b") gives a, newline, b,
        // newline.
        logText.append(text);
        logText.append("\n");
    }

}
