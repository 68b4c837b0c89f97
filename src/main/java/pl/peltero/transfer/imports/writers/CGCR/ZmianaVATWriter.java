/*
 * Reuses the common ZmianaVATWriter for CGCR imports, adding no behaviour.
 */
package pl.peltero.transfer.imports.writers.CGCR;

public class ZmianaVATWriter extends pl.peltero.transfer.imports.writers.common.ZmianaVATWriter {
	
}
