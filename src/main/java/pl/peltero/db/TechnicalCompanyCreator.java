/*
 * Inserts placeholder company rows for technical users, each with a unique short name built from a
 * sequence. The constructor takes the session from the Import and prepares a FirmInserter and a
 * sequence query. createTechnicalCompany can then be called repeatedly, and close releases both.
 */
package pl.peltero.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.IAutoCloseable;
import pl.peltero.business.firma.TypFirmy;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Firma;
import pl.peltero.transfer.imports.writers.PSCN.firm.FirmInserter;

/**
 * Tworzy firmy techniczne w bazie.
 */
public class TechnicalCompanyCreator implements IAutoCloseable {

  private NamedFieldQuery qrySelectNewId = null;
  private FirmInserter firmInserter;
  private Import imp;
  private ISession session = null;

  public TechnicalCompanyCreator(Import imp) throws SQLException {
    this.imp = imp;
    session = imp.getSession();
    firmInserter = new FirmInserter(imp.getSession());
    qrySelectNewId = session.createNamedFieldQueryObsolete("select CompanyShortNameSequenceGetter.nextval id from dual");
  }

  private String createTechnicalUserUniqueShortName() throws SQLException {
    Long sequenceNumber = generateNewId();
    // Pads the number to ten characters with leading spaces, e.g. 42 gives TECHNICZNY followed by
    // eight spaces and then 42.
    return "TECHNICZNY" + String.format("%10d", sequenceNumber);
  }

  public long createTechnicalCompany(String guid, TypFirmy firmType) throws SQLException {
    Firma tech = new Firma();
    tech.setGuid(guid);
    tech.setSnazwa("Użytkownik techniczny");
    tech.setSkrnazwa(createTechnicalUserUniqueShortName());
    tech.setBytypfirmy(firmType.intVal());
    tech.setBystatusaktywnosci(0);
    firmInserter.executeAndFill(tech, imp.getUzytkownikRef(), DateTime.getCurrentTDateTime());
    // Returns the key that executeAndFill left in the entity.
    return tech.getLfirmaref();
  }

  private Long generateNewId() throws SQLException {
    ResultSet rs = qrySelectNewId.executeQueryObsolete();
    // Moves to the one row the sequence select returns before reading its id.
    rs.next();
    return rs.getLong("id");
  }

  @Override
  public void close() {
    try {
      // Closes the inserter before the query; if the first call throws, the second is skipped and
      // the failure is rethrown wrapped in RuntimeException.
      ResourceCloser.close(firmInserter);
      ResourceCloser.close(qrySelectNewId);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
