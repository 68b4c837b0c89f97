/*
 * Runs one web-service import of an entity inside a database session and turns its outcome into a
 * Result instead of throwing. Subclasses supply the entity id, the operation guid and name, and
 * the process step. execute opens a Session and a database logger, then internalExecute validates
 * the entity and calls init, process and commit in that order, timing each phase.
 * InvalidDataException, AlreadyImportedException and any other Throwable roll the session back and
 * map to the ValidateError, AlreadyImported and InternalError statuses. Helpers resolve products,
 * suppliers, recipients and contractors, and throw InvalidDataException when a lookup finds
 * nothing.
 */
package pl.peltero.transfer.webservices.imports;

import ch.qos.logback.classic.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

import pl.peltero.business.firma.ActivityStatus;
import pl.peltero.business.firma.GroupType;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.business.towar.TowarType;
import pl.peltero.business.towar.VatRates;
import pl.peltero.business.uzytk.ServiceUser;
import pl.peltero.common.ILogger;
import pl.peltero.db.DBLogger;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.Session;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ExecutionTimeBuilder;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StopWatch;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.writers.common.Company.CachedCompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.CompanyDao;
import pl.peltero.transfer.imports.writers.common.Company.ICompanyDao;
import pl.peltero.transfer.webservices.entities.BaseEntity;
import pl.peltero.transfer.webservices.entities.ContractorV2;
import pl.peltero.transfer.webservices.entities.ProductInfo;
import pl.peltero.transfer.webservices.entities.Result;

@SuppressWarnings("rawtypes")
public abstract class BaseImport<EntityType extends BaseEntity> implements AutoCloseable {
	
	/**
	 * Database logger that also copies every warning into the shared Result, so warnings logged
	 * during processing reach the caller.
	 */
	private class ServiceLogger extends DBLogger {
		private final Result result;
		
        public ServiceLogger(Session ses, String operation, String id, String desc, Long uzytkRef, Result result) throws Exception {
				super(ses, operation, id, desc, uzytkRef);
				this.result = result;
        }
        
        @Override
		public void logWarning(String sText) {
			super.logWarning(sText);
			result.getWarningMessages().add(sText);      	
        }
	}	
	
	/**
	 * companyDao is only assigned in init, so it is still null if the import failed before init
	 * ran.
	 */
	@Override
	public void close() throws Exception {
		ResourceCloser.close(companyDao);
	}	

	/**
	 * Precondition: productIndexes is not empty. The set is modified: each index found in towar is
	 * removed from it, so any leftovers are the missing ones. For example, {"A","B"} with only A
	 * in the table throws an error listing [B]. On success the set ends up empty and the map is
	 * keyed by index.
	 */
	protected Map<String, ProductInfo> getProductInfo(Session ses, Set<String> productIndexes) throws SQLException {
		if (productIndexes.isEmpty())
			throw new InvalidDataException("Brak pozycji dokumentu");

		Map<String, ProductInfo> result = new HashMap<String, ProductInfo>();
		// The WHERE clause is built by SQLTools.createInLists from the indexes, with "or" as the
		// joiner.
		try (NamedFieldQuery query = ses.createNamedFieldQuery("select sartindex, ltowarref, bytyp, byvat, bwielecen, njmsprz, nmarza, stockmanagement from towar where " + SQLTools.createInLists("sartindex in", "or", productIndexes))
				) {
			ResultSet rs = query.executeQuery();

			while (rs.next()) {
				String productIndex = rs.getString("sartindex");

				ProductInfo pi = new ProductInfo();
				pi.setProductIndex(productIndex);
				pi.setProductId(rs.getLong("ltowarref"));
				pi.setProductType(TowarType.getTowarType(rs.getInt("bytyp")));
				pi.setVatRate(VatRates.getInstance().get((rs.getInt("byvat"))));
				pi.setMultiPrice(rs.getBoolean("bwielecen"));
				pi.setSaleMeasureUnitId(rs.getInt("njmsprz"));
				pi.setMargin(rs.getDouble("nmarza"));
				pi.setStockManagement(rs.getBoolean("stockmanagement"));

				result.put(productIndex, pi);
				// If the same index is returned twice, the map entry is overwritten and the second
				// remove does nothing.
				productIndexes.remove(productIndex);
			}

			if (!productIndexes.isEmpty())
				throw new InvalidDataException("Nie odnaleziono towarów o indeksach " + productIndexes);
		}		
		return result;
	}

	protected abstract String getEntityId();

	protected abstract String getOperationGuid();

	protected abstract String getOperationName();
	
	/**
	 * Runs after validation and init, in the same session. The session is committed only if this
	 * returns normally. Throwing InvalidDataException or AlreadyImportedException selects the
	 * matching status, and any other throwable gives InternalError.
	 */
	protected abstract void process(Session ses, ILogger logger, Long uzytkRef, Result result) throws Exception;

