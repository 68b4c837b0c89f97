/*
 * Imports a store's list of promotions. process first runs databaseLookups, which resolves the
 * store number to a store company ID and each product index to a product ID, writes them back onto
 * the entity and fails once with every missing index. Then each promotion is converted to a
 * MegaPromocja. It is merged with the existing row found by its GUID, under rules on deletion and
 * recipient changes, or it gets a new number. Finally it is passed to a MegaPromocjaWriter bound
 * to a web-service Import. Promotions that ended before today are skipped with a warning.
 */
package pl.peltero.transfer.webservices.imports;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.megapromocje.SendStatus;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.tools.FieldAssigner;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;
import pl.peltero.transfer.imports.writers.CGCR.megapromocje.MegaPromocjaWriter;
import pl.peltero.transfer.webservices.entities.Promotion;
import pl.peltero.transfer.webservices.entities.PromotionBenefit;
import pl.peltero.transfer.webservices.entities.PromotionCondition;
import pl.peltero.transfer.webservices.entities.PromotionList;
import pl.peltero.transfer.webservices.entities.PromotionProduct;
import pl.peltero.transfer.webservices.entities.PromotionProductGroup;
import pl.peltero.transfer.webservices.entities.PromotionUpdateType;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public class PromotionListWriter extends BaseImport<PromotionList> {
	/**
	 * Prepended to the sequence value to form a new promotion number; e.g. sequence value 1234
	 * gives C1234.
	 */
	private final String promotionPrefix = "C";

	public PromotionListWriter(PromotionList promotionList) {
		super(promotionList);
	}
	
	@Override
	protected java.lang.String getEntityId() {
		// The store number as text, or "0" when the store number is null.
		return entity.getStoreNumber() != null ? entity.getStoreNumber().toString() : "0";
	}

	@Override
	protected java.lang.String getOperationGuid() {
		return "{085EA68D-867C-406F-AE40-D1CB18B6A8B6}";
	}

	@Override
	protected java.lang.String getOperationName() {
		return "Zapis promocji";
	}

	@Override
	protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {				
		databaseLookups(session);
		
		// Both queries are prepared once and reused for every promotion. The import, the writer
		// and the queries are all closed when the loop ends or throws.
		try (Import imp = WebServicesCommon.getWebServiceImport(session, logger, userId);
				MegaPromocjaWriter writer = new MegaPromocjaWriter();
				NamedFieldQuery promotionQuery =
						session.createNamedFieldQuery(
								"\n select"
								+ "\n \tp.lPromocjaRef PromocjaRef"
								+ "\n \t, p.sNrPromocji NrPromocji"
								+ "\n \t, p.dCzasUtworzenia CzasUtworzenia"
								+ "\n \t, p.dCzasUsuniecia CzasUsuniecia"
								+ "\n \t, p.bLokalna Lokalna"
								+ "\n \t, p.bFlyer Flyer"
								+ "\n \t, p.nStatus Status"
								+ "\n \t, p.lOdbiorcaRef OdbiorcaRef"
								+ "\n \t, p.dSaleDateFrom"
								+ "\n \t, p.dPurchaseDateFrom"
								+ "\n from promocja p"
								+ "\n where p.sGuid = :guid");
				NamedFieldQuery nextPromotionNumberQuery =
						session.createNamedFieldQuery(
								"\n select "
								+ "\n \tPROMOTIONSEQUENCE.nextval as nextPromotionNumber"
								+ "\n from dual")) {
			// The writer has to be bound to the import before the first write.
			writer.init(imp);
			for (Promotion p : entity.getPromotions()) {
				// nie zapisujemy promocji, których data końcowa jest przeszłością
				Date now = new Date();
				// Compared against today's trimmed date, so a promotion ending today is still
				// written. now itself is reused below as the modification, creation and deletion
				// time.
				Date today = DateTime.trimDate(now);
				if (p.getDateTo().before(today)) {
					result.getWarningMessages().add("Promocja " + p.getPromotionId() + " jest już zakończona i zostanie pominięta.");
					continue;
				}
				
				MegaPromocja mp = PromotionToImportEntity.getMegaPromocja(p);
				mp.setCzasmod(now);			
				// The store ID was set by databaseLookups before the loop.
				mp.setRecipientid(entity.getStoreId());
				
				PromotionUpdateType updateType = PromotionUpdateType.get(p.getUpdateType());				
				promotionQuery.setString("guid", p.getPromotionId());
				ResultSet rs = promotionQuery.executeQuery();
				if (rs.next()) { // aktualizacja lub usunięcie istniejącej promocji
					BoxingResultSet brs = new BoxingResultSet(rs);
					// A non-null deletion time marks an already deleted promotion. A repeated
					// delete only adds a warning; any other update fails.
					if (brs.getDoubleObject("CzasUsuniecia") != null) {
						if (updateType == PromotionUpdateType.Delete) {
							result.getWarningMessages().add("Promocja " + p.getPromotionId() + " została już usunięta.");
							continue;
						}
						throw new InvalidDataException(p, "Próba aktualizacji usuniętej promocji");
					}

					// The check below passes when the stored status is New or when the stored
					// recipient already equals this store.
					SendStatus promotionStatus = SendStatus.get(brs.getInt("Status"));
					// odbiorcę można zmienić tylko w promocji, która nie została jeszcze wyeksportowana
					if ((promotionStatus == SendStatus.New || Objects.equals(brs.getLongObject("OdbiorcaRef"), entity.getStoreId())) == false)
						throw new InvalidDataException(p, "Próba zmiany odbiorcy wyeksportowanej promocji");

					// Copies the existing row's columns onto mp. The new-promotion branch sets the
					// number, creation time and flags itself instead.
					FieldAssigner.assign(mp, rs);

					// A stored start date on or before today that differs from the incoming start
					// is kept, so a promotion that is already running keeps its original start.
					// E.g. a stored sale start of last week with an incoming start of tomorrow
					// keeps last week. A future stored start is replaced by the incoming date.
					Date saleDateFrom = DateTime.getDate(brs.getDouble("dSaleDateFrom"));
					Date purchaseDateFrom = DateTime.getDate(brs.getDouble("dPurchaseDateFrom"));

					if ((!saleDateFrom.after(today)) && !saleDateFrom.equals(p.getDateFrom()))
						mp.setSaledatefrom(saleDateFrom); // promocja rozpoczela sie kiedys
					if ((!purchaseDateFrom.after(today)) && !purchaseDateFrom.equals(p.getDateFrom()))
						mp.setPurchasedatefrom(purchaseDateFrom);

					// A delete is written as an update with the deletion time set; the row is not
					// removed.
					if (updateType == PromotionUpdateType.Delete)
						mp.setCzasusuniecia(now); 
					
				} else { // zapis nowej promocji
					// Deleting an unknown GUID is an error, unlike a repeated delete, which only
					// warns.
					if (updateType == PromotionUpdateType.Delete) {
						throw new InvalidDataException(p, "Próba usunięcia nieistniejącej promocji");
					}
					
					// Each execution consumes one value of PROMOTIONSEQUENCE.
					ResultSet nrs = nextPromotionNumberQuery.executeQuery();
					nrs.next();					
					mp.setNrpromocji(promotionPrefix + nrs.getInt("nextPromotionNumber"));

					// These defaults are set only on promotions that have no stored row.
					mp.setCzasutworzenia(now);
					mp.setLokalna(1);
					mp.setSecod(0);
					mp.setSecdo(86399);
					mp.setFlyer(0);					
				}
				writer.write(mp);
			}
		}
	}
	
	/**
	 * Must run before the conversion, because getMegaPromocja reads the productId set here on
	 * conditions, benefits and group products. The store is looked up by its number restricted to
	 * the shop company type.
	 */
	private void databaseLookups(Session session) throws SQLException {		
		//wyszukaj odbiorcę na podstawie numeru sklepu
		try (NamedFieldQuery query = session.createNamedFieldQuery(
				"\n select lfirmaref from firma"
				+ "\n where inrfirmy = :contractornumber"
				+ "\n and bytypfirmy = :contractortype")) {
			query.setInt("contractornumber", entity.getStoreNumber());
			query.setInt("contractortype", TypFirmy.Sklep.intVal());
			ResultSet rs = query.executeQuery();
			// Only the first matching store row is used.
			if (rs.next()) {
				entity.setStoreId(rs.getLong("lfirmaref"));
			} else {
				throw new InvalidDataException("Nie odnaleziono sklepu o numerze " + entity.getStoreNumber());
			}
		}
		
		// Wyszukaj ID towarów na podstawie indeksów
		Set<String> missingProductIndexes = new HashSet<>();
		// For conditions and benefits, each non-empty index is looked up with its own execution of
		// a query that is reopened for every promotion. Indexes that are not found are collected
		// instead of failing at once.
		for (Promotion p : entity.getPromotions()) {
			try (NamedFieldQuery query = session.createNamedFieldQuery(
					"\n select"
					+ "\n \tltowarref productId"
					+ "\n from towar"
					+ "\n where sartindex = :productIndex")) {
				for (PromotionCondition pc : p.getConditions()) {
					if (StringTools.isNullOrEmpty(pc.getProductIndex()) == false) {
						query.setString("productIndex", pc.getProductIndex());
						ResultSet rs = query.executeQuery();
						if (rs.next()) {
							pc.setProductId(rs.getLong("productId"));
						} else {
							missingProductIndexes.add(pc.getProductIndex());
						}
					}
				}

				for (PromotionBenefit pb : p.getBenefits()) {
					if (StringTools.isNullOrEmpty(pb.getProductIndex()) == false) {
						query.setString("productIndex", pb.getProductIndex());
						ResultSet rs = query.executeQuery();
						if (rs.next()) {
							pb.setProductId(rs.getLong("productId"));
						} else {
							missingProductIndexes.add(pb.getProductIndex());
						}
					}
				}
			}
			
			// Each group is resolved with one IN query over its distinct indexes. Found indexes
			// are removed from the set, and whatever remains is recorded as missing. E.g. indexes
			// {A, B} with only A in towar leaves B missing, and B's product ID is set to null.
			for (PromotionProductGroup ppg : p.getProductGroups()) {

				Map<String, Long> products = new HashMap<>();

				Set<String> productIndexes = new HashSet<>();
				for (PromotionProduct product : ppg.getProducts()) {
					productIndexes.add(product.getProductIndex());
				}

				try (NamedFieldQuery query = session.createNamedFieldQuery(
						"\n select"
						+ "\n \t sartindex"
						+ "\n \t, ltowarref"
						+ "\n from towar"
						+ "\n where " + SQLTools.createInLists("sartindex in", "or", productIndexes))) {

					ResultSet rs = query.executeQuery();

					while (rs.next()) {
						String productIndex = rs.getString("sartindex");
						Long productId = rs.getLong("ltowarref");
						products.put(productIndex, productId);
						productIndexes.remove(productIndex);
					}

					missingProductIndexes.addAll(productIndexes);

					for (PromotionProduct product : ppg.getProducts()) {
						Long productId = products.get(product.getProductIndex());
						product.setProductId(productId);
					}
				}
			}
		}
		// Missing indexes are gathered across all promotions, so a single error lists every one of
		// them.
		if (missingProductIndexes.isEmpty() == false) {
			throw new InvalidDataException("Nie odnaleziono towarów o indeksach: " + missingProductIndexes);
		}
	}
}
