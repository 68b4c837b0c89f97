/*
 * Appends one DocumentPositionInfo to a caller-owned list for each handled element. Field values
 * go into a single reused bean; when the element ends, a clone is added and the bean is cleared so
 * the next element starts empty.
 */
package pl.peltero.transfer.imports.handlers.dokument;

import java.util.List;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.entities.dokument.DocumentPositionInfo;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;

public class DocumentPositionInfoHandler implements INodeHandler {

	/**
	 * Owned by the caller; only appended to.
	 */
	private final List<DocumentPositionInfo> documentPositionInfos;

	public DocumentPositionInfoHandler(List<DocumentPositionInfo> documentPositionInfos) {
		this.documentPositionInfos = documentPositionInfos;
	}

	@Override
	public void registerFields(IFieldRegisterer setter) {
		BeanSetter.registerAllFields(setter, documentPositionInfo);
	}

	private final DocumentPositionInfo documentPositionInfo = new DocumentPositionInfo();

	@Override
	public void registerNodeHandlers(IHandlerRegisterer setter) {
	}

	@Override
	public void onStart(Attributes attributes) {
	}

	@Override
	public void onEnd() throws Exception {
		// Cloning is required because the same bean is reused for every element.
		documentPositionInfos.add((DocumentPositionInfo) documentPositionInfo.clone());
		documentPositionInfo.clear();

	}
}
