/*
 * Writes imported countries into the country table with a reset-then-merge pass. init first sets
 * every row's activitystatus to 2 and clears topdestinationslistindex, so only countries rewritten
 * in this run get their incoming status back. Each write deletes same-named rows still at status 2
 * under another isocode, merges the country by isocode, then writes its Base64-decoded
 * additionaldata. The first write also sets two cash-register sending properties to true.
 */
package pl.peltero.transfer.imports.writers.CNPS.country;

import pl.peltero.business.PropertyTypes;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.db.misc.PropertiesSession;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.country.Country;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class CountryWriter implements IEntityWriter
{

	private NamedFieldQuery mergeCmd = null;
	private NamedFieldQuery updateCmd = null;
	private NamedFieldQuery deleteCmd = null;
	private NamedFieldQuery selectClobCmd = null;
	/**
	 * Set only after the property block finishes, so later writes skip it; if that block throws it
	 * stays false and the next write tries again.
	 */
	private boolean isPropertyUpdated = false;
	private ISession session = null;

	/**
	 * Has no where clause, so it touches every country row.
	 */
	private static final String UPDATE_SQL =
			"update country c set c.topdestinationslistindex = null, c.activitystatus = :activitystatus";

	/**
	 * Keyed on isocode: a match overwrites every other column, a miss inserts. additionaldata is
	 * always set to empty_clob() here and filled afterwards through SELECT_CLOB_SQL.
	 */
	private static final String MERGE_SQL =
			"\n	merge into country c\n" +
			"		using\n" +
			"		(\n" +
			"			select\n" +
			"				:isocode isocode,\n" +
			"				:iso_code_alpha_2 iso_code_alpha_2,\n" +
			"				:countryname name,\n" +
			"				:activitystatus activitystatus,\n" +
			"				:europeanunionmember europeanunionmember,\n" +
			"				:topdestinationslistindex topdestinationslistindex,\n" +
			"				empty_clob() additionaldata\n" +
			"			from dual\n" +
			"		) data\n" +
			"		on\n" +
			"		(\n" +
			"			c.isocode = data.isocode\n" +
			"		)\n" +
			"		when matched then update set\n" +
			" \t\t\tc.iso_3166_1_alpha_2 = data.iso_code_alpha_2,\n" +
			"			c.name = data.name,\n" +
			"			c.activitystatus = data.activitystatus,\n" +
			"			c.europeanunionmember = data.europeanunionmember,\n" +
			"			c.topdestinationslistindex = data.topdestinationslistindex,\n" +
			"			c.additionaldata = data.additionaldata\n" +
			"		when not matched then\n" +
			"			insert\n" +
			"			(\n" +
			"				isocode,\n" +
			" \t\t\t\tiso_3166_1_alpha_2,\n" +
			"				name,\n" +
			"				activitystatus,\n" +
			"				europeanunionmember,\n" +
			"				topdestinationslistindex,\n" +
			"				additionaldata\n" +
			"			)\n" +
			"			values\n" +
			"			(\n" +
			"				data.isocode,\n" +
			"				data.iso_code_alpha_2,\n" +
			"				data.name,\n" +
			"				data.activitystatus,\n" +
			"				data.europeanunionmember,\n" +
			"				data.topdestinationslistindex,\n" +
			"				data.additionaldata\n" +
			"			)";
	
	private static final String SELECT_CLOB_SQL =
			"\n select additionaldata\n" +
			" from country\n" +
			" where isocode = :code";
	
	/**
	 * %d is filled once in init with 2. Example: after init a stored row (isocode AA, name X) has
	 * status 2; writing country BB named X deletes AA, then BB is merged. A row merged earlier in
	 * this run with a status other than 2 survives.
	 */
	private static final String DELETE_DUPLICATE_COUNTRIES_SQL =
			"\n delete from country c\n" +
			" where \n" +
			" 	c.Name = :countryname\n" +
			" 	and c.isocode <> :isocode\n" +
			" 	and c.activitystatus = %d";

	@Override
	public void close() throws Exception
	{
		ResourceCloser.close(mergeCmd);
		ResourceCloser.close(updateCmd);
		ResourceCloser.close(selectClobCmd);
		ResourceCloser.close(deleteCmd);
	}

	@Override
	public void init(Import imp) throws Exception
	{
		session = imp.getSession();

		mergeCmd = session.createNamedFieldQuery(MERGE_SQL);
		selectClobCmd = session.createNamedFieldQuery(SELECT_CLOB_SQL);
		
		// One value both marks every row in the reset and selects rows the duplicate delete may
		// remove.
		int INACTIVE = 2;
		deleteCmd = session.createNamedFieldQuery(String.format(DELETE_DUPLICATE_COUNTRIES_SQL, INACTIVE));
		
		updateCmd = session.createNamedFieldQuery(UPDATE_SQL);
		updateCmd.setInt("activitystatus", INACTIVE);
		// Runs once, before any write, so every delete in write sees the reset statuses.
		updateCmd.executeUpdate();
	}

	@Override
	public void write(Object entity) throws Exception
	{
		Country country = (Country)entity;
		
		deleteCmd.setString("isocode", country.getIsocode());
		deleteCmd.setString("countryname", country.getCountryname());
		deleteCmd.executeUpdate();
		
		mergeCmd.setString("isocode", country.getIsocode());
		mergeCmd.setString("iso_code_alpha_2", country.getIso_code_alpha_2());
		mergeCmd.setString("countryname", country.getCountryname());
		mergeCmd.setInt("activitystatus", country.getActivitystatus());
		mergeCmd.setBoolean("europeanunionmember", country.getEuropeanunionmember());
		mergeCmd.setInt("topdestinationslistindex", country.getTopdestinationslistindex());
		mergeCmd.executeUpdate();

		selectClobCmd.setString("code", country.getIsocode());
		// Must follow the merge: the select by isocode finds the row just written with its empty
		// CLOB, and the decoded content goes into that additionaldata column.
		LobAccessor.setClob(selectClobCmd, "additionaldata", Base64.decode(country.getAdditionaldata()));
		
		if(isPropertyUpdated)
			return;
		
		// try-with-resources closes the PropertiesSession even when a lock or set fails; both
		// properties are locked with lockNoWait before either is set.
		try(PropertiesSession properties = new PropertiesSession(session))
		{
			properties.lockNoWait(PropertyTypes.SendingCountriesToCashRegisterRequired.getGuid());
			properties.lockNoWait(PropertyTypes.SendingFlightsToCashRegisterRequired.getGuid());
			properties.setBoolean(true, PropertyTypes.SendingCountriesToCashRegisterRequired.getGuid());
			properties.setBoolean(true, PropertyTypes.SendingFlightsToCashRegisterRequired.getGuid());
		}
		
		isPropertyUpdated = true;
	}

}
