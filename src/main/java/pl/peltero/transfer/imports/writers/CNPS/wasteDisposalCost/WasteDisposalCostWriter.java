/*
 * Collects waste-disposal costs during an import and writes them to the database just before each
 * commit. write filters and prepares each entity and queues a copy. beforeCommit, reached through
 * the commit observer registered in init, flushes the queue through WasteDisposalCostMgr. init
 * must run before write or close, since close releases the manager and unregisters the observer.
 */
package pl.peltero.transfer.imports.writers.CNPS.wasteDisposalCost;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.ICommitObserver;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.WasteDisposalCost;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;
import pl.peltero.transfer.imports.writers.common.lookups.product.StandardProductLookupData;

public class WasteDisposalCostWriter implements IEntityWriter, ICommitObserver {

	private WasteDisposalCostMgr mgr;
	private List<WasteDisposalCost> conditions = new LinkedList<WasteDisposalCost>();
	private ImportFromHqProductLookup productLookup;
	private Import imp;
	
	@Override
	public void close() throws Exception {
		mgr.destroy();
		conditions.clear();
		imp.getImportController().unregisterCommitObserver(this);
	}

	@Override
	public void init(Import imp) throws Exception {
		mgr = new WasteDisposalCostMgr(imp.getSession());
		productLookup = imp.getImportFromHqProductLookup();
		this.imp = imp;
		imp.getImportController().registerCommitObserver(this);
	}

	@Override
	public void write(Object entity) throws Exception {
		WasteDisposalCost wdc = (WasteDisposalCost) entity;
		Date today = DateTime.trimDate(new Date());
		// An entry whose end date lies before today's midnight is dropped; one ending today is
		// kept.
		if(wdc.getEnddate().before(today)) return;
		StandardProductLookupData product = (StandardProductLookupData) productLookup.lookupOrCreate(wdc.getSartindex());
		wdc.setProductid(product.getLtowarref());
		// A begin date in the past moves to the current moment, time of day included, not to
		// midnight.
		if(wdc.getBegindate().before(today)) wdc.setBegindate(new Date());
		conditions.add((WasteDisposalCost) wdc.clone());
	}

	@Override
	public void afterCommit() {}

	@Override
	public void beforeCommit() throws Exception {
		// All removals run before any insert, so two queued entries for one product don't delete
		// each other's freshly inserted rows.
		for(WasteDisposalCost wdc : conditions)
			mgr.removeAllFrom(wdc, new Date());
		for(WasteDisposalCost wdc : conditions)
			mgr.insert(wdc);
		conditions.clear();
	}
}
