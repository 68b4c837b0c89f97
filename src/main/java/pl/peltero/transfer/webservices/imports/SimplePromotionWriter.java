/*
 * Saves a simplified promotion received through a web service. process resolves the recipient and
 * writes the promotion header, which carries a single promotional-sale-condition benefit, through
 * MegaPromocjaWriter. If a promotion with the same guid already existed, it then deletes that
 * promotion's purchase, sale and overlayed conditions. Finally it inserts fresh conditions for
 * each position, so a re-import replaces the conditions instead of adding to them. Deletion and
 * insertion share the two condition managers that init creates and close releases, so init must
 * run before process.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import pl.peltero.business.firma.OrganizationLevel;
import pl.peltero.business.megapromocje.BenefitType;
import pl.peltero.business.warunki.ConditionsAdditionalInfo;
import pl.peltero.business.warunki.ManagerWarunkowSprzedazyCR;
import pl.peltero.business.warunki.ManagerWarunkowZakupuCR;
import pl.peltero.common.ILogger;
import pl.peltero.common.market.promotions.TagsManager;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.SaleConditionAdditionalInfo;
import pl.peltero.transfer.imports.entities.WarunekSprzedazy;
import pl.peltero.transfer.imports.entities.WarunekZakupu;
import pl.peltero.transfer.imports.entities.megapromocje.Korzysc;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.CGCR.megapromocje.MegaPromocjaWriter;
import pl.peltero.transfer.imports.writers.common.Product.CachedProductDao;
import pl.peltero.transfer.imports.writers.common.Product.HeadquartersProductDao;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.lookups.IPromotionLookup;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.entities.SimplePromotion;
import pl.peltero.transfer.webservices.entities.SimplePromotionPosition;
import pl.peltero.transfer.webservices.entities.SimplePromotionPurchaseCondition;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

/**
 * Zapis uproszczonej promocji.
 */
public class SimplePromotionWriter extends BaseImport<SimplePromotion> {
	
	/**
	 * Set at the start of process and read later by the header, purchase-condition and
	 * sale-condition builders, so those builders only see a value once process has begun.
	 */
	private Long recipientId;
	
	private ManagerWarunkowZakupuCR purchaseConditionManager;
	private ManagerWarunkowSprzedazyCR saleConditionManager;
	
	public SimplePromotionWriter(SimplePromotion entity) {
		super(entity);
	}

	@Override
	protected String getEntityId() {
		return entity.getName();
	}

	@Override
	protected String getOperationGuid() {
		return "{B3654CCD-B0F8-4CCB-981B-0971A22A2D99}";
	}

	@Override
	protected String getOperationName() {
		return "Zapis promocji uproszczonej";
	}
	
	@Override
	protected void init(Session session) throws Exception {
		super.init(session);
		
		this.purchaseConditionManager = new ManagerWarunkowZakupuCR(session);
		this.saleConditionManager = new ManagerWarunkowSprzedazyCR(session);
	}
	
	@Override
	public void close() throws Exception {
		super.close();
		
		ResourceCloser.close(this.purchaseConditionManager);
		ResourceCloser.close(this.saleConditionManager);
	}
	
	@Override
	protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {
		// Must come first, because getMegaPromotionFromEntity and saveConditions both copy this
		// recipient into what they build.
		this.recipientId = getRecipientId(this.entity.getRecipientShortName());
		
		try (
				Import imp = WebServicesCommon.getWebServiceImport(session, logger, userId);
		) {
			final Long promotionId;
			final MegaPromocja megaPromotion;
			
			// The guid lookup runs before writer.write, so a null promotionId means the promotion
			// did not exist before this import. Closing the writer at the end of this block
			// finishes the header before any conditions are touched.
			try (
					MegaPromocjaWriter writer = new MegaPromocjaWriter();
			) {
				writer.init(imp);
				IPromotionLookup lookup = writer.getPromotionLookup();			
				promotionId = getSimplifiedPromotionId(session, lookup);
				
				megaPromotion = getMegaPromotionFromEntity(session, lookup);			
				writer.write(megaPromotion);
			}

			// Only a pre-existing promotion can have old conditions, so a new promotion skips the
			// delete. Both calls use the reference held by megaPromotion after the write.
			if (promotionId != null) {
				deletePromotionalConditions(session, userId, megaPromotion.getPromocjaref());
			}			
			saveConditions(session, userId, megaPromotion.getPromocjaref());
		}
	}
	
