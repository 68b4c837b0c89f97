/*
 * Collects position infos into a list supplied by the caller; in PozycjaHandler that list is the
 * working position's own list. Each info node's fields are bound onto one reused
 * ReceiptPositionInfo, and onEnd appends a clone of it and then clears it for the next node.
 */
package pl.peltero.transfer.imports.handlers.receipts;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.receipts.ReceiptPositionInfo;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class ReceiptPositionInfoHandler implements INodeHandler {

	private final List<ReceiptPositionInfo> receiptposinfos;
	private final ReceiptPositionInfo receiptposinfo = new ReceiptPositionInfo();
	
	public ReceiptPositionInfoHandler(List<ReceiptPositionInfo> receiptposinfos) {
		this.receiptposinfos = receiptposinfos;
	}

	@Override
	public void onEnd() throws Exception {
		// Stores the clone() result because the working object is cleared right after and reused.
		receiptposinfos.add((ReceiptPositionInfo) receiptposinfo.clone());
		
		receiptposinfo.clear();
	}

	@Override
	public void onStart(Attributes atts) {
		
	}
	
	@Override
	public void registerFields(IFieldRegisterer fields) {
		BeanSetter.registerAllFields(fields, receiptposinfo);
	}

	@Override
	public void registerNodeHandlers(IHandlerRegisterer handlers) {
		
	}

}
