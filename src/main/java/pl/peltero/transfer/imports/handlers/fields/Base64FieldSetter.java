/*
 * Wraps another field setter and Base64-decodes each incoming value before passing it on.
 */
package pl.peltero.transfer.imports.handlers.fields;

import pl.peltero.tools.Base64;
import pl.peltero.transfer.imports.parser.interfaces.IFieldSetter;

public class Base64FieldSetter implements IFieldSetter {
    private IFieldSetter setter;

    public Base64FieldSetter(IFieldSetter setter) {
        super();
        this.setter = setter;
    }

    @Override
    public void set(String value) throws Exception {
        // A value that Base64.decode rejects makes its exception propagate out of set, and the
        // wrapped setter is not called.
        setter.set(Base64.decode(value));

    }

}
