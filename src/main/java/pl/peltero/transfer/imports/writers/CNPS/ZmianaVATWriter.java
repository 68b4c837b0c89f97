/*
 * Reuses the common VAT-change writer, unchanged, under this package.
 */
package pl.peltero.transfer.imports.writers.CNPS;

public class ZmianaVATWriter extends pl.peltero.transfer.imports.writers.common.ZmianaVATWriter
{
}
