/*
 * Turns a product class attributes node into one packed long and hands it to the ISetter given by
 * the parent. Fields are bound onto a ProductClassAttributes bean. At node end a 32-bit BitSet is
 * built with every bit on. Each named permission flag then overwrites its own bit with whether the
 * field equals 1. The bits are packed into a long and passed to the setter.
 */
package pl.peltero.transfer.imports.handlers;

import java.util.BitSet;

import org.xml.sax.Attributes;

import pl.peltero.business.towar.ProductAttributes;
import pl.peltero.transfer.imports.entities.ProductClassAttributes;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class ProductClassAttributesHandler implements INodeHandler {

  private final ProductClassAttributes productClassAttributes = new ProductClassAttributes();

  /**
   * Receives the packed result in onEnd and is supplied by whoever creates this handler.
   */
  ISetter setter;

  ProductClassAttributesHandler(ISetter setter_) {
    setter = setter_;
  }

  @Override
  public void registerFields(IFieldRegisterer fields) {
    BeanSetter.registerAllFields(fields, productClassAttributes);
  }

  @Override
  public void registerNodeHandlers(IHandlerRegisterer handlers) {
  }

  @Override
  public void onStart(Attributes atts) {
  }

  @Override
  public void onEnd() {
    BitSet attributes = getAttributes();
    Long attributesAsLong = convertBitSetToLong(attributes);
    setter.set(attributesAsLong);
  }

  private BitSet getAttributes() {
    // Starting with all 32 bits on means any position not named below stays set in the result.
    BitSet attributes = new BitSet(32);
    for (int i = 0; i < 32; i++) {
      attributes.set(i, true);
    }

    // Each flag's bit index is its intVal() minus one. A field value of exactly 1 sets the bit,
    // and any other value clears it.
    attributes.set(ProductAttributes.aktChangeBasicData.intVal() - 1,
            productClassAttributes.getChangebasicdata().longValue() == 1);
    attributes.set(ProductAttributes.aktAddPLU.intVal() - 1,
            productClassAttributes.getAddplu().longValue() == 1);
    attributes.set(ProductAttributes.aktDeletePLU.intVal() - 1,
            productClassAttributes.getDeleteplu().longValue() == 1);
    attributes.set(ProductAttributes.aktPriceChange.intVal() - 1,
            productClassAttributes.getPricechange().longValue() == 1);
    attributes.set(ProductAttributes.aktUpperLevelPriceChange.intVal() - 1,
            productClassAttributes.getUpperlevelpricechange().longValue() == 1);
    attributes.set(ProductAttributes.aktOrdering.intVal() - 1,
            productClassAttributes.getOrdering().longValue() == 1);
    attributes.set(ProductAttributes.aktExternalOrdering.intVal() - 1,
            productClassAttributes.getExternalordering().longValue() == 1);
    attributes.set(ProductAttributes.aktExcludingFromAssortment.intVal() - 1,
            productClassAttributes.getExcludingfromassortment().longValue() == 1);
    attributes.set(ProductAttributes.aktFeatureChange.intVal() - 1,
            productClassAttributes.getFeaturechange().longValue() == 1);
    attributes.set(
            ProductAttributes.aktChangingSupplementaryData.intVal() - 1,
            productClassAttributes.getChangingsupplementarydata().longValue() == 1);
    attributes
            .set(ProductAttributes.aktChangingWeightData.intVal() - 1,
                    productClassAttributes.getChangingweightdata().longValue() == 1);
    attributes.set(ProductAttributes.aktAddingPublicCode.intVal() - 1,
            productClassAttributes.getAddingpubliccode().longValue() == 1);
    attributes.set(ProductAttributes.aktAddingPrivateCode.intVal() - 1,
            productClassAttributes.getAddingprivatecode().longValue() == 1);
    attributes.set(ProductAttributes.aktDeletingLocalCode.intVal() - 1,
            productClassAttributes.getDeletinglocalcode().longValue() == 1);
    attributes.set(ProductAttributes.aktDeletingCentralCode.intVal() - 1,
            productClassAttributes.getDeletingcentralcode().longValue() == 1);
    
    return attributes;
  }

  /**
   * Adds 2^i for each set bit i below bits.length(), which is the highest set bit plus one. For
   * example, bits 0 and 2 set give 1 + 4 = 5. All 32 bits set give 4294967295, and clearing bit 0
   * of that gives 4294967294.
   */
  public static long convertBitSetToLong(BitSet bits) {
    long value = 0L;
    for (int i = 0; i < bits.length(); i++) {
      value += bits.get(i) ? (1L << i) : 0L;
    }
    return value;
  }

  /**
   * Callback through which the parent receives the packed attributes value.
   */
  interface ISetter {
    void set(long attributes);
  }

}
