/*
 * CNPS company import built on the common company writer. It adds is_used_locally to inserts and
 * skontocc to updates. init reads two CNPS store import settings once. prepareEntity fills a
 * default commission calculation type and shifts store numbers. insertCompany skips blocked
 * companies unless the setting allows them. findCompanyId falls back to the lfirmaref value when
 * the base lookup finds nothing.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import pl.peltero.business.firma.ActivityStatus;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.db.misc.SetupKey;
import pl.peltero.tools.Tools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.writers.common.Company.BaseCompanyWriter;

public class FirmaWriter extends BaseCompanyWriter
{
	/**
	 * Parameter names shared by the column lists and the parameter setters, so each added column
	 * and its bound value use the same name.
	 */
	private class Fields
	{
		public static final String skontocc = "skontocc";
		public static final String is_used_locally = "is_used_locally";
	}

	private boolean importBlockedCompanies;
	private Integer siteNumberPrefix;

	@Override
	public void init(Import imp) throws Exception
	{
		super.init(imp);

		SetupKey root = new NewSetupKey().get( "Parametry programu", "Importy", "CNPS", "Import sklepów" );
		importBlockedCompanies = root.get( "Import zablokowanych sklepów" ).getBoolean();
		siteNumberPrefix = root.get( "Prefiks numeracji" ).getInt();
	}

	@Override
	protected List<String> getAdditionalInsertColumns()
	{
		return Tools.concat( super.getAdditionalInsertColumns(),
			Arrays.asList( Fields.is_used_locally ));
	}

	@Override
	protected List<String> getAdditionalUpdateColumns()
	{
		return Tools.concat( super.getAdditionalUpdateColumns(),
			Arrays.asList( Fields.skontocc ));
	}

	@Override
	protected void prepareEntity(Firma company)
	{
		super.prepareEntity(company);

		if ( company.getNcommissioncalculationtype() == null )
			company.setNcommissioncalculationtype( 1 );

		// Only stores that have a number are shifted; for example, store 12 with a prefix of 100
		// becomes 112. Other company types keep their number.
		Integer storeNumber = company.getInrfirmy();
		if ( TypFirmy.getTypFirmy(company.getBytypfirmy()) == TypFirmy.Sklep && storeNumber != null)
			company.setInrfirmy( storeNumber + siteNumberPrefix );
	}

	@Override
	protected void insertCompany(Firma sklep, Long lCentralaRef, Long lDomyslnaPlatnoscRef) throws Exception
	{
		// A company with any status other than Zablokowany is always inserted; a blocked one is
		// inserted only when importBlockedCompanies is set.
		if ( ActivityStatus.get( sklep.getBystatusaktywnosci()) != ActivityStatus.Zablokowany
			|| importBlockedCompanies )
			callInsert(sklep, lCentralaRef, lDomyslnaPlatnoscRef);
	}

	@Override
	protected Long findCompanyId(Firma company) throws SQLException
	{
		Long companyId = super.findCompanyId( company );
		if ( companyId == null
			&& company.getLfirmaref() != null )
			companyId = companyDao.getCompanyId( company.getLfirmaref().toString() );

		return companyId;
	}

	@Override
	protected void setAdditionalInsertParams(NamedFieldQuery query, Firma firma) throws SQLException
	{
		super.setAdditionalInsertParams(query, firma);

		query.setInt(Fields.is_used_locally, getIsUsedLocally( firma ));
	}

	private Integer getIsUsedLocally( Firma firma ) throws SQLException
	{
		// The setting is read again on every insert. A supplier gets 0 when hiding unused
		// suppliers is on; every other case gets 1.
		boolean hideUnusedSuppliers = new NewSetupKey().get( "Parametry programu", "Firmy", "Dostawcy",
				"Ukrywanie nieużywanych" ).getBoolean();
		return ( hideUnusedSuppliers &&( firma.getBytypfirmy().intValue() == TypFirmy.Dostawca.intVal())) ? 0 : 1;
	}

	@Override
	protected void setAdditionalUpdateParams(NamedFieldQuery query, Firma firma) throws SQLException
	{
		super.setAdditionalUpdateParams(query, firma);

		query.setString(Fields.skontocc, firma.getSkontocc());
	}
}
