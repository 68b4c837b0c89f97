/*
 * Disposable DAO contract that is given a DocumentCreator, lists Ppa positions and writes a list
 * of them back.
 */
package pl.peltero.business.document.commit.dao;

import java.util.List;

import pl.peltero.business.document.commit.entities.Ppa;
import pl.peltero.business.document.commit.misc.doc.DocumentCreator;
import pl.peltero.common.IDisposable;

public interface IPpaDao extends IDisposable {

    void assignDocumentCreator(DocumentCreator creator);

    void updatePpaPositions(List<Ppa> ppaPositions);

    List<Ppa> getPositions();

}
