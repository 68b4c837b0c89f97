/*
 * Runs one web-service product update. It validates the activity status and converts the request
 * into a Towar plus a list of VAT-rate changes. It then resolves the commission group, financial
 * transaction type and classification onto that Towar, and lets the subclass load an existing row
 * or defaults. Next it clears pending VAT changes and PLU codes of an existing product, writes the
 * product and VAT changes through the import writers, and has the subclass write features. Last,
 * it renames the group rows. Any InvalidDataException stops the sequence at the step that raised
 * it.
 */
package pl.peltero.transfer.webservices.imports.products;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.business.towar.TowarType;
import pl.peltero.common.ILogger;
import pl.peltero.common.productActivityStatuses.IProductActivityStatusDao;
import pl.peltero.common.productActivityStatuses.oracle.ProductActivityStatusDao;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.entities.ZmianaVAT;
import pl.peltero.transfer.imports.writers.CGCR.ZmianaVATWriter;
import pl.peltero.transfer.imports.writers.CGCR.towar.TowarWriter;
import pl.peltero.transfer.imports.writers.common.PLU.HeadquartersPluDao;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;
import pl.peltero.transfer.imports.writers.common.Product.ProductClassificationLookup;
import pl.peltero.transfer.webservices.entities.Product;
import pl.peltero.transfer.webservices.entities.Result;
import pl.peltero.transfer.webservices.imports.BaseImport;
import pl.peltero.transfer.webservices.imports.InvalidDataException;
import pl.peltero.transfer.webservices.tools.WebServicesCommon;

public abstract class BaseProductWriter extends BaseImport<Product> {

	public BaseProductWriter(Product entity) {
		super(entity);
	}

	@Override
	protected String getEntityId() {
		// The product index identifies the entity in the operation's result.
		return entity.getProductIndex();
	}

	@Override
	protected String getOperationGuid() {
		return "{9414E65C-B9FD-4636-92B5-E91C6477F9B8}";
	}

	@Override
	protected String getOperationName() {
		return "Aktualizacja towaru";
	}

	@Override
	protected void process(Session session, ILogger logger, Long userId, Result result) throws Exception {
		Product product = entity;
		validateEntity(session);
		try (Import imp = WebServicesCommon.getWebServiceImport(session, logger, userId)) {
			List<ZmianaVAT> vatRateChangeList = new ArrayList<>();
			// The empty list is filled during conversion and consumed later by storeVatRates.
			Towar towar = ProductToImportEntity.getTowar(product, vatRateChangeList, result);
			setCommissionGroup(session, product, towar);
			setFinancialTransactionType(session, product, towar);
			setClassificationId(session, product, towar); 
			Long productId = findProductAndFillFields(session, product, towar);
			// Both deletes need the id from the lookup and run before storeProduct and
			// storeVatRates, so they act on the rows already stored, not the ones about to be
			// written.
			deleteVatRates(session, productId);
			deletePLU(session, productId);
			storeProduct(imp, towar);
			storeVatRates(imp, vatRateChangeList);
			saveProductFeatures(session, product, towar);
			updateGroupName(session, product);
		}
	} 

	/**
	 * Runs before any lookup or write, so an unknown activity status rejects the request with
	 * nothing changed.
	 */
	private void validateEntity(Session session) throws SQLException {
		try (IProductActivityStatusDao productActivityStatusDao = new ProductActivityStatusDao(session)) {
			if (!productActivityStatusDao.statusExists(entity.getActivityStatus())) {
				throw new InvalidDataException(entity, "Błędny status aktywności towaru");
			}
		}
	}
	
	/**
	 * Gated by a setting; when on, exactly one active commission group must carry the number. With
	 * number 5, no active row throws the first error, and two active rows make the second
	 * rs.next() true and throw the second.
	 */
	private void setCommissionGroup(Session session, Product product, Towar towar) throws SQLException {
		if (!new NewSetupKey().get("Parametry programu").get("Importy").get("WebService").get("Zapis towarów")
				.get("Import wybranych pól").get("Numer grupy prowizyjnej").getBoolean()) {
			return;
		}
		try (NamedFieldQuery query = session.createNamedFieldQuery("\n select id from commissiongroup" + 
		"\n where commissionnumber = :commissionnumber" + 
		"\n and active = 1")) {

			query.setInt("commissionnumber", product.getCommissionGroupNumber());
			ResultSet rs = query.executeQuery();
			if (rs.next()) {
				towar.setCommissiongroupid(rs.getLong("id"));
			} else {
				throw new InvalidDataException("[Product] brak aktywnej grupy prowizyjnej o numerze " + product.getCommissionGroupNumber());
			}
			if (rs.next()) {
				throw new InvalidDataException("[Product] Istnieje więcej niż jedna aktywna grupa prowizyjna u numerze " + product.getCommissionGroupNumber());
			}
		}
	}

