/*
 * Settles the documents linked to the committed document by passing each settlement the dataset
 * holds for the document id to one SettlementProcessor, in the order the dataset returns them.
 */
package pl.peltero.business.document.commit.actions.settlement;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnEnd;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.entities.Settlement;
import pl.peltero.business.document.commit.misc.doc.settlement.SettlementProcessor;

/**
 * Rozlicza dokumenty powiązane z zatwierdzanym dokumentem.
 */
public final class SettleReferencedDocuments implements IOnEnd {

	@Override
	public void onEnd(DocumentCommitContext c, ICachedDataset datasets) {
		DocumentHeader dh = datasets.getDocumentHeader();	
		
		// One processor, built from the dataset and context, handles every settlement, so whatever
		// state it keeps is shared across the loop.
		SettlementProcessor handler = new SettlementProcessor(datasets, c);		
		
		for (Settlement settlement : datasets.getSettlements(dh.getDokRef()))
			handler.process(settlement);
	}
}
