/*
 * Adds one batched merge to the feature-value lookups of BaseFeatureValueWriter, which assigns a
 * feature value to a product in CECHATOWARU, for subclasses to bind and add. init must run before
 * any assignment so the statement exists. close releases the parent's DAO and caches, then sends
 * any pending batch, and only then closes the statement.
 */
package pl.peltero.transfer.imports.writers.common.ProductFeatures;

import java.util.HashSet;
import java.util.Set;

import pl.peltero.db.PreparedBatchQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.writers.IDatabaseStatsAwareEntityWriter;

public abstract class BaseFeatureValueAssignementWriter extends BaseFeatureValueWriter implements IDatabaseStatsAwareEntityWriter
{
	@Override
	public void init(Import imp) throws Exception 
	{
		super.init(imp);
		insertFeatureValueAssignmentQuery = session.createPreparedBatchQuery(insertFeatureValueAssignmentSql);
		insertFeatureValueAssignmentQuery.setExecuteBatch(1);
	}

	@Override
	public void close() throws Exception 
	{
		super.close();
		// The pending rows are sent before the statement is closed; super.close only frees the DAO
		// and caches, so this statement is still open here.
		insertFeatureValueAssignmentQuery.sendBatch();
		ResourceCloser.close(insertFeatureValueAssignmentQuery);
	}

	@Override
	public Set<String> getModifiedTables()
	{
		Set<String> tables = new HashSet<String>();
		
		tables.add("cechatowaru");
		
		return tables;
	}
	
	protected PreparedBatchQuery insertFeatureValueAssignmentQuery = null;
	/**
	 * The merge is keyed on product and feature class: a repeated assignment for the same pair
	 * updates lCechaTowWartoscRef instead of inserting another row, e.g. product 10 with class 4
	 * set to value 7 and later to value 8 keeps the row with value 8.
	 */
	private static final String insertFeatureValueAssignmentSql = (
			"\n \tmerge into" +
			"\n \t\tCECHATOWARU ct" +
			"\n \tusing" +
			"\n \t(" +
			"\n \t\tselect" +
			"\n \t\t\t:featureClassId lCechaTowKlasaRef" +
			"\n \t\t\t, :featureValueId lCechaTowWartoscRef" +
			"\n \t\t\t, :productId lTowarRef" +
			"\n \t\tfrom" +
			"\n \t\t\tdual" +
			"\n \t) nct" +
			"\n \ton (ct.lTowarRef = nct.lTowarRef and ct.lCechaTowKlasaRef = nct.lCechaTowKlasaRef)" +
			"\n \twhen matched then" +
			"\n \t\tupdate set ct.lCechaTowWartoscRef = nct.lCechaTowWartoscRef" +
			"\n \twhen not matched then" +
			"\n \t\tinsert (lCechaTowKlasaRef, lCechaTowWartoscRef, ltowarRef)" +
			"\n \t\tvalues (nct.lCechaTowKlasaRef, nct.lCechaTowWartoscRef, nct.ltowarRef)"
	);
}
