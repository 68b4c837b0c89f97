/*
 * Applies imported product status changes to StatusChange. For each entity, write resolves the
 * product id from its article index through the import's product lookup, and unknown indexes are
 * only logged as warnings. A change flagged deleted removes the row for that product and change
 * date. Any other change is merged on the same pair, setting the status and resetting applied to
 * 0.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import org.xml.sax.SAXException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.StatusChange;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public class StatusChangeWriter implements IEntityWriter {

	@Override
	public void init(Import imp) throws Exception {

		this.imp = imp;
		mergeStatusChangeStmt = imp.getSession().createNamedFieldQuery(getMergeStatusChangeStmt());
		deleteStatusChangeStmt = imp.getSession().createNamedFieldQuery(getDeleteStatusChangeStmt());
		productLookup = imp.getImportFromHqProductLookup();
	}

	@Override
	public void write(Object entity) throws Exception {

		StatusChange statusChange = null;

		try {
			statusChange = (StatusChange) entity;

		} catch (ClassCastException e) {
			// A wrong entity type is turned into a SAXException carrying the cast message.
			throw new SAXException( "[StatusChangeWriter::write]: Pr\u00f3ba " +
				"zrzutowania encji do typu 'StatusChange' nie powiod\u0142a si\u0119! - " +
				e.getMessage());
			
		}
		
		statusChange.setLtowarref(productLookup.tryGetProductId(statusChange.getSartindex()));

		// The looked-up id is stored on the entity itself, and a null id means the index was not
		// found.
		if (statusChange.getLtowarref() != null) {

			if (statusChange.getDeleted() != null && statusChange.getDeleted().intValue() == 1) {

				deleteStatusChangeStmt.setLong("productid", statusChange.getLtowarref());
				// Only the integer part of the converted date is bound, so changes whose converted
				// values differ only in the fraction share one key in both statements.
				deleteStatusChangeStmt.setInt("changedate", DateTime.getTDateTime(statusChange.getChangedate()).intValue());
				deleteStatusChangeStmt.executeQuery();

			} else {
				
				mergeStatusChangeStmt.setLong("productid", statusChange.getLtowarref());
				// The user id and, below, the import time are taken from the import, not from the
				// entity.
				mergeStatusChangeStmt.setLong("userid", imp.getUzytkownikRef());
				mergeStatusChangeStmt.setInt("changedate", DateTime.getTDateTime(statusChange.getChangedate()).intValue());
				mergeStatusChangeStmt.setInt("status", statusChange.getStatus());
				mergeStatusChangeStmt.setDouble("modificationtime", imp.getCzasImportu());
				mergeStatusChangeStmt.executeQuery();

			}

		} else {
			imp.getLogger().logWarning(
					"[StatusChangeWriter] Nie odnaleziono towaru o indeksie "
							+ statusChange.getSartindex());

		}

	}

	@Override
	public void close() throws Exception {

		// Both statements prepared in init are released; the product lookup comes from the import
		// and is not closed here.
		mergeStatusChangeStmt.close();
		deleteStatusChangeStmt.close();
	}
	
	private Import imp = null;
	
	private NamedFieldQuery mergeStatusChangeStmt;
	private NamedFieldQuery deleteStatusChangeStmt;
	private ImportFromHqProductLookup productLookup;

	private static String getMergeStatusChangeStmt(){
		
		StringBuilder stmt = new StringBuilder();
		
		stmt.append("\n\tmerge into\n");
		stmt.append("\t\tStatusChange sc\n");
		stmt.append("\tusing\n");
		stmt.append("\t\t(select :productid productid, :changedate changedate from dual) d\n");
		stmt.append("\ton (sc.productid = d.productid and sc.changedate = d.changedate)\n");
		// An existing row keeps its id and user id; only status, applied and modification time
		// change.
		stmt.append("\twhen matched then\n");
		stmt.append("\t\tupdate set status = :status\n");
		stmt.append("\t\t\t, applied = 0\n");
		stmt.append("\t\t\t, modificationtime = :modificationtime\n");
		stmt.append("\twhen not matched then\n");
		stmt.append("\t\tinsert\n");
		stmt.append("\t\t\t(statuschangeid, userid, productid, changedate, status, applied, modificationtime)\n");
		stmt.append("\t\tvalues\n");
		stmt.append("\t\t\t(newref, :userid, :productid, :changedate, :status, 0, :modificationtime)");

		return stmt.toString();
	}

	private static String getDeleteStatusChangeStmt(){
		
		StringBuilder stmt = new StringBuilder();
		
		stmt.append("\n\tdelete from\n");
		stmt.append("\t\tStatusChange sc\n");
		stmt.append("\twhere\n");
		stmt.append("\t\tsc.productid = :productid and sc.changedate = :changedate");

		return stmt.toString();
	}
	
}