	/**
	 * Returns null when no promotion has this guid. Otherwise it checks PromocjaKorzysc for a
	 * benefit of the PromotionalSaleCondition type, which is the type getDefaultMegaPromotion
	 * adds. A promotion without that benefit raises InvalidDataException, so a full promotion is
	 * never overwritten through this path.
	 */
	private Long getSimplifiedPromotionId(Session session, IPromotionLookup lookup) throws SQLException {
		// jeśli istnieje promocja o tym samym guidzie, musi to być tak samo uproszczona promocja
		
		final Long promotionId = lookup.getPromoId(this.entity.getGuid());
		if (promotionId == null) {
			return promotionId;
		}
		
		try (
				NamedFieldQuery benefitQuery = session.createNamedFieldQuery("\n select 1\n from PromocjaKorzysc pk\n where\n\tpk.lPromocjaRef = :promotion_id\n\tand pk.nTypKorzysci = :benefit_type");				
		) {
			benefitQuery.setLong("promotion_id", promotionId);
			benefitQuery.setInt("benefit_type", BenefitType.PromotionalSaleCondition.type());
			
			final ResultSet rs = benefitQuery.executeQuery();			
			if (!rs.next()) {
				throw new InvalidDataException(MessageFormat.format("Istnieje już promocja o guidzie \"{0}\", która nie jest uproszczona.", this.entity.getGuid()));
			}
			
			return promotionId;			
		}		
	}
	
	/**
	 * Resolves the number case by case. With imported "P1" and stored "P1" it keeps "P1", while
	 * stored "P2" raises an error. With imported "P1" and nothing stored, "P1" is used once no
	 * other guid holds it. With nothing imported and "P2" stored, it keeps "P2". With neither, it
	 * generates a number.
	 */
	private String getPromotionNumber(Session session, IPromotionLookup lookup) throws SQLException {
		final String importedPromotionNumber = this.entity.getPromotionNumber();
		final String existingPromotionNumber = lookup.getPromotionNumber(this.entity.getGuid());				
		
		if (!StringTools.isNullOrEmpty(importedPromotionNumber) && existingPromotionNumber != null) {
			if (!importedPromotionNumber.equals(existingPromotionNumber)) {
				throw new InvalidDataException(Messages.tr("W bazie danych istnieje już promocja o guidzie \"{0}\" ale innym numerze promocji", this.entity.getGuid()));				
			}		
			
			return existingPromotionNumber;
		}		
		else if (!StringTools.isNullOrEmpty(importedPromotionNumber)) {
			validatePromotionNumberDuplicate(session, importedPromotionNumber);						
			return importedPromotionNumber;
		}
		else if (existingPromotionNumber != null) {
			return existingPromotionNumber;
		}
		else {					
			// The generated number is the configured prefix followed by the sequence value plus
			// one. For example, prefix "PR" with nextVal 41 gives "PR42".
			try (
					NamedFieldQuery nextPromotionNumberQuery = session.createNamedFieldQuery("\n select \n\tpromotionSequence.nextVal as next_promotion_number\n from dual");					
			) {				
				final ResultSet rs = nextPromotionNumberQuery.executeQuery();				
				rs.next();
				
				int nextPromotionNumber = rs.getInt("next_promotion_number") + 1;
				
				return new NewSetupKey()
						.get("Parametry programu", "Promocje", "Prefix numeru promocji")
						.getString() + nextPromotionNumber;				
			}
		}		
	}
	
	/**
	 * Rows with this entity's own guid are excluded, so re-importing a promotion with its existing
	 * number does not count as a duplicate.
	 */
	private void validatePromotionNumberDuplicate(Session session, String promotionNumber) throws SQLException {
		try (
				NamedFieldQuery query = session.createNamedFieldQuery("select 1 from promocja p where p.sNrPromocji = :promotion_number and sGuid <> :guid");			
		) {
			query.setString("promotion_number", promotionNumber);
			query.setString("guid", this.entity.getGuid());
			
			final ResultSet rs = query.executeQuery();
			if (rs.next()) {
				throw new InvalidDataException(Messages.tr("W bazie danych istnieje już promocja o numerze \"{0}\"", promotionNumber));
			}
		}
	}
	
