/*
 * Lists setup key types with integer codes and maps a code back to its constant through a static
 * map, filled once when the class loads.
 */
package pl.peltero.common.setup;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.i18n.Messages;

public enum SetupKeyType {
	NoneType(0)
	, BooleanType(1)
	, NumericType(2)
	, TextType(3)
	;

	private Integer type;
	private static Map<Integer, SetupKeyType> keyTypesMap = new HashMap<>();

	static {
		for(SetupKeyType type: SetupKeyType.values()) {
			keyTypesMap.put(type.getType(), type);
		}
	}

	public Integer getType() {
		return this.type;
	}
	public static SetupKeyType getType(Integer value) {
		SetupKeyType result = keyTypesMap.get(value);
		// An unknown or null code throws a RuntimeException instead of returning null.
		if(result == null) {
			throw new RuntimeException(Messages.tr("[SetupKeyType]: Nieznany typ klucza konfiguracji (int = {0})", value));
		}
		return result;
	}

	SetupKeyType(Integer type) {
		this.type = type;
	}
}
