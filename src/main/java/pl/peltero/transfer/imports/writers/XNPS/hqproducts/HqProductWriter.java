/*
 * Reuses the common base product writer unchanged for the XNPS import writers.
 */
package pl.peltero.transfer.imports.writers.XNPS.hqproducts;

import pl.peltero.transfer.imports.writers.common.hqproducts.BaseHqProductWriter;

public class HqProductWriter extends BaseHqProductWriter {
}
