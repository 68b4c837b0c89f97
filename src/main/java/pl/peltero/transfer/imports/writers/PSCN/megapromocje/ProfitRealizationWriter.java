/*
 * Writes imported per-receipt promotion profit realizations into ProfitRealizationDetail. init
 * must run before write: it prepares the merge statement, the gift insert and the lookups, and
 * reads the import settings. write then resolves the promotion GUID to an id and drops the record
 * if none is returned, maps the product index to a product id, finds or creates the gift by name,
 * and merges the row. close releases the two queries and the two lookups it created.
 */
package pl.peltero.transfer.imports.writers.PSCN.megapromocje;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.ProfitRealizationDetail;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.HqPromotionLookup;
import pl.peltero.transfer.imports.writers.common.lookups.SimpleLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromStoreProductLookup;

public class ProfitRealizationWriter implements IEntityWriter
{
	private Import imp;
	private NamedFieldQuery query = null;
	private NamedFieldQuery createGift = null;
	private HqPromotionLookup promotionLookup;
	private ImportFromStoreProductLookup productLookup = null;
	private GiftLookup giftLookup = null;
	private Integer transferNumber;
    /**
     * Read from setup in init; passed to the promotion lookup to decide how an unknown promotion
     * GUID is handled.
     */
    private boolean skipUnknownPromotions = false;

	public ProfitRealizationWriter()
	{
	}

	public void init(Import imp) throws Exception
	{
		this.imp = imp;
		query = imp.getSession().createNamedFieldQuery(getSqlStatement());
		createGift = imp.getSession().createNamedFieldQuery(getCreateGiftStatement());
		productLookup = imp.getImportFromStoreProductLookup();
		giftLookup = new GiftLookup(imp.getSession());
		promotionLookup = new HqPromotionLookup(imp.getSession());
        SetupKey pscnKey = new NewSetupKey().get("Parametry programu", "Importy", "PSCN");
        boolean repeatedReceiptImport = pscnKey.get("Paragony", "Ponowny import paragonów").getBoolean();
        skipUnknownPromotions = pscnKey.get("Realizacja promocji per paragon",
				"Pomijanie nieznanych promocji").getBoolean();
        // Stops initialisation when repeated receipt import is switched on; the message says
        // per-receipt realization is not supported in that mode.
        Assert.assertFalse(repeatedReceiptImport,
                "Brak obsługi realizacji promocji z rozbiciem na paragony przy włączonym ponownym imporcie paragonów.");
		// Fixed at 1 for every row; it is part of the merge key, so all rows of this import share
		// one transfer number.
		transferNumber = 1;
	}

	public void write(Object entity) throws Exception
	{
		ProfitRealizationDetail profitRealization = (ProfitRealizationDetail)entity;

		//promocja
		String promotionGuid = profitRealization.getPromotion_guid();
		// A null id ends processing of this record, so nothing is written for it and no gift is
		// created.
		Long promotionId = promotionLookup.tryGetPromotionId(promotionGuid, skipUnknownPromotions, imp.getLogger());
		if (promotionId == null)
		{
			//nie zapisujemy realizacji dla nieistniejących promocji.
			return;
		}
		profitRealization.setPromotionid(promotionId);

		//product
		if (profitRealization.getProduct_index() != null)
		{
			profitRealization.setProductid(productLookup.getProductId(profitRealization.getProduct_index()));
		}

		//prezent
		if (profitRealization.getGift_name() != null)
		{
			Long giftId = giftLookup.get(profitRealization.getGift_name());
			if (giftId != null)
			{
				profitRealization.setGiftid(giftId);
			}
			else
			{
				giftId = AutoIncGetter.getInstance().get();
				createGift.setLong("GiftId", giftId);
				createGift.setString("GiftName", profitRealization.getGift_name());
				createGift.execute();
				profitRealization.setGiftid(giftId);
			}
		}

		//ProfitRealization
		query.setLong("ShopId", imp.getSourceFirmaRef());
		query.setLong("PromotionId", profitRealization.getPromotionid());
		query.setLong("ReceiptId", profitRealization.getReceipt_id());
		query.setLong("ProductId", profitRealization.getProductid());
		query.setLong("GiftId", profitRealization.getGiftid());
		query.setInt("ProfitType", profitRealization.getProfit_type());
		query.setInt("AccomplishmentType", profitRealization.getAccomplishment_type());
		query.setDouble("Value", profitRealization.getValue());
		query.setInt("TransferNumber", transferNumber);
		query.execute();
	}

