/*
 * Appends one DocumentHeaderInfo to a caller-owned list for each documentheaderinfo element. A
 * single bean receives the field values; when the element ends, a clone is added and the bean is
 * cleared.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.DocumentHeaderInfo;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class DocumentHeaderInfoHandler implements INodeHandler {

	/**
	 * Caller-owned list, filled in place.
	 */
	private final List<DocumentHeaderInfo> documentHeaderInfos;

	public DocumentHeaderInfoHandler(List<DocumentHeaderInfo> documentHeaderInfos) {
		this.documentHeaderInfos = documentHeaderInfos;
	}

	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, documentHeaderInfo);

	}

	private final DocumentHeaderInfo documentHeaderInfo = new DocumentHeaderInfo();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) {
	}

	@Override
	public void onStart(Attributes attributes) {
	}

	@Override
	public void onEnd() throws Exception {
		// A clone is added because the bean is cleared and reused immediately afterwards.
		documentHeaderInfos.add((DocumentHeaderInfo) documentHeaderInfo.clone());
		documentHeaderInfo.clear();
	}
}
