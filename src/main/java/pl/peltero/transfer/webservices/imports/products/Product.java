/*
 * Package-private holder of a product id, its group index and whether the row is a group; it is
 * separate from the web-service Product entity that shares its name.
 */
package pl.peltero.transfer.webservices.imports.products;

class Product{
    private Long productId;
    private String productGroupIndex;
    private boolean isGroup;

    public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public String getProductGroupIndex() {
		return productGroupIndex;
	}

	public void setProductGroupIndex(String productGroupIndex) {
		this.productGroupIndex = productGroupIndex;
	}

	public boolean getIsGroup(){
        return isGroup;
    }

    public void setIsGroup(boolean isGroup){
        this.isGroup = isGroup;
    }
}