	public void close() throws Exception
	{
		ResourceCloser.close(query);
		ResourceCloser.close(createGift);
		ResourceCloser.close(giftLookup);
		ResourceCloser.close(promotionLookup);
	}

	/**
	 * Builds a merge keyed on shop, promotion, receipt, transfer number, product and gift. Product
	 * and gift are compared null-safely, because a plain equality never matches two nulls. On a
	 * match the incoming Value is added to the stored one while the types are overwritten. For
	 * example, two records with the same key and values 5.0 and 3.5 leave a single row with Value
	 * 8.5.
	 */
	private final String getSqlStatement()
	{
		return "merge into ProfitRealizationDetail prd\n" +
				"using\n" +
				"(\n" +
				"\tselect\n" +
				"\t    :ShopId ShopId\n" +
				"\t    , :PromotionId PromotionId\n" +
				"\t    , :ReceiptId ReceiptId\n" +
				"\t    , :ProductId ProductId\n" +
				"\t    , :GiftId GiftId\n" +
				"\t    , :ProfitType ProfitType\n" +
				"\t    , :AccomplishmentType AccomplishmentType\n" +
				"\t    , :Value Value\n" +
				"\t    , :TransferNumber TransferNumber\n" +
				"\tfrom dual\n" +
				") data\n" +
				"on\n" +
				"(\n" +
				"\tprd.ShopId = data.ShopId\n" +
				"\tand prd.PromotionId = data.PromotionId\n" +
				"\tand prd.ReceiptId = data.ReceiptId\n" +
				"\tand prd.TransferNumber = data.TransferNumber\n" +
				"\tand ((prd.ProductId = data.ProductId and data.ProductId is not null) or (prd.ProductId is null and data.ProductId is null))\n" +
				"\tand ((prd.GiftId = data.GiftId and data.GiftId is not null) or (prd.GiftId is null and data.GiftId is null))\n" +
				")\n" +
				"when matched then update set\n" +
				"\tprd.ProfitType = data.ProfitType\n" +
				"\t, prd.AccomplishmentType = data.AccomplishmentType\n" +
				"\t, prd.Value = prd.Value + data.Value\n" +
				"\t, prd.ModificationTime = BorlandSysdate()\n" +
				"when not matched then insert (\n" +
				"\tshopid, promotionid, receiptid, productid, giftid, profittype, accomplishmenttype, value, modificationtime, transfernumber)\n" +
				"values(\n" +
				"\tdata.ShopId\n" +
				"\t, data.PromotionId\n" +
				"\t, data.ReceiptId\n" +
				"\t, data.ProductId\n" +
				"\t, data.GiftId\n" +
				"\t, data.ProfitType\n" +
				"\t, data.AccomplishmentType\n" +
				"\t, data.Value\n" +
				"\t, BorlandSysdate()\n" +
				"\t, data.TransferNumber\n" +
				")";
	}

	private final String getCreateGiftStatement()
	{
		// Positional insert, so the gift id and name must follow the column order of Prezent.
		return "insert into Prezent values(:GiftId, :GiftName)";
	}

	/**
	 * Looks up a gift id by name from Prezent, comparing against the trimmed stored name.
	 */
	private class GiftLookup extends SimpleLookup
	{
		public GiftLookup(ISession session) throws SQLException
		{
			super(session);
		}

		protected String getSql()
		{
			return "Select lpremiabonprezentref from prezent where trim(snazwa) = ?";
		}

		/**
		 * Binds the name to the single placeholder and returns the first column as a Long; write
		 * treats null as a missing gift.
		 */
		public Long get(String name) throws SQLException
		{
			query.setString(1, name);
			return getLong();
		}
	}
}
