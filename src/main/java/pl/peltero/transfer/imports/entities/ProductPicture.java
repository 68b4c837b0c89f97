/*
 * Holds a product index, a guid and image data, all as strings with no decoding or checks, reset
 * to null by clear().
 */
package pl.peltero.transfer.imports.entities;

import pl.peltero.transfer.imports.BaseImportEntity;

/**
 * basic entity rep.
 * 
 */
public class ProductPicture extends BaseImportEntity {

    private String productindex;
    private String guid;
    /**
     * Kept as one String, so its whole content stays in memory as long as this object holds it,
     * until clear() or a new value drops it.
     */
    private String imagedata;

    @Override
    public void clear() {
        productindex = null;
        guid = null;
        imagedata = null;
    }

    public String getProductindex() {
        return productindex;
    }

    public void setProductindex(String productindex) {
        this.productindex = productindex;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getImagedata() {
        return imagedata;
    }

    public void setImagedata(String imagedata) {
        this.imagedata = imagedata;
    }
}
