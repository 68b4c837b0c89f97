/*
 * Disposable DAO contract that is given a DocumentCreator, lists Kwzm positions and writes a list
 * of them back.
 */
package pl.peltero.business.document.commit.dao;

import java.util.List;

import pl.peltero.business.document.commit.entities.Kwzm;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.common.IDisposable;

public interface IKwzmDao extends IDisposable {

    void assignDocumentCreator(DocumentCreator creator);

    void updateKwzmPositions(List<Kwzm> kwzmPositions);

    List<Kwzm> getPositions();

}
