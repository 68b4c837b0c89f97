/*
 * Plugs the shared base HQ product writer into this package unchanged, adding no members.
 */
package pl.peltero.transfer.imports.writers.CNPS.hqproducts;

import pl.peltero.transfer.imports.writers.common.hqproducts.BaseHqProductWriter;

public class HqProductWriter extends BaseHqProductWriter {

}
