/*
 * Declares a closable logger with one method per message severity, two kinds of header, and a
 * settable minimum level. The nested LogLevel enum gives each severity an integer, from LOG_ALL at
 * -10 to LOG_NOTHING at 10, and can map an integer back to its level.
 */
package pl.peltero.common;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.db.ICloseableQuery;
import pl.peltero.i18n.Messages;

public interface ILogger extends ICloseableQuery {
	
	public void logSuccess(String text);
	
	public void logInfo(String text);
	
	public void logWarning(String text);
	
	public void logError(String text);
	
	public void logCriticalError(String text);
	
	public void logHeader(String text);
	
	public void logSectionHeader(String text);
	
	public void setLogLevel(LogLevel level);
	
	public static enum LogLevel {
		LOG_ALL			(-10),
		LOG_DEBUG		(1),
		LOG_SUCCESS		(2),
		LOG_INFO		(3),
		LOG_WARNING		(4),
		LOG_ERROR		(5),
		LOG_CRITICAL	(6),
		LOG_NOTHING		(10);
		
		/**
		 * Reverse lookup from integer to level, filled once from every constant by the static
		 * block below.
		 */
		private static Map<Integer, LogLevel> levels = new HashMap<Integer, LogLevel>();

		static {
			for(LogLevel level : values()) {
				levels.put(level.level(), level);
			}
		}
		
		private Integer level;
		
		public Integer level() {
			return this.level;
		}
		
		/**
		 * Throws rather than returning null for an unknown integer: get(4) yields LOG_WARNING,
		 * while get(7) fails.
		 */
		public static LogLevel get(Integer i) {
			LogLevel logLevel = levels.get(i);
			if(logLevel == null) {
				throw new RuntimeException(Messages.tr("Nie znaleziono poziomu logowania (int = {0}).", i));
			}
			return logLevel;
		}
		
		LogLevel(Integer level) {
			this.level = level;
		}
	}
	
}
