/*
 * Writes per-shop product details (maximal stock, scale section number and product scale number)
 * for one product, either for one shop given by short name or for every company of shop type.
 * write first clears the same section and scale numbers on other products in the targeted shops,
 * then merges this product's rows, so after a write that number pair in those shops belongs to
 * this product only. A setup key decides whether an unknown shop is skipped with a warning or
 * aborts the import.
 */
package pl.peltero.transfer.imports.writers.CGCR;

import java.sql.SQLException;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductStoreDetail;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public class ProductStoreDetailsWriter implements IEntityWriter
{
	private Import imp;
	
	private NamedFieldQuery merge = null;
	private NamedFieldQuery update = null;
	private ImportFromHqProductLookup productLookup = null;
	private ShopLookup shopLookup = null;
	/**
	 * Read once in init from the program setup tree; when true, a missing shop is logged and the
	 * entity is skipped instead of throwing.
	 */
	private boolean dontBreakOnMissingShop = false;
	
	@Override
	public void init(Import imp) throws Exception
	{
		this.imp = imp;
		merge = imp.getSession().createNamedFieldQuery(getMergeSql());
		update = imp.getSession().createNamedFieldQuery(getUpdateSql());
		productLookup = imp.getImportFromHqProductLookup();
		shopLookup = new ShopLookup(imp.getSession());
		dontBreakOnMissingShop = new NewSetupKey()
				.get("Parametry programu").get("Importy").get("CGCR").get("Ignoruj brakuj\u0105ce sklepy")
				.getBoolean();
	}

	@Override
	public void write(Object entity) throws Exception
	{
		ProductStoreDetail detail = (ProductStoreDetail)entity;
		
		// A null allshops counts as false. The assertion forbids naming a shop while also asking
		// for all shops.
		boolean allShops = detail.getAllshops() != null && detail.getAllshops();
		Assert.assertFalse(allShops == true && detail.getShopshortname() != null);
		
		Long productId = productLookup.getProductId(detail.getProductindex());
		Long shopId = null;
		// With allShops the shop id stays null; both statements then depend on :allshops = 1 so
		// that the null lfirmaref never has to match.
		if(!allShops)
		{
			shopId = shopLookup.get(detail.getShopshortname());
			if(shopId == null)
			{
				String message = "Nie znaleziono sklepu o kr\u00f3tkiej nazwie " + detail.getShopshortname();
				
				if(dontBreakOnMissingShop)
				{
					imp.getLogger().logWarning(message);
					return;
				}
				else
				{
					throw new RuntimeException(message);
				}
			}
		}
		
		// Removes the section and scale numbers from any other product in the targeted shops.
		// Example: product 7 takes section 2, number 15 in shop 3, so product 9's row in shop 3
		// with section 2, number 15 gets both set to null.
		update.setLong("lfirmaref", shopId);
		update.setInt("allshops", allShops ? 1 : 0);
		update.setLong("ltowarref", productId);
		update.setLong("luzytkref", imp.getUzytkownikRef());
		update.setInt("scalesectionnumber", detail.getScalesectionnumber());
		update.setInt("productscalenumber", detail.getProductscalenumber());
		
		update.execute();
		
		// The merge runs once for each matching shop row; with allShops and three shop companies
		// it updates or inserts three rows. luzytkref is written only on insert, so existing rows
		// keep their user key.
		merge.setLong("lfirmaref", shopId);
		merge.setInt("allshops", allShops ? 1 : 0);
		merge.setLong("ltowarref", productId);
		merge.setLong("luzytkref", imp.getUzytkownikRef());
		merge.setDouble("maximalstock", detail.getMaximalstock());
		merge.setInt("scalesectionnumber", detail.getScalesectionnumber());
		merge.setInt("productscalenumber", detail.getProductscalenumber());
		
		merge.execute();
	}
	
	@Override
	public void close() throws Exception
	{
		// Only the objects created in init are closed; productLookup is obtained from imp.
		ResourceCloser.close(merge);
		ResourceCloser.close(update);
		ResourceCloser.close(shopLookup);
	}
	
	private String getMergeSql()
	{
		return "merge into productstoredetails psd\n"
				+ "	using\n"
				+ "	(\n"
				+ "		select\n"
				+ "			lfirmaref\n"
				+ "			, :ltowarref ltowarref\n"
				+ "			, :luzytkref luzytkref\n"
				+ "			, :maximalstock maximalstock\n"
				+ "			, :scalesectionnumber scalesectionnumber\n"
				+ "			, :productscalenumber productscalenumber\n"
				+ "		from firma\n"
				+ "		where bytypfirmy = " + TypFirmy.Sklep.intVal() + "\n"
				+ "		and (:allshops = 1 or lfirmaref = :lfirmaref)\n"
				+ "	) data\n"
				+ "	on\n"
				+ "	(psd.lfirmaref = data.lfirmaref and psd.ltowarref = data.ltowarref)\n"
				+ "	when matched then update set\n"
				+ "		maximalstock = data.maximalstock\n"
				+ "		, scalesectionnumber = data.scalesectionnumber\n"
				+ "		, productscalenumber = data.productscalenumber\n"
				+ "	when not matched then insert\n"
				+ "		(lfirmaref, ltowarref, luzytkref\n"
				+ "			, maximalstock, scalesectionnumber, productscalenumber)\n"
				+ "	values\n"
				+ "	(\n"
				+ "		data.lfirmaref, data.ltowarref, data.luzytkref\n"
				+ "			, data.maximalstock, data.scalesectionnumber, data.productscalenumber\n"
				+ "	)";
	}
	
	// Zwalnia numer sekcji i numer na wadze zajęte w tych sklepach przez inny towar
	private String getUpdateSql()
	{
		return "\n"
				+ "	update productstoredetails psd set\n"
				+ "		psd.scalesectionnumber = null\n"
				+ "		, psd.productscalenumber = null\n"
				+ "		, psd.luzytkref = :luzytkref\n"
				+ "	where psd.ltowarref <> :ltowarref\n"
				+ "	and psd.scalesectionnumber = :scalesectionnumber\n"
				+ "	and psd.productscalenumber = :productscalenumber\n"
				+ "	and psd.lfirmaref in (\n"
				+ "		select lfirmaref\n"
				+ "		from firma\n"
				+ "		where bytypfirmy = " + TypFirmy.Sklep.intVal() + "\n"
				+ "		and (:allshops = 1 or lfirmaref = :lfirmaref))";
	}
	
	/**
	 * Finds a shop key by short name, ignoring case and limited to shop-type companies. It binds
	 * the single positional parameter and returns what SimpleLookup.getLong yields; write treats a
	 * null result as a missing shop.
	 */
	private class ShopLookup extends SimpleLookup
	{
		public ShopLookup(ISession session) throws SQLException
		{
			super(session);
		}

		@Override
		protected String getSql()
		{
			return "\n select lfirmaref from firma\n where lower(skrnazwa) = lower(:skrnazwa)\n and bytypfirmy = " + TypFirmy.Sklep.intVal();
		}
		
		public Long get(String name) throws SQLException
		{
			query.setString(1, name);
			return getLong();
		}
	}
}
