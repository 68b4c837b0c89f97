/*
 * Deletes product feature objects chosen by a type string. write looks up the entity's type in a
 * map of deleters filled during init and passes the entity's global id string to the deleter it
 * finds. The types "feature" and "group_feature" carry two comma-separated keys and delete
 * cechaTowaru rows through a shared SQL template. The types "predefined_value" and "definition"
 * carry a numeric id and call IMPORTCECH procedures with a delete flag. Subclasses supply
 * logFeatureDeleted and may register further deleters.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.StoredProc;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.productFeatures.ProductFeatureObjectDeletion;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public abstract class BaseProductFeatureObjectDeletionWriter implements IEntityWriter
{
	@Override
	public void close() throws Exception {
		ResourceCloser.close(removeProductFeatureValueProc);
		ResourceCloser.close(removeProductFeatureDefinition);
		ResourceCloser.close(removeFeatureToGroupAssignementQuery);
		ResourceCloser.close(removeFeatureToProductAssignementQuery);
	}

	@Override
	public void init(Import imp) throws Exception 
	{
		session = imp.getSession();
		// Eight placeholders, of which the last two are registered as outputs in
		// fillRemovePredefinedValueStoredProcedureParams.
		removeProductFeatureValueProc = session.createStoredProc("{call IMPORTCECH.PROCPUTWARTOSCCECHY(?, ?, ?, ?, ?, ?, ?, ?)}");
		// The same procedure the definition writer uses for saving; here it receives mode 1 and
		// nulls for every descriptive field.
		removeProductFeatureDefinition = session.createStoredProc("{call IMPORTCECH.PROCPUTKLASECECH(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
		removeFeatureToProductAssignementQuery = session.createNamedFieldQuery(
				getRemoveFeatureToProductAssignementSql()
		);
		removeFeatureToGroupAssignementQuery = session.createNamedFieldQuery(
				getRemoveFeatureToGroupAssignementSql()
		);
		// Runs after all statements exist, because the registered deleters use them.
		initializeDeleters();
	}

	/**
	 * Subclasses may override this to add or replace types; a later addDeleter with an existing
	 * key replaces the earlier deleter in the HashMap.
	 */
	protected void initializeDeleters()
	{
		addDeleter("feature", this::handleFeatureToProductAssignementType);
		addDeleter("predefined_value", this::handlePredefinedValueType);
		addDeleter("definition", this::handleDefinitionType);
		addDeleter("group_feature", this::handleFeatureToGroupAssignement);
	}
	
	protected void addDeleter(String type, IObjectDeleter deleter)
	{
		objectDeleters.put(type, deleter);
	}
	
	/**
	 * Called before the product-assignment delete with the raw product index and feature name, so
	 * the assignment still exists when this runs.
	 */
	protected abstract void logFeatureDeleted(String productIndex, String feature) throws SQLException;

	@Override
	public void write(Object entity) throws Exception 
	{
		ProductFeatureObjectDeletion pfod = (ProductFeatureObjectDeletion)entity;
		
		// A type with no registered deleter yields null here, and the entity then fails with a
		// RuntimeException.
		IObjectDeleter deleter = objectDeleters.get(pfod.getType());
		
		if(deleter == null)
		{
			throw new RuntimeException(String.format(
					"Invalid product feature deletion object type, type[%s]", 
					pfod.getType()));
		}
			
		deleter.deleteObject(pfod.getGlobal_id());		
	}

	/**
	 * The feed is "groupIndex,featureName", e.g. "G01,Kolor" deletes the Kolor assignment from
	 * every product whose sGrIndex is G01. Tokens beyond two are ignored, and fewer than two throw
	 * NoSuchElementException.
	 */
	private void handleFeatureToGroupAssignement(String feed) throws SQLException
	{
		StringTokenizer tokenizer = new StringTokenizer(feed, ",");
		
		String groupIndex = tokenizer.nextToken();
		String featureName = tokenizer.nextToken();
		
		removeFeatureToGroupAssignementQuery.setString("featureName", featureName);
		removeFeatureToGroupAssignementQuery.setString("groupIndex", groupIndex);
		removeFeatureToGroupAssignementQuery.execute();
	}
	
	/**
	 * The feed is "productIndex,featureName", e.g. "A100,Kolor". StringTokenizer skips empty
	 * fields, so "A100,,Kolor" still yields the same two tokens.
	 */
	private void handleFeatureToProductAssignementType(String feed) throws SQLException
	{
		StringTokenizer tokenizer = new StringTokenizer(feed, ",");
		
		String productIndex = tokenizer.nextToken();
		String featureName = tokenizer.nextToken();
		
		logFeatureDeleted(productIndex, featureName);
		
		removeFeatureToProductAssignementQuery.setString("featureName", featureName);
		removeFeatureToProductAssignementQuery.setString("productIndex", productIndex);
		removeFeatureToProductAssignementQuery.execute();
	}
	
	/**
	 * The id must parse as a long; otherwise a NumberFormatException stops the write before any
	 * parameter is bound.
	 */
	private void handlePredefinedValueType(String id) throws SQLException
	{
		fillRemovePredefinedValueStoredProcedureParams(Long.parseLong(id));
		removeProductFeatureValueProc.execute();
	}
	
	/**
	 * Position 2 carries the external id and position 3 the flag 1. The other inputs are typed
	 * nulls, and positions 7 and 8 are registered as BIGINT outputs.
	 */
	private void fillRemovePredefinedValueStoredProcedureParams(long externalId) throws SQLException
	{
		removeProductFeatureValueProc.setNull(1, Types.NUMERIC);
		removeProductFeatureValueProc.setLong(2, externalId);
		removeProductFeatureValueProc.setInt(3, 1);
		removeProductFeatureValueProc.setNull(4, Types.VARCHAR);
		removeProductFeatureValueProc.setNull(5, Types.VARCHAR);
		removeProductFeatureValueProc.setNull(6, Types.NUMERIC);
		
		removeProductFeatureValueProc.registerOutParameter(7, Types.BIGINT);
		removeProductFeatureValueProc.registerOutParameter(8, Types.BIGINT);
	}
	
	private void handleDefinitionType(String id) throws SQLException
	{
		fillRemoveFeatureDefinitionStoredProcedureParams(Long.parseLong(id));
		removeProductFeatureDefinition.execute();
	}
	
	/**
	 * Mirrors the save binding of the definition writer with mode 1: the external id comes first,
	 * then nine typed nulls in that writer's field order, then outputs 12 to 14.
	 */
	private void fillRemoveFeatureDefinitionStoredProcedureParams(long externalId) throws SQLException
	{
		int i = 0;
		int deleteFeatureDefintion = 1;
		
		removeProductFeatureDefinition.setLong(++i, externalId);
		removeProductFeatureDefinition.setInt(++i, deleteFeatureDefintion);
		
		removeProductFeatureDefinition.setNull(++i, Types.VARCHAR);
		removeProductFeatureDefinition.setNull(++i, Types.VARCHAR);
		removeProductFeatureDefinition.setNull(++i, Types.NUMERIC);
		removeProductFeatureDefinition.setNull(++i, Types.NUMERIC);
		removeProductFeatureDefinition.setNull(++i, Types.DOUBLE);
		removeProductFeatureDefinition.setNull(++i, Types.NUMERIC);
		removeProductFeatureDefinition.setNull(++i, Types.NUMERIC);
		removeProductFeatureDefinition.setNull(++i, Types.NUMERIC);
		removeProductFeatureDefinition.setNull(++i, Types.NUMERIC);
		
		removeProductFeatureDefinition.registerOutParameter(12, Types.BIGINT);
		removeProductFeatureDefinition.registerOutParameter(13, Types.BIGINT);
		removeProductFeatureDefinition.registerOutParameter(14, Types.BIGINT);	
	}
	
	
	/**
	 * Fills the %s slot of the template so its subquery is limited to one product index; the group
	 * variant below limits it to a group index instead.
	 */
	private static String getRemoveFeatureToProductAssignementSql()
	{
		return String.format(removeFeatureAssignementSql, "and t.sArtIndex = :productIndex");
	}
	
	private static String getRemoveFeatureToGroupAssignementSql()
	{
		return String.format(removeFeatureAssignementSql, "and t.sGrIndex = :groupIndex");
	}
	
	private StoredProc removeProductFeatureValueProc;
	private StoredProc removeProductFeatureDefinition;
	protected ISession session;
	private NamedFieldQuery removeFeatureToProductAssignementQuery;
	private NamedFieldQuery removeFeatureToGroupAssignementQuery;
	
	private static final int defintionRemovalFeatureClassValueReturnId = 12;
	private static final int defintionRemovalRenamedNumberValueReturnId = 13;
	private static final int defintionRemovalStatusValueReturnId = 14;
	
	/**
	 * The subquery pairs every Towar row that passes the %s filter with each class named
	 * :featureName, and all cechaTowaru rows matching any such pair are deleted, including those
	 * of several classes that share the name.
	 */
	private static final String removeFeatureAssignementSql = (
			"\n delete" +
			"\n \tcechaTowaru ct" +
			"\n where" +
			"\n (ct.lTowarRef, ct.lCechaTowKlasaRef) in" +
			"\n (" +
			"\n \tselect" +
			"\n \t\tt.lTowarRef" +
			"\n \t\t, ctk.lCechaTowKlasaRef" +
			"\n \tfrom" +
			"\n \t\tTowar t," +
			"\n \t\tcechaTowKlasa ctk" +
			"\n \twhere" +
			"\n \t\tctk.sNazwa = :featureName" +
			"\n \t\t%s" +
			"\n )"
	);
	
	/**
	 * Maps a feed type to its deleter; initializeDeleters fills it during init.
	 */
	private Map<String, IObjectDeleter> objectDeleters = new HashMap<String, BaseProductFeatureObjectDeletionWriter.IObjectDeleter>();
	
	/**
	 * Receives the entity's global id string, which each deleter parses in its own format.
	 */
	public interface IObjectDeleter
	{
		public void deleteObject(String id) throws SQLException;
	}
}