	protected EntityType entity;

	protected Logger logger;

	/**
	 * One Result per import object. It is filled by internalExecute, by the outer catch in execute
	 * and by ServiceLogger warnings.
	 */
	protected Result result = new Result();

	protected ICompanyDao companyDao;

	/**
	 * The session is not used here. The id comes from ServiceUser, and subclasses may override
	 * this.
	 */
	protected Long getUserId(Session ses) {
		return ServiceUser.getUserId();
	}

	protected BaseImport(EntityType entity) {
		this.entity = entity;
		// The cast requires SLF4J to be bound to Logback; with any other binding it throws
		// ClassCastException.
		this.logger = (Logger) LoggerFactory.getLogger(ForcomWebService.class);
	}

	/**
	 * Overrides must call super.init first so that companyDao exists before any supplier or
	 * recipient lookup. The cache wrapper serves repeated short-name lookups.
	 */
	protected void init(Session ses) throws Exception {
		companyDao = new CachedCompanyDao(new CompanyDao(ses));
	}

	protected Long getMainSupplierId(String mainSupplierShortName) throws SQLException {
		return getSupplierIdImpl(mainSupplierShortName, String.format("Brak głównego dostawcy o nazwie \"%s\"", mainSupplierShortName));
	}

	protected Long getSupplierId(String supplierShortName) throws SQLException {
		return getSupplierIdImpl(supplierShortName, String.format("Brak dostawcy o nazwie \"%s\"", supplierShortName));
	}
	
	/**
	 * A blank short name means there is no supplier and yields null. A non-blank name with no
	 * Dostawca company fails with the caller's message.
	 */
	protected Long getSupplierIdImpl(String supplierShortName, String errorMessage) throws SQLException {
		if (StringTools.isBlank(supplierShortName)) {
			return null;
		}
		
		Long supplierId = companyDao.getCompanyId(supplierShortName, TypFirmy.Dostawca);
		if (supplierId == null)
			throw new InvalidDataException(errorMessage);
		else
			return supplierId;
	}

	/**
	 * A shop (Sklep) takes precedence, and a company group (GrupaFirm) is tried only when no shop
	 * has that short name.
	 */
	protected Long getRecipientId(String storeShortName) throws SQLException {
		Long recipientId = companyDao.getCompanyId(storeShortName, TypFirmy.Sklep);
		if (recipientId == null)
			recipientId = companyDao.getCompanyId(storeShortName, TypFirmy.GrupaFirm);
		
		if (recipientId == null)
			throw new InvalidDataException(String.format("Brak sklepu lub grupy o nazwie \"%s\"", storeShortName));

		return recipientId;
	}

	/**
	 * Public entry point. Any Exception ends up in the returned Result rather than propagating.
	 */
	public Result execute(String operationId) {
		String separator = "---------------------------------------------------------------------------";
		logger.info(separator + "\nProcessing request started");

		try (Session ses = new Session()) {
			Long userId = getUserId(ses);
			// The logger is created with the shared Result so warnings reach it. It is closed
			// before the session, inside the session's try block.
			try (ILogger dbLogger = new ServiceLogger(ses, getOperationGuid(),
					operationId, getOperationName(), userId, result)) {

				internalExecute(operationId, ses, dbLogger, userId);
				logger.info("Processing finished\n" + separator + "\n\n\n");
			}

		} catch (Exception e) {
			// Reached only for failures outside internalExecute, which catches every Throwable
			// itself: opening or closing the session, getUserId, or creating or closing the
			// logger. A failure on close can replace an already set OK status with InternalError.
			result.setStatus(ImportStatus.InternalError.status());
			result.setErrorMessage(Messages.tr("Błąd wewnętrzny usługi."));

			String logLine = getErrorMessage(e);
			logger.error(logLine);

		}

		return result;
	}

