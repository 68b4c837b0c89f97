package pl.peltero.business.document.commit.config;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Jedna odpowiedź z konfiguracji dynamicznej: nazwa pola konfiguracji i jego wartość.
 */
@Getter @AllArgsConstructor
public final class DynamicConfigItem {
	private final String name;
	private final Boolean value;
}
