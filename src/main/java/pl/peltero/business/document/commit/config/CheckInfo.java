package pl.peltero.business.document.commit.config;

import lombok.Getter;

/**
 * Wynik sprawdzenia dokumentu przed księgowaniem: pytania do użytkownika zebrane przez akcje IOnCheck.
 * toString daje XML requiredconfig zwracany wywołującemu.
 */
public final class CheckInfo {
	@Getter private final RequiredConfig requiredConfig = new RequiredConfig();

	@Override
	public String toString() {
		return requiredConfig.toString();
	}
}