	/**
	 * Starts from the defaults and overlays the entity's data. Both creation and modification time
	 * are set to now, even for an existing promotion. Flyer and modification blockade are
	 * dereferenced directly, so a null in either throws NullPointerException. Flyer true maps to 1
	 * and false to 0.
	 */
	private MegaPromocja getMegaPromotionFromEntity(Session session, IPromotionLookup lookup) throws Exception {
		MegaPromocja mp = getDefaultMegaPromotion();
		
		mp.setGuid(this.entity.getGuid());
		mp.setNazwa(this.entity.getName());
		mp.setRecipientid(this.recipientId);
		mp.setNrpromocji(getPromotionNumber(session, lookup));
		mp.setHierarchy(this.entity.getHierarchy());
		mp.setSaledatefrom(this.entity.getSaleConditionDateFrom());
		mp.setSaledateto(this.entity.getSaleConditionDateTo());
		mp.setPurchasedatefrom(this.entity.getPurchaseConditionDateFrom());
		mp.setPurchasedateto(this.entity.getPurchaseConditionDateTo());
		mp.setFlyer(this.entity.getFlyer().booleanValue() ? 1 : 0);
		mp.setModification_blockade(this.entity.getModificationBlockade().getValue());
		
		final Date now = new Date();
		mp.setCzasutworzenia(now);
		mp.setCzasmod(now);
		
		mp.setTags(TagsManager.getSimplePromotionTags(this.entity));
		
		return mp;
	}
	
	/**
	 * Sets the fixed header fields shared by every simplified promotion. The single benefit added
	 * here is what later lets getSimplifiedPromotionId recognise the promotion as simplified.
	 */
	private MegaPromocja getDefaultMegaPromotion() {
		MegaPromocja mp = new MegaPromocja();
		mp.setLokalna(0);
		mp.setWielokrotna(0);
		mp.setSecod(0);
		mp.setSecdo(86399);
		
		Korzysc benefit = new Korzysc();
		benefit.setTypkorzysci(BenefitType.PromotionalSaleCondition.type());
		benefit.setSposobrealizacji(1);
		
		mp.getKorzysci().add(benefit);
		
		return mp;
	}
	
	/**
	 * Each purchase and sale condition of the promotion is deleted one by one through its manager.
	 * Only after that are the overlayed rows for the promotion bulk-deleted.
	 */
	private void deletePromotionalConditions(Session session, Long userId, Long promotionId) throws Exception {
		try (
				NamedFieldQuery purchaseConditionQuery = session.createNamedFieldQuery("\n select wz.lWarZakRef purchase_condition_id\n from WarZak wz\n where wz.lPromoRef = :promotion_id");
				NamedFieldQuery saleConditionQuery = session.createNamedFieldQuery("\n select ws.lWarSprzRef sale_condition_id\n from WarSprz ws\n where ws.lPromoRef = :promotion_id");
				NamedFieldQuery deleteOverlayedPurchaseConditionsQuery = session.createNamedFieldQuery("\n delete from WarZakOverlayed wzo\n where wzo.lPromoRef = :promotion_id");
				NamedFieldQuery deleteOverlayedSaleConditionsQuery = session.createNamedFieldQuery("\n delete from WarSprzOverlayed wso\n where wso.lPromoRef = :promotion_id");
		) {
			purchaseConditionQuery.setLong("promotion_id", promotionId);
			
			ResultSet rsPurchaseCondition = purchaseConditionQuery.executeQuery();
			while (rsPurchaseCondition.next()) {
				long purchaseConditionId = rsPurchaseCondition.getLong("purchase_condition_id");
				
				this.purchaseConditionManager.delete(purchaseConditionId, true, true, true);				
			}
			
			saleConditionQuery.setLong("promotion_id", promotionId);
			
			ResultSet rsSaleCondition = saleConditionQuery.executeQuery();
			while (rsSaleCondition.next()) {
				long saleConditionId = rsSaleCondition.getLong("sale_condition_id");
				
				this.saleConditionManager.delete(saleConditionId, true, true, true);				
			}
			
			deleteOverlayedPurchaseConditionsQuery.setLong("promotion_id", promotionId);
			deleteOverlayedPurchaseConditionsQuery.executeUpdate();
			
			deleteOverlayedSaleConditionsQuery.setLong("promotion_id", promotionId);
			deleteOverlayedSaleConditionsQuery.executeUpdate();
		}		
	}
	
