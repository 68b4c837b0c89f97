/*
 * Holds one setup key's id, its value as text and its SetupKeyType, through plain mutable getters
 * and setters.
 */
package pl.peltero.common.setup;

public class SetupKeyValue {
	private long setupId;
	private String value;
	private SetupKeyType type;

	public long getSetupId() {
		return setupId;
	}

	public void setSetupId(long setupId) {
		this.setupId = setupId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public SetupKeyType getType() {
		return type;
	}

	public void setType(SetupKeyType type) {
		this.type = type;
	}
}
