/*
 * Builds a DocumentInfo with nested positions. Document fields go into documentInfo, each position
 * node fills a reused DocumentPositionInfo, and each position_info in position_info_list adds a
 * DocumentPositionInfoValue to that position. Values are added to the current position before the
 * position is cloned into documentInfo. The whole document is written on save and cleared
 * afterwards.
 */
package pl.peltero.transfer.imports.handlers;

import org.xml.sax.Attributes;

import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentPositionInfo;
import pl.peltero.transfer.imports.entities.dokument.XNPS.DocumentPositionInfoValue;
import pl.peltero.transfer.imports.parser.interfaces.IFieldRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.IHandlerRegisterer;
import pl.peltero.transfer.imports.parser.interfaces.INodeHandler;
import pl.peltero.transfer.imports.parser.setters.BeanSetter;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DocumentInfoHandler extends BaseEntityHandler {

  public class DocumentPositionInfoHandler implements INodeHandler {
    DocumentPositionInfo position;
    DocumentPositionInfoValue infoValue = new DocumentPositionInfoValue();
    public DocumentPositionInfoHandler(DocumentPositionInfo position){
      this.position = position;
    }

    public void registerFields(IFieldRegisterer fields) {
      BeanSetter.registerAllFields(fields, infoValue);      
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers) {
      
    }

    public void onStart(Attributes atts) {
    }

    /**
     * Adds a clone to the shared position object, the same instance DocumentPositionHandler later
     * clones into the document.
     */
    public void onEnd() throws Exception {
      position.getValues().add((DocumentPositionInfoValue)infoValue.clone());
      infoValue.clear();
    }
    
  }
  
  public class DocumentPositionHandler implements INodeHandler {

    private DocumentPositionInfo position = new DocumentPositionInfo();

    public DocumentPositionHandler() {
    }

    public void registerFields(IFieldRegisterer fields) {
      BeanSetter.registerAllFields(fields, position);
    }

    public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
      // The inner handler receives this handler's own position, so values land in the position
      // that is being built.
      handlers.register("position_info_list", new SimpleListHandler("position_info", new DocumentPositionInfoHandler(position)));
    }

    public void onStart(Attributes atts) {
    }

    public void onEnd() throws Exception {
      // Runs after all position_info values of this position were added; clear() then readies the
      // bean for the next position.
      documentInfo.getPositions().add((DocumentPositionInfo)position.clone());
      position.clear();
    }
  }

  private DocumentInfo documentInfo = new DocumentInfo();

  public DocumentInfoHandler(IEntityWriter entityWriter, Import imp) {
    super(entityWriter, imp);
    // Starts from the cleared state that onClearEntity leaves after each entity.
    onClearEntity();
  }

  public void registerFields(IFieldRegisterer fields) {
    BeanSetter.registerAllFields(fields, documentInfo);
  }

  public void registerNodeHandlers(IHandlerRegisterer handlers) throws Exception {
    handlers.register("positions", new SimpleListHandler("position", new DocumentPositionHandler()));
  }

  public void onSaveEntity() throws Exception {
    entityWriter.write(documentInfo);
  }

  public void onClearEntity() {
    documentInfo.clear();
  }
}
