/*
 * Reuses the common attribute writer, with getIgnoredFeatureValue returning null.
 */
package pl.peltero.transfer.imports.writers.CGCR;

public final class AtrybutTowaryWriter extends pl.peltero.transfer.imports.writers.common.AtrybutTowaryWriter {

	@Override
	public String getIgnoredFeatureValue() {
		return null;
	}


}
