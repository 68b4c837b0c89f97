/*
 * Sets up file logging for one class from setup keys. It reads the log folder and the history
 * length, resets the whole Logback context, and attaches a daily-rolling, gzip-archiving file
 * appender to that class's logger.
 */
package pl.peltero.transfer.webservices.tools;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import java.io.File;
import java.sql.SQLException;

import org.slf4j.LoggerFactory;

import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;

public class LoggerConfiguration
{
	public static void configureLogger(Class<?> clazz) throws SQLException
	{
		SetupKey configKey = new NewSetupKey().get("Parametry programu").get("Importy").get("WebService").get("Logowanie");
		
		File directory = new File(configKey.get("Folder logów").getString());
		
		// An empty folder setting is rejected before any logging state is touched.
		if(directory.getPath().isEmpty())
			throw new RuntimeException("Błędna konfiguracja WebService - brak określonego folderu logów");

		Logger logger = (Logger) LoggerFactory.getLogger(clazz);

		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		// reset stops and detaches every appender in the context, so appenders added by an earlier
		// call for another class are dropped as well.
		context.reset();
		
		RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<>();
		fileAppender.setAppend(true);
		fileAppender.setFile(new File(directory, clazz.getSimpleName() + ".log").getPath());
		fileAppender.setContext(context);

		TimeBasedRollingPolicy<ILoggingEvent> tPolicy = new TimeBasedRollingPolicy<>();
		// The %d date pattern makes files roll over daily, and the .gz suffix makes Logback
		// compress each archive; max history limits how many archived periods are kept.
		tPolicy.setFileNamePattern(new File(directory, clazz.getSimpleName() + "_%d{yyyy-MM-dd}.gz").getPath());
		tPolicy.setMaxHistory(configKey.get("Długość historii").getInt());
		// The policy is given its parent appender before start because it takes the active file
		// name from that appender.
		tPolicy.setParent(fileAppender);
		tPolicy.setContext(context);
		tPolicy.start();

		fileAppender.setRollingPolicy(tPolicy);
		fileAppender.setTriggeringPolicy(tPolicy);

		PatternLayoutEncoder pl1 = new PatternLayoutEncoder();
		pl1.setPattern("%d %p %c%n%m%n");
		pl1.setContext(context);
		pl1.start();

		fileAppender.setEncoder(pl1);

		fileAppender.start();

		logger.addAppender(fileAppender);
	}
}
