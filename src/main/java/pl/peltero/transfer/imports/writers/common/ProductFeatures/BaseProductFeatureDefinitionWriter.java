/*
 * Writes imported feature class definitions. Each entity's fields are bound to
 * IMPORTCECH.PROCPUTKLASECECH, whose three out parameters return the class id, a rename number and
 * a status. The status picks the log messages, and the class's product group links are then
 * rebuilt for the returned id. init must run before write, because it prepares both stored
 * procedures and the delete query from the import's session; close releases them.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.peltero.common.ILogger;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureDefinition;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;

public class BaseProductFeatureDefinitionWriter implements IDatabaseStatsAwareEntityWriter 
{
	@Override
	public void close() throws Exception 
	{
		ResourceCloser.close(saveProductFeatureDefinition);
		ResourceCloser.close(saveProductFeatureGroupAssociation);
		ResourceCloser.close(deleteFeatureGroupAssociations);
	}

	@Override
	public void init(Import imp) throws Exception 
	{
		session = imp.getSession();
		this.imp = imp;
		logger = imp.getLogger();
		
		saveProductFeatureDefinition = session.createStoredProc(saveProductFeatureDefinitionSql);
		
		saveProductFeatureGroupAssociation = session.createStoredProc(saveProductFeatureGroupAssociationSql);
		
		deleteFeatureGroupAssociations = session.createNamedFieldQuery(deleteFeatureGroupAssociationSql);
	}

	@Override
	public void write(Object entity) throws Exception 
	{
		ProductFeatureDefinition pfd = (ProductFeatureDefinition)entity;
		
		fillStoredProcedureParams(pfd);
		
		saveProductFeatureDefinition.execute();
		
		// The out parameters are read only after execute, and their positions must match the
		// registrations made in fillStoredProcedureParams.
		long lKlasaRef = saveProductFeatureDefinition.getLong(this.featureClassValueReturnId);
		long lRenamedNumber = saveProductFeatureDefinition.getLong(this.renamedNumberValueReturnId);
		long lRetStatus = saveProductFeatureDefinition.getLong(this.statusValueReturnId);
				
		// Status 5 or 7 is logged as a rename, with the new name being the old one plus
		// lRenamedNumber, e.g. "Kolor" and 2 give "Kolor2".
		if(lRetStatus == 5 || lRetStatus == 7)
		{
			logger.logInfo(
					"W bazie istniała już klasa o nazwie '" + pfd.getName() + 
					"'.Zmieniono ją na '" + pfd.getName() +  lRenamedNumber + "'.");
		}
		// This check is independent of the one above, so status 7 produces both the rename message
		// and this index message.
		if(lRetStatus == 6 || lRetStatus == 7 || lRetStatus == 9 || lRetStatus == 11)
		{
			logger.logInfo(
					"Dla klasy cech '" + pfd.getName() +  
					"' istniała w bazie danych inna klasa o takim samym indeksie ('" + pfd.getIndex() + "')." +
					" Usunięto indeks znalezionej klasie.");
		}
				
		// Group links use the id the procedure returned, not the entity's global id.
		saveFeatureGroups(lKlasaRef, pfd.getProduct_groups());
	}

	@Override
	public Set<String> getModifiedTables()
	{
		Set<String> tables = new HashSet<String>();
		
		tables.add("cechatowklasa");
		tables.add("cechatowwartosc");
		tables.add("cechatowaru");
		
		return tables;
	}
	
	/**
	 * Binds the eleven inputs strictly by position, then registers positions 12 to 14 as BIGINT
	 * outputs. Inserting a field here shifts every later parameter. Booleans are sent as 1 or 0,
	 * and the tenth input is always 0.
	 */
	private void fillStoredProcedureParams(ProductFeatureDefinition pfd) throws SQLException
	{
		int i = 0;
		// Mode 0 in the second position is the save call; the deletion writer calls the same
		// procedure with 1 in that position.
		int addFeatureDefintion = 0;
		
		saveProductFeatureDefinition.setLong(++i, pfd.getDefinition_global_id());
		saveProductFeatureDefinition.setInt(++i, addFeatureDefintion);
		saveProductFeatureDefinition.setString(++i, pfd.getIndex());
		saveProductFeatureDefinition.setString(++i, pfd.getName());
		saveProductFeatureDefinition.setLong(++i, pfd.getType());
		saveProductFeatureDefinition.setInt(++i, pfd.getRecipent_type());
		
		saveProductFeatureDefinition.setDouble(++i, imp.getCzasImportu());
		
		saveProductFeatureDefinition.setInt(++i, pfd.getIs_unique() ? 1 : 0);
		saveProductFeatureDefinition.setInt(++i, pfd.getInheritable() ? 1 : 0);
		saveProductFeatureDefinition.setInt(++i, 0);
		
		saveProductFeatureDefinition.setInt(++i, pfd.getEditable() ? 1 : 0);
		
		saveProductFeatureDefinition.registerOutParameter(this.featureClassValueReturnId, Types.BIGINT);
		saveProductFeatureDefinition.registerOutParameter(this.renamedNumberValueReturnId, Types.BIGINT);
		saveProductFeatureDefinition.registerOutParameter(this.statusValueReturnId, Types.BIGINT);	
	}
	
	/**
	 * Replaces the class's group links. All CechaTowGrupa rows of the class are deleted first,
	 * then the group procedure runs once per group index, so an empty list leaves the class with
	 * no group links.
	 */
	private void saveFeatureGroups(long featureClassId, List<String> groups) throws SQLException
	{
		deleteFeatureGroupAssociations.setLong("feature_class_id", featureClassId);
		deleteFeatureGroupAssociations.execute();
		
		// Class id, mode and the output registration are bound once before the loop and stay bound
		// across its iterations.
		saveProductFeatureGroupAssociation.setLong(1, featureClassId);
		saveProductFeatureGroupAssociation.setInt(2, ADD);
		saveProductFeatureGroupAssociation.registerOutParameter(4, Types.BIGINT);
		
		for(String groupIndex : groups)
		{
			// Only the group index changes from one execution to the next.
			saveProductFeatureGroupAssociation.setString(3, groupIndex);
			
			saveProductFeatureGroupAssociation.execute();
		}
	}
	
	protected ISession session;
	protected Import imp;
	
	protected StoredProc saveProductFeatureDefinition;
	protected StoredProc saveProductFeatureGroupAssociation;
	protected NamedFieldQuery deleteFeatureGroupAssociations;
	
	private ILogger logger;
	
	private static final String saveProductFeatureDefinitionSql = "{call IMPORTCECH.PROCPUTKLASECECH(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}";
	private static final String saveProductFeatureGroupAssociationSql = "{call IMPORTCECH.PROCPUTCECHEDLAGRUPY(?, ?, ?, ?)}";
	private static final String deleteFeatureGroupAssociationSql = "delete from CechaTowGrupa ctw where ctw.lCechaTowKlasaRef = :feature_class_id";
	
	/**
	 * Positions of the three out parameters among the fourteen placeholders of
	 * saveProductFeatureDefinitionSql.
	 */
	private final int featureClassValueReturnId = 12;
	private final int renamedNumberValueReturnId = 13;
	private final int statusValueReturnId = 14;
	
	private final int ADD = 0;
}