	private void internalExecute(String operationId, Session ses, ILogger dbLogger, Long userId) {
		long validationTime = 0;
		long initializationTime = 0;
		long processingTime = 0;
		long commitTime = 0;

		try {
			// A null entity is reported as a validation error rather than an internal one.
			if (entity == null)
				throw new InvalidDataException("Przekazano pustą encję");

			// The ids are set before any phase runs so that error results still carry them, unless
			// getEntityId itself throws.
			result.setOperationId(operationId);

			result.setEntityId(getEntityId());

			// Each start/stop pair times one phase; the values are only used for the stats log
			// line.
			StopWatch stopWatch = new StopWatch();

			stopWatch.start();
			entity.validate();
			validationTime = stopWatch.stop();

			stopWatch.start();
			init(ses);
			initializationTime = stopWatch.stop();

			stopWatch.start();
			process(ses, dbLogger, userId, result);
			processingTime = stopWatch.stop();

			stopWatch.start();
			// Commit happens only after validate, init and process all succeed. Any throw before
			// this point goes to a catch block that rolls back.
			ses.commit();
			commitTime = stopWatch.stop();

			result.setStatus(ImportStatus.OK.status());
			this.logger.info(new ExecutionTimeBuilder("BaseImport processing stats:")
				.addSubHeader("Execution time:")
				.addExecutionTime("validation:", validationTime)
				.addExecutionTime("initialization:", initializationTime)
				.addExecutionTime("processing:", processingTime)
				.addExecutionTime("commit:", commitTime)
				.build()
			);

		} catch (InvalidDataException e) {
			// Bad input: the rollback discards partial writes, and the exception message is
			// returned to the caller. It is logged at info level with the entity dump, both to the
			// file log and to the database log.
			ses.rollbackIgnoringSqlException();

			result.setStatus(ImportStatus.ValidateError.status());
			result.setErrorMessage(e.getMessage());

			String logLine = "Błędne dane wejściowe.";
			logLine += "\n" + e.getMessage();
			logLine += "\nEncja:\n" + entity;
			logger.info(logLine);

			dbLogger.logInfo(logLine);

		} catch (AlreadyImportedException e) {
			// Duplicate import: the rollback undoes anything written in this run, and the message
			// tells the caller which document was already imported.
			ses.rollbackIgnoringSqlException();

			result.setStatus(ImportStatus.AlreadyImported.status());
			result.setErrorMessage(e.getMessage());
			logger.info(e.getMessage());

			dbLogger.logInfo(e.getMessage());

		} catch (Throwable t) {
			// Every other failure gives the caller only the generic translated message; the
			// details and stack trace go to the error log and to the database log as critical.
			ses.rollbackIgnoringSqlException();

			result.setStatus(ImportStatus.InternalError.status());
			result.setErrorMessage(Messages.tr("Błąd wewnętrzny usługi."));

			String logLine = getErrorMessage(t);
			logger.error(logLine);

			dbLogger.logCriticalError(logLine);
		}
	}

	/**
	 * Builds "Błąd krytyczny", then the message if it is not null, then the stack trace and the
	 * entity's toString. A NullPointerException without a message gives just the header, the trace
	 * and the entity.
	 */
	private String getErrorMessage(Throwable t) {
		String result = "Błąd krytyczny";

		if (t.getMessage() != null)
			result += "\n" + t.getMessage();
		result += "\n" + StackTrace.toString(t);
		result += "\nEncja:\n" + entity;

		return result;
	}
	
	/**
	 * Each helper creates a fresh ContractorInfoGetter, because the getter keeps the query and
	 * error message of the current lookup in its fields.
	 */
	protected static ContractorInfo getContractor(Session session, ContractorV2 contractor) throws SQLException {
		ContractorInfoGetter contractorInfoGetter = new ContractorInfoGetter();
		return contractorInfoGetter.getContractor(contractor, session);
	}	
	
	protected static ContractorInfo getContractorByShortName(Session session, String shortName, TypFirmy contractorType) throws SQLException {
		ContractorInfoGetter contractorInfoGetter = new ContractorInfoGetter();
		return contractorInfoGetter.getContractorByShortName(shortName, contractorType, session);
	}

	protected static ContractorInfo getContractorByCompanyNumber(Session session, Integer companyNumber, TypFirmy contractorType) throws SQLException {
		ContractorInfoGetter contractorInfoGetter = new ContractorInfoGetter();
		return contractorInfoGetter.getContractorByCompanyNumber(companyNumber, contractorType, session);
	}
	
	protected static ContractorInfo getContractorByGuid(Session session, String companyGuid, TypFirmy contractorType) throws SQLException {
		ContractorInfoGetter contractorInfoGetter = new ContractorInfoGetter();
		return contractorInfoGetter.getContractorByGuid(companyGuid, contractorType, session);
	}
	
	protected static ContractorInfo getContractorByGuid(Session session, String companyGroupGuid, GroupType groupType) throws SQLException {
		ContractorInfoGetter contractorInfoGetter = new ContractorInfoGetter();
		return contractorInfoGetter.getContractorByGuid(companyGroupGuid, groupType, session);
	}
	

	/**
	 * Read-only outside this class; only ContractorInfoGetter.createContractorInfo fills the
	 * fields, through direct field access.
	 */
	public static class ContractorInfo {
		private Integer contractorNumber;

		private String guid;

		private Long id;

		private ActivityStatus activityStatus;

		private String nip;

		protected ContractorInfo() {
		}

		public String getGuid() {
			return guid;
		}

		public Long getId() {
			return id;
		}

		public ActivityStatus getActivityStatus() {
			return activityStatus;
		}

		public Integer getContractorNumber() {
			return contractorNumber;
		}

