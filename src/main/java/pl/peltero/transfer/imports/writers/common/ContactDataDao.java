/*
 * Replaces a contractor's imported contact rows in the ContactData table, keeping rows flagged as
 * local. updateContactData first deletes every row for the contractor whose LocalContact is 0. It
 * then inserts either the entity's explicit contact list or, when that list is empty, rows built
 * from its fixed phone, fax and e-mail fields. Both prepared queries are created once in the
 * constructor and reused for every store, so callers must call close when finished.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.peltero.business.firma.ContactDataType;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.ContactInfo;
import pl.peltero.transfer.imports.entities.Firma;

public class ContactDataDao implements AutoCloseable {

  /**
   * Parameters bound on this query stay set between executions, so the company id and description
   * are bound once per batch rather than once per row.
   */
  private NamedFieldQuery insertContactDataQuery;
  private NamedFieldQuery deleteContactDataQuery;

  public ContactDataDao(ISession session) throws SQLException {
    insertContactDataQuery =
        session.createNamedFieldQuery("\n INSERT INTO ContactData"
            + "\n (ContactDataId, ContractorId, ContactDataType, Data, Description, DefaultContact, LocalContact)"
            + "\n VALUES"
            + "\n (newref(), :companyId, :dataType, :dataValue, :description, :defaultContact, 0)");
    // Only rows with LocalContact = 0 are removed, and every insert here writes LocalContact 0, so
    // a repeated import replaces its own rows and leaves locally entered ones alone.
    deleteContactDataQuery =
        session.createNamedFieldQuery("\n DELETE ContactData WHERE ContractorId = :companyId and LocalContact = 0");
  }

  @Override
  public void close() throws SQLException {
    ResourceCloser.close(insertContactDataQuery);
    ResourceCloser.close(deleteContactDataQuery);
  }

  /**
   * The delete runs before either insert path, so the contractor never keeps a mix of old and new
   * imported rows. An empty contact list is taken to mean the legacy flat fields should be used
   * instead.
   */
  public void updateContactData(Firma store) throws SQLException {
    deleteContactData(store.getLfirmaref().intValue());

    if (store.getContactdata().isEmpty()) {
      List<String> phoneNumbers = getPhoneNumbers(store);
      List<String> faxes = getFaxes(store);
      List<String> emails = getEmails(store);
      addContactData(store.getLfirmaref().intValue(), phoneNumbers, faxes, emails);
    } else {
      insertContactData(store.getLfirmaref().intValue(), store.getContactdata());
    }
  }

  /**
   * Collects up to five phone numbers in slot order, skipping null slots. Blank strings are kept.
   */
  private List<String> getPhoneNumbers(Firma store) {
    List<String> phoneNumbers = new ArrayList<>();
    addIfNotNull(phoneNumbers, store.getStel1());
    addIfNotNull(phoneNumbers, store.getStel2());
    addIfNotNull(phoneNumbers, store.getStel3());
    addIfNotNull(phoneNumbers, store.getStel4());
    addIfNotNull(phoneNumbers, store.getStel5());
    return phoneNumbers;
  }

  private List<String> getFaxes(Firma store) {
    List<String> faxes = new ArrayList<>();
    addIfNotNull(faxes, store.getSfax());
    addIfNotNull(faxes, store.getSfax2());
    addIfNotNull(faxes, store.getSfax3());
    addIfNotNull(faxes, store.getSfax4());
    addIfNotNull(faxes, store.getSfax5());
    return faxes;
  }

  private List<String> getEmails(Firma store) {
    List<String> emails = new ArrayList<>();
    addIfNotNull(emails, store.getSemail());
    return emails;
  }

  /**
   * Only null is filtered. Any non-null value, including whitespace, becomes a row.
   */
  private void addIfNotNull(List<String> list, String item) {
    if (item != null) {
      list.add(item);
    }
  }

  /**
   * Within each type, the first inserted value is marked as the default contact and the rest are
   * not. For example, two phones, no fax and one e-mail give phone one with flag 1, phone two with
   * 0, and the e-mail with 1. The flag is reset to true before each type's loop, so one type's
   * defaults do not depend on another type's.
   */
  private void addContactData(int companyId, List<String> phoneNumbers, List<String> faxes, List<String> emails)
      throws SQLException {

    insertContactDataQuery.setInt("companyId", companyId);
    insertContactDataQuery.setString("description", "");
    insertContactDataQuery.setInt("defaultContact", 1);//default is true for first insert

    for (String number : phoneNumbers) {
      insertContactDataQuery.setInt("dataType", ContactDataType.PHONE_NUMBER.type());
      insertContactDataQuery.setString("dataValue", number);
      insertContactDataQuery.execute();
      insertContactDataQuery.setInt("defaultContact", 0);
    }

    insertContactDataQuery.setBoolean("defaultContact", true);
    for (String number : faxes) {
      insertContactDataQuery.setInt("dataType", ContactDataType.FAX.type());
      insertContactDataQuery.setString("dataValue", number);
      insertContactDataQuery.execute();
      insertContactDataQuery.setInt("defaultContact", 0);
    }

    insertContactDataQuery.setBoolean("defaultContact", true);
    for (String email : emails) {
      insertContactDataQuery.setInt("dataType", ContactDataType.EMAIL.type());
      insertContactDataQuery.setString("dataValue", email);
      insertContactDataQuery.execute();
      insertContactDataQuery.setInt("defaultContact", 0);
    }
  }

  private void deleteContactData(int companyId) throws SQLException {
    deleteContactDataQuery.setInt("companyId", companyId);
    deleteContactDataQuery.execute();
  }

  /**
   * Each item supplies its own type, value, description and default flag, so nothing is inferred
   * here, and several defaults per type are stored as given.
   */
  private void insertContactData(int companyId, List<ContactInfo> contactData) throws SQLException {
    insertContactDataQuery.setInt("companyId", companyId);
    for (ContactInfo contactInfo : contactData) {
      insertContactDataQuery.setInt("dataType", contactInfo.getType());
      insertContactDataQuery.setString("dataValue", contactInfo.getValue());
      insertContactDataQuery.setString("description", contactInfo.getDescription());
      insertContactDataQuery.setInt("defaultContact", contactInfo.getDefaultcontact() ? 1 : 0);
      insertContactDataQuery.execute();
    }
  }
}