	/**
	 * Only products whose type maps to FINANCIALTRANSACTION need this. The same exactly-one rule
	 * applies, keyed on the sale SAP operation type.
	 */
	private void setFinancialTransactionType(Session session, Product product, Towar towar) throws SQLException {
		if (TowarType.getTowarType(product.getProductType()) != TowarType.FINANCIALTRANSACTION)
		   return;
			
		try (NamedFieldQuery query = session.createNamedFieldQuery("" +
				"select id from financialtransactiontype" +
				" where sap_operation_type_sale = :sapoperationtype")) {

			query.setString("sapoperationtype", product.getFinancialTransactionType());
			ResultSet rs = query.executeQuery();
			if (rs.next()) {
				towar.setFinancialtransactiontypeid(rs.getLong("id"));
			} else {
				throw new InvalidDataException("[Product] Brak transakcji finansowej o typie  " + product.getFinancialTransactionType());
			}
			if (rs.next()) {
				throw new InvalidDataException("[Product] Istnieje więcej niż jeden typ operacji finansowej o typie " + product.getFinancialTransactionType());
			}		
		}
	}

	private void setClassificationId(Session session, Product product, Towar towar) throws SQLException {
		// A null or empty code is looked up as "NONE". Any RuntimeException from the lookup is
		// reported as invalid data quoting the code as received, which may be null.
		String code = StringTools.isNullOrEmpty(product.getClassificationCode()) ? "NONE" : product.getClassificationCode();
		try {
			towar.setClassification_id(new ProductClassificationLookup(session).getClassificationId(code));
		} catch (RuntimeException e) {
			throw new InvalidDataException(product, "Niepoprawny kod GTU w polu classificationCode: " + product.getClassificationCode());
		}
	}
	
	/**
	 * Must return the existing product's ref, or null for a product not yet stored; the deletes in
	 * process depend on that.
	 */
	protected abstract Long findProductAndFillFields(ISession session, Product product, Towar towar) throws Exception;

	protected abstract void saveProductFeatures(ISession session, Product product, Towar towar) throws SQLException;

	private void deleteVatRates(Session session, Long productId) throws SQLException {
		if (productId == null)
			return;
		// Only changes not yet applied are removed; nvl makes a NULL bapplied count as not
		// applied, while applied history is kept.
		try (NamedFieldQuery query = session.createNamedFieldQuery(" delete from zmianavat where ltowarref = :productId and nvl(bapplied, 0) = 0")) {
			query.setLong("productId", productId);
			query.executeUpdate();
		}
	}

	private void deletePLU(Session session, Long productId) throws Exception {
		// Null means a new product, so there is nothing to remove.
		if (productId == null)
			return;
		try (IPluDao pluDao = new HeadquartersPluDao(session)) {  
			pluDao.markAllCodesToDelete(productId);	
		}
	}

	private void storeProduct(Import imp, Towar towar) throws Exception {
		try (TowarWriter productWriter = new TowarWriter()) {
			productWriter.init(imp);
			// Parameters must be set after init and before write. PLU validation follows the
			// setting, and a bad PLU does not abort the import.
			productWriter.setParameter("Walidacja PLU włączona", new NewSetupKey()
					.get("Parametry programu", "Importy", "WebService", "Zapis towarów", "Walidacja PLU włączona").getBoolean());
			productWriter.setParameter("Przerwanie importu w przypadku napotkania błędnego PLU", false);
			productWriter.setParameter("Centrala ma rację", true);
			productWriter.write(towar);
		}
	}

	private void storeVatRates(Import imp, List<ZmianaVAT> vatRateChangeList) throws Exception {
		// No VAT changes in the request means no writer is created.
		if (vatRateChangeList.size() <= 0) {
			return;
		}
		try (ZmianaVATWriter vatChangeWriter = new ZmianaVATWriter()) {
			vatChangeWriter.init(imp);
			for(ZmianaVAT zv: vatRateChangeList) {
				vatChangeWriter.write(zv);
			}
		}
	}

	private void updateGroupName(Session session, Product product) throws SQLException {
		// Renames every product row in the hierarchy group, except rows with bycode 6, on each
		// import even when the name is unchanged. A null hierarchy index matches no rows, since =
		// NULL is never true in SQL.
		try (NamedFieldQuery query = session.createNamedFieldQuery("update towar set snazwa = :groupname" +
				" where sgrindex = :groupindex" +
				" and bycode <> 6")) {
			// The name is converted with the short-name validator before it is stored.
			query.setString("groupname", ReservedChars.convert(product.getHierarchyName(), TowarCharValidators.getShortNameValidator()));
			query.setString("groupindex", product.getHierarchyIndex());
			query.executeUpdate();
		}
	}

	@Override
	public void close() throws Exception {
		super.close();
	}
}
