/*
 * Loads one company row by its id from the Firma table and maps it onto a Company entity. The
 * constructor prepares the single select on the context's session and registers it with the base
 * class. The same prepared query is then reused by every getCompany call until dispose closes it.
 * Every SQLException is rethrown as DocumentCommitCriticalError, so callers see only unchecked
 * failures.
 */
package pl.peltero.business.document.commit.dao.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.dao.ICompanyDao;
import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;

public class CompanyDao extends AbstractQueryClosingDao implements ICompanyDao {
	private NamedFieldQuery selectCompanyQuery;
	/**
	 * These constants are the column aliases given in getSelectCompanyQuery, and they must match
	 * them exactly. CompanyId is also the name of the :company_id bind parameter.
	 */
	private static final String CompanyId = "company_id";
	private static final String Name = "name";
	private static final String ShortName = "short_name";
	private static final String TaxIdentificationNumber = "tax_identification_number";
	private static final String EuroTinPrefix = "euro_tin_prefix";
	private static final String Address = "address";
	private static final String PostalCode = "postal_code";
	private static final String City = "city";
	private static final String FirstName = "first_name";
	private static final String LastName = "last_name";
	private static final String Guid = "guid";
	private static final String Country = "country";
	private static final String companyNumber = "company_number";

	public CompanyDao(DocumentCommitContext context) {
		try {
			registerQueries(context.getSession());
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	private void registerQueries(ISession session) throws SQLException {
		// Assigning inside the register call stores the prepared query in its field and hands it
		// to the base class for later closing in one step.
		register(selectCompanyQuery = session.createNamedFieldQuery(getSelectCompanyQuery()));
	}

	@Override
	public Company getCompany(Long id) {
		try {
			// The parameter is rebound on each call because the prepared query is shared by all
			// calls.
			selectCompanyQuery.setLong(CompanyId, id);
			// The try-with-resources closes the result set after each lookup, while the prepared
			// query itself stays open for the next call.
			try (ResultSet rs = selectCompanyQuery.executeQuery()) {
				BoxingResultSet brs = new BoxingResultSet(rs);
				// Only the first row is mapped, and an id with no matching row returns null
				// instead of throwing.
				if (brs.next()) {
					Company result = new Company();
					result.setId(brs.getLongObject(CompanyId));
					result.setName(brs.getString(Name));
					result.setShortName(brs.getString(ShortName));
					result.setTaxIdentificationNumber((brs.getString(TaxIdentificationNumber)));
					result.setEuroTinPrefix((brs.getString(EuroTinPrefix)));
					result.setAddress((brs.getString(Address)));
					result.setPostalCode((brs.getString(PostalCode)));
					result.setCity(brs.getString(City));
					result.setFirstName(brs.getString(FirstName));
					result.setLastName(brs.getString(LastName));
					result.setGuid(brs.getString(Guid));
					result.setCountry(brs.getString(Country));
					result.setCompanyNumber(brs.getInt(companyNumber));

					// Clears the new and modified flags, so the loaded entity starts out in the
					// unchanged state rather than as a fresh or edited object.
					result.resetNew();
					result.resetModified();
					return result;
				}
				return null;
			}
		} catch (SQLException e) {
			throw new DocumentCommitCriticalError(StackTrace.toString(e), e);
		}
	}

	/**
	 * Renames the Firma columns to the English aliases that getCompany reads by name. The row is
	 * filtered on lFirmaRef through the :company_id parameter.
	 */
	private static String getSelectCompanyQuery() {
		return "\n select"
		+ "\n 	lFirmaRef company_id"
		+ "\n 	, sNazwa name"
		+ "\n 	, sKrNazwa short_name"
		+ "\n 	, sNip tax_identification_number"
		+ "\n 	, sEuroNipPrefix euro_tin_prefix"
		+ "\n 	, sUlica address"
		+ "\n 	, sKod postal_code"
		+ "\n 	, sMiasto city"
		+ "\n 	, sImie first_name"
		+ "\n 	, sNazwisko last_name"
		+ "\n 	, Guid guid"
		+ "\n 	, sKraj country"
		+ "\n 	, iNrFirmy company_number"
		+ "\n from Firma"
		+ "\n where lFirmaRef = :company_id"
		;
	}
}
