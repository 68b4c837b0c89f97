/*
 * MePrice variant that also carries a product index string; building it from an existing MePrice
 * copies only the id and price, leaving the index null until it is set.
 */
package pl.peltero.transfer.webservices.entities.custom.MediaExpert;

public class MeExtendedPrice extends MePrice {

	public MeExtendedPrice(MePrice mePrice) {
		super(mePrice.getProductId(), mePrice.getPrice());
	}

	public MeExtendedPrice(Long productId, Double price, String productIndex) {
		super(productId, price);
		this.productIndex = productIndex;
	}

	public String getProductIndex() {
		return productIndex;
	}

	public void setProductIndex(String productIndex) {
		this.productIndex = productIndex;
	}

	private String productIndex = null;

}