		public String getNip() {
			return nip;
		}
	}

	/**
	 * Each getContractorBy* method must set sqlQuery and errorMessage before calling
	 * getContractorInfo, which runs that query and reports that message.
	 */
	private static class ContractorInfoGetter {
		/**
		 * Every query filters on byTypFirmy, so both getContractorInfo variants bind
		 * contractorType.
		 */
		private final String commonQuery = "\n select\n "
				+ "	guid, lFirmaRef companyId, byStatusAktywnosci activityStatus, iNrFirmy companyNumber, sNip nip\n"
				+ " from Firma\n where byTypFirmy = :contractorType";

		private String errorMessage;

		private String sqlQuery;

		ContractorInfoGetter(){}
		
		private ContractorInfo getContractorByShortName(String shortName, TypFirmy contractorType, Session session) throws SQLException {
			sqlQuery = commonQuery + "\n and skrNazwa = :shortName";
			errorMessage = "Nie odnaleziono firmy o typie " + contractorType.getName() + " i krótkiej nazwie " + shortName;

			return getContractorInfo("shortName", shortName, contractorType, session);
		}

		private ContractorInfo getContractorByCompanyNumber(Integer companyNumber, TypFirmy contractorType, Session session) throws SQLException {
			sqlQuery = commonQuery + "\n and iNrFirmy = :companyNumber";
			// companyNumber must not be null, because toString() is called on it here and again
			// below.
			errorMessage = "Nie odnaleziono firmy o typie " + contractorType.getName() + " i numerze " +  companyNumber.toString();

			// The company number is bound as a string through setString.
			return getContractorInfo("companyNumber", companyNumber.toString(), contractorType, session);
		}

		private ContractorInfo getContractorByGuid(String companyGuid, TypFirmy contractorType, Session session) throws SQLException {
			sqlQuery = commonQuery + "\n and guid = :companyGuid";
			errorMessage = "Nie odnaleziono firmy o typie " + contractorType.getName() + " z guidem " + companyGuid;

			return getContractorInfo("companyGuid", companyGuid, contractorType, session);
		}
		
		/**
		 * Lookup of a company group: contractorType is fixed to GrupaFirm by the GroupType
		 * overload of getContractorInfo, and nPodTyp must match the group type.
		 */
		private ContractorInfo getContractorByGuid(String companyGroupGuid, GroupType groupType, Session session) throws SQLException {
			sqlQuery = commonQuery 
					+ "\n and guid = :companyGroupGuid\n and nPodTyp = :groupType";
			
			errorMessage = "Nie odnaleziono firmy o typie Grupa firm (podtyp " 
						+ groupType.getName() + ") z guidem " + companyGroupGuid;

			return getContractorInfo("companyGroupGuid", companyGroupGuid, groupType, session);
		}
		
		/**
		 * Resolves by short name, with the company type converted from the contractor's own type
		 * value.
		 */
		private ContractorInfo getContractor(ContractorV2 contractor, Session session) throws SQLException {
			return getContractorByShortName(contractor.getShortName(), TypFirmy.getTypFirmy(contractor.getContractorType().getType()), session);
		}
		
		private ContractorInfo getContractorInfo(String param, String paramValue, TypFirmy contractorType, Session session) throws SQLException {
			try (NamedFieldQuery query = session.createNamedFieldQuery(sqlQuery)) {
				query.setString(param, paramValue);
				query.setInt("contractorType", contractorType.intVal());
				return createContractorInfo(query.executeQuery());
			}
		}

		private ContractorInfo getContractorInfo(String param, String paramValue, GroupType groupType,
				Session session) throws SQLException {			
			try (NamedFieldQuery query = session.createNamedFieldQuery(sqlQuery)) {
				query.setString(param, paramValue);
				query.setInt("contractorType", TypFirmy.GrupaFirm.intVal());
				query.setInt("groupType", groupType.integerVal());
				return createContractorInfo(query.executeQuery());
			}			
		}
		
		/**
		 * Only the first row is read. No row throws InvalidDataException with the errorMessage set
		 * by the calling getContractorBy* method.
		 */
		ContractorInfo createContractorInfo(ResultSet rs) throws SQLException {
			if (!rs.next())
				throw new InvalidDataException(errorMessage);
		
			ContractorInfo result = new ContractorInfo();
			result.guid = rs.getString("guid");
			result.id = rs.getLong("companyId");
			result.contractorNumber = rs.getInt("companyNumber");
			
			String nip = rs.getString("nip");
			// Dashes are removed before trimming, so " 123-456-78-90 " becomes "1234567890". A
			// null NIP leaves the field null.
			if (nip != null)
				result.nip = nip.replace("-", "").trim();	
			
			result.activityStatus = ActivityStatus.get(rs.getInt("activityStatus"));
		
			return result;
		}	
	}
}