	/**
	 * For each position the product index must resolve, or InvalidDataException stops the loop,
	 * leaving later positions unprocessed. A purchase condition is inserted only when the position
	 * has one, and a sale condition only when a sale price is given. A position with neither just
	 * validates its product.
	 */
	private void saveConditions(Session session, Long userId, Long promotionId) throws Exception {				
		try (
				IProductDao productDao = new CachedProductDao(HeadquartersProductDao.class, session);
		) {			
			// Read once before the loop, so every sale condition of this import carries the same
			// source organization level.
			final Integer organizationLevel = OrganizationLevel.getOrganizationLevel().getValue();
			
			for(SimplePromotionPosition position : this.entity.getPositions()) {
				SimplePromotionPurchaseCondition purchaseCondition = position.getPurchaseCondition();
				
				final Long productId = getProductId(productDao, position.getProductIndex());
				
				if (purchaseCondition != null) {
					// getPurchaseCondition fills only the price, unit, supplier and date data, so
					// the promotion, product and user links are added here.
					WarunekZakupu wz = getPurchaseCondition(session, purchaseCondition);
					wz.setLpromoref(promotionId);
					wz.setProductid(productId);
					wz.setLuzytkref(userId);
					
					this.purchaseConditionManager.insert(wz, true, true, true, true);									
				}
				
				if (position.getSalePrice() != null) {					
					WarunekSprzedazy ws = new WarunekSprzedazy();
					ws.setLpromoref(promotionId);
					ws.setProductid(productId);				
					ws.setLuzytkref(userId);
					ws.setRecipientid(this.recipientId);
					ws.setBydeleted(0);
					
					// Sale dates come from the entity header, not the position, so every sale
					// condition of the promotion shares one date range.
					ws.setDcenasprzed(position.getSalePrice());
					ws.setDataod(this.entity.getSaleConditionDateFrom());
					ws.setDatado(this.entity.getSaleConditionDateTo());
					ws.setMax_sale_price(position.getMaxSalePrice());				
					ws.setSource_organization_level(organizationLevel);
					ws.setAdditional_info_xml(getAdditionalInfoXml(position));					
					
					this.saleConditionManager.insert(ws, 0.d, true, true, true, true);
				}
			}			
		}
	}
	
	/**
	 * The same purchase price goes into both price fields. The supplier short name is resolved
	 * through getSupplierId, and the dates come from the entity header rather than the condition.
	 */
	private WarunekZakupu getPurchaseCondition(Session session, SimplePromotionPurchaseCondition condition) throws SQLException {
		WarunekZakupu wz = new WarunekZakupu();

		wz.setRecipientid(this.recipientId);		
		wz.setLdostawcaref(getSupplierId(condition.getSupplierShortName()));
		wz.setBydeleted(0);
		wz.setDcenazak(condition.getPurchasePrice());
		wz.setDcenakat(condition.getPurchasePrice());
		wz.setDsztukwopak(condition.getOrderToSaleMeasureUnitFactor());
		wz.setNjmzam(condition.getMeasureUnitCode().code());
		wz.setDataod(this.entity.getPurchaseConditionDateFrom());
		wz.setDatado(this.entity.getPurchaseConditionDateTo());
		
		return wz;
	}
	
	/**
	 * A null id from the DAO becomes an InvalidDataException naming the missing index.
	 */
	private Long getProductId(IProductDao productDao, String productIndex) throws SQLException {
		Long productId = productDao.getProductId(productIndex);
		if (productId == null) {			
			throw new InvalidDataException(MessageFormat.format("Brak towaru o indeksie \"{0}\"", productIndex));
		}
		
		return productId;
	}
	
	/**
	 * Packs the position's in/out flag, flyer page, photo flag and promotion group into the XML
	 * stored on the sale condition.
	 */
	private static String getAdditionalInfoXml(SimplePromotionPosition position) throws ParserConfigurationException {
		final SaleConditionAdditionalInfo additionalInfo = new SaleConditionAdditionalInfo();
		additionalInfo.setIn_out(position.getInOut());
		additionalInfo.setFlyer_page_number(position.getFlyerPageNumber());
		additionalInfo.setProduct_with_photo(position.getProductWithPhoto());
		additionalInfo.setPromotion_group(position.getPromotionGroup());
		
		return ConditionsAdditionalInfo.getAdditionalInfoXml(additionalInfo);
	}	
}
