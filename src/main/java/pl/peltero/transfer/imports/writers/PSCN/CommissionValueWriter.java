/*
 * Upserts commission values for the importing shop into the CommissionValue table through one
 * prepared MERGE, reused for every entity. Each value names its commission group either by GUID,
 * resolved through CommissionGroupLookup, or carries a product index with a group id already set.
 * Rows are keyed by shop, group, date and product index. A match updates the commission and sale
 * values; otherwise a new row is inserted.
 */
package pl.peltero.transfer.imports.writers.PSCN;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.CommissionValue;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.CommissionGroupLookup;

public class CommissionValueWriter implements IEntityWriter {
	private Import imp;
	private CommissionGroupLookup commissionGroupLookup;
	private NamedFieldQuery merge;
	
	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		commissionGroupLookup = new CommissionGroupLookup(imp.getSession());
		merge = imp.getSession().createNamedFieldQuery(getMergeStmt());
	}

	@Override
	public void write(Object entity) throws Exception {
		final CommissionValue commissionValue = (CommissionValue) entity;
		
		// Exactly one of guid and sartindex must be present; both null or both set is rejected
		// before anything is bound.
		if(commissionValue.getGuid() == null && commissionValue.getSartindex() == null)
			throw new RuntimeException("Commission has no guid and no product index");
		if(commissionValue.getGuid() != null && commissionValue.getSartindex() != null)
			throw new RuntimeException("Commission has guid and product index");
		
		// When a product index is given instead of a GUID, the group id already on the entity is
		// used as is.
		if(commissionValue.getGuid() != null) {
			final Long commissionGroupId = commissionGroupLookup.getLong(commissionValue.getGuid());
			if(commissionGroupId == null)
				throw new RuntimeException("Commission group with guid: "+commissionValue.getGuid()+" not found");
			commissionValue.setCommissiongroupid(commissionGroupId);
		}
		
		merge.setLong("shopId", imp.getSourceFirmaRef());
		merge.setLong("commissionGroupId", commissionValue.getCommissiongroupid());
		// The converted date is truncated to its integer part, so values that differ only in time
		// of day hit the same row.
		merge.setInt("commissionDate", DateTime.getTDateTime(commissionValue.getDate()).intValue());
		merge.setDouble("commissionValue", commissionValue.getCommissionvalue());
		merge.setDouble("saleValue", commissionValue.getSalevalue());
		merge.setString("sArtIndex", commissionValue.getSartindex());

		merge.execute();
	}

	@Override
	public void close() throws Exception {
		// close releases both the lookup and the statement, so write must not run after it.
		ResourceCloser.close(commissionGroupLookup);
		ResourceCloser.close(merge);
	}
	
	/**
	 * Insert values are positional and must follow the table's column order. A null sArtIndex
	 * matches a null one.
	 */
	private String getMergeStmt() {
		// The id column takes the next CommissionSequence value, so only new rows consume a
		// sequence number.
		return 
			"merge into CommissionValue cv\n"
		+	"using\n"
		+	"(\n"
		+	"	select\n"
		+	"		:shopId shopId\n"
		+	"		, :commissionGroupId commissionGroupId\n"
		+	"		, :commissionDate commissionDate\n"
		+	"		, :commissionValue commissionValue\n"
		+	"		, :saleValue saleValue\n"
		+	"		, :sArtIndex sArtIndex\n"
		+	"	from dual\n"
		+	") dataset\n"
		+	"on\n"
		+	"(\n"
		+	"	cv.commissionGroupId = dataset.commissionGroupId\n"
		+	"	and cv.shopId = dataset.shopId\n"
		+	"	and cv.commissionDate = dataset.commissionDate\n"
		+	"	and ((cv.sArtIndex = dataset.sArtIndex and dataset.sArtIndex is not null) or (cv.sArtIndex is null and dataset.sArtIndex is null))\n"
		+	")\n"
		+	"when matched then update set\n"
		+	"	cv.commissionValue = dataset.commissionValue\n"
		+	"	, cv.saleValue = dataset.saleValue\n"
		+	"when not matched then insert values(\n"
		+	"	CommissionSequence.nextval\n"
		+	"	, dataset.shopId\n"
		+	"	, dataset.commissionGroupId\n"
		+	"	, dataset.commissionDate\n"
		+	"	, dataset.commissionValue\n"
		+	"	, dataset.saleValue\n"
		+	"	, dataset.sArtIndex\n"
		+	")";
	}
}
