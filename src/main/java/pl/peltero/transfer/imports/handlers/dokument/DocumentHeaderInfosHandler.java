/*
 * Container handler for the documentheaderinfos element. It has no fields of its own and passes
 * each documentheaderinfo child to a DocumentHeaderInfoHandler that appends to the same
 * caller-supplied list.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;

public class DocumentHeaderInfosHandler implements INodeHandler{

	  public DocumentHeaderInfosHandler(List<DocumentHeaderInfo> documentHeaderInfos) {
		this.documentheaderinfos = documentHeaderInfos;
	}

	@Override
	public void registerFields(IFieldRegisterer setter) {
	}

	private List<DocumentHeaderInfo> documentheaderinfos;

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) throws Exception {
		// Passes the caller's list through, so items land directly in the owning object's list.
		setter.register("documentheaderinfo", new DocumentHeaderInfoHandler(this.documentheaderinfos));
	}

	@Override
	public void onStart(Attributes attributes) {
	}

	@Override
	public void onEnd() {
	}
}
