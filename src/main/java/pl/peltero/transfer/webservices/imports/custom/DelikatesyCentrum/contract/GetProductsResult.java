/*
 * Holds a list of products together with a separately supplied found-products count, and renders
 * its fields as text through BeanUtils in toString.
 */
package pl.peltero.transfer.webservices.imports.custom.DelikatesyCentrum.contract;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import pl.peltero.transfer.imports.entities.util.BeanUtils;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetProductsResult {

    private ArrayList<Product> products;
    /**
     * Set independently of products, so it need not equal products.size().
     */
    private int foundProducts = 0;

    public GetProductsResult(ArrayList<Product> products, int foundProducts) {
        this.products = products;
        this.foundProducts = foundProducts;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public int getFoundProducts() {
        return foundProducts;
    }

    @Override public String toString() {
        return BeanUtils.beanToString(this).toString();
    }
}
