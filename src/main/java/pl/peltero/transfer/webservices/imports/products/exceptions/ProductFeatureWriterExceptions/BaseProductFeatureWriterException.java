/*
 * Groups the feature-writer errors in this package under one parent; it adds no state and passes
 * the message on to InvalidDataException.
 */
package pl.peltero.transfer.webservices.imports.products.exceptions.ProductFeatureWriterExceptions;

import pl.peltero.transfer.webservices.imports.InvalidDataException;

public class BaseProductFeatureWriterException extends InvalidDataException {

    private static final long serialVersionUID = 703741438059038283L;

    public BaseProductFeatureWriterException(String message){
        super(message);
    }

}
