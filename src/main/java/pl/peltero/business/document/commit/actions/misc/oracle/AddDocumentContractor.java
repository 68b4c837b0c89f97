/*
 * When switched on, runs at the end of a document commit and writes rows to document_contractor
 * that record the contractor data of the committed document. It covers the main contractor and the
 * recipient of the cached header, and also those of the corrected header when one is present. Each
 * call builds a DocumentContractorCreator, which reads companies from the cached dataset, maps the
 * country name to a code through CountryLookup, and runs one named-parameter insert per
 * contractor. SQL failures are rethrown as DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.writers.common.Company.CountryLookup;

public final class AddDocumentContractor implements IOnEnd
{
	@Override
	public void onEnd(DocumentCommitContext context, ICachedDataset cache)
	{
		// checkCondition starts as FALSE, so nothing is inserted unless setCheckCondition(true)
		// has been called.
		if(!checkCondition)
			return;

		new DocumentContractorCreator(context.getSession(), cache).create();
	}

	public void setCheckCondition(Boolean checkCondition)
	{
		this.checkCondition = checkCondition;
	}

	private Boolean checkCondition = Boolean.FALSE;

	private static class DocumentContractorCreator
	{
		private final ISession session;
		private final ICachedDataset cache;
		private final CountryLookup countryLookup;

		private static final String insertDocumentContractorSql = "\n insert into document_contractor\n (\n \tdocument_id\n \t, contractor_type\n \t, contractor_data_type\n \t, name\n \t, address\n \t, city\n \t, postal_code\n \t, tin\n \t, country_code\n )\n values\n (\n \t:document_id\n \t, :contractor_type\n \t, :contractor_data_type\n \t, :name\n \t, :address\n \t, :city\n \t, :postal_code\n \t, :tin\n \t, :country_code\n )";

		private enum DocumentContractorType
		{
			/**
			 * These numbers are what is stored in the contractor_type column.
			 */
			mainContractor(1), recipient(2);

			private final int type;

			private DocumentContractorType(int type)
			{
				this.type = type;
			}

			public int getType()
			{
				return type;
			}
		}

		private enum DocumentContractorDataType
		{
			/**
			 * current marks rows taken from the committed header, and original marks rows taken
			 * from the header it corrects.
			 */
			original(1), current(2);

			private final int type;

			private DocumentContractorDataType(int type)
			{
				this.type = type;
			}

			public int getType()
			{
				return type;
			}
		}

		public DocumentContractorCreator(ISession session, ICachedDataset cache)
		{
			this.session = session;
			this.cache = cache;
			this.countryLookup = new CountryLookup(session);
		}

		public void create()
		{
			DocumentHeader header = cache.getDocumentHeader();
			create(header, DocumentContractorDataType.current);

			// The corrected header's rows are written after the current ones and only when a
			// corrected header exists, so a header with both ids set gives two or four inserts.
			DocumentHeader correctedDocumentHeader = header.getCorrectedDocumentHeader();
			if(correctedDocumentHeader != null)
				create(correctedDocumentHeader, DocumentContractorDataType.original);
		}

		private void create(DocumentHeader header, DocumentContractorDataType contractorDataType)
		{
			// Each header can produce up to two rows, one per contractor role, and a null id skips
			// that role.
			create(header.getFirmaRef(), DocumentContractorType.mainContractor, contractorDataType);
			create(header.getRecipientId(), DocumentContractorType.recipient, contractorDataType);
		}

		private void create(Long contractorId, DocumentContractorType contractorType, DocumentContractorDataType contractorDataType)
		{
			if(contractorId == null)
				return;

			try (NamedFieldQuery query = session.createNamedFieldQuery(insertDocumentContractorSql))
			{
				Company company = cache.getCompany(contractorId);

				// The document_id always comes from the cached header being committed, even for
				// rows built from the corrected header, so every row points at the current
				// document.
				query.setLong("document_id", cache.getDocumentHeader().getDokRef());
				query.setInt("contractor_type", contractorType.getType());
				query.setInt("contractor_data_type", contractorDataType.getType());
				query.setString("name", getCompanyName(company));
				query.setString("address", company.getAddress());
				query.setString("city", company.getCity());
				query.setString("postal_code", company.getPostalCode());
				query.setString("tin", company.getTaxIdentificationNumber());
				query.setString("country_code", countryLookup.getCodeByName(company.getCountry()));
				query.execute();
			}
			catch (SQLException e)
			{
				// Any SQL failure is turned into DocumentCommitCriticalError with the stack trace
				// as its message.
				throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
			}
		}

		private static String getCompanyName(Company company)
		{
			// The company name is used first, with first and last name joined by a space as the
			// fallback.
			return Tools.coalesce(company.getName(), company.getFirstName() + " " + company.getLastName());
		}
	}
}
