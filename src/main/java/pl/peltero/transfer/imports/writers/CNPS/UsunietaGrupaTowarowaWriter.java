/*
 * Deletes a product group from the towar table during an import, but only when a probe query finds
 * no other towar row under the group's index. Any failure of the delete is logged as a warning
 * instead of being thrown. init must run first: it binds the import's session and builds both
 * queries, write reuses them for every entity, and close releases them.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.SQLException;

import pl.peltero.business.towar.TowarCode;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GrupaTowarowa;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class UsunietaGrupaTowarowaWriter implements IEntityWriter {
	private Import imp;
	private ISession session;
	private NamedFieldQuery selectSubItems;
	private NamedFieldQuery deleteGroup;
	
	@Override
	public void init(Import imp) throws Exception {
		session = imp.getSession();
		this.imp = imp;
		selectSubItems = session.createNamedFieldQuery("select * from towar where byCode > :byCode "
				+ " and sGrIndex like :sGrIndex || '%' and rownum = 1");
		deleteGroup = session.createNamedFieldQuery("delete from towar where  sGrIndex = :sGrIndex");
	}

	@Override
	public void write(Object entity) throws Exception {
		GrupaTowarowa group = (GrupaTowarowa) entity;
		String grIndex = group.getSgrindex();
		selectSubItems.setInt("byCode", TowarCode.getByGrIndex(grIndex));
		selectSubItems.setString("sGrIndex", grIndex);
		// The rownum = 1 limit means the probe fetches at most one row. Any row found means the
		// group still has items, so the delete is skipped and a warning is logged in the else
		// branch.
		if (!selectSubItems.executeQuery().next()) {
			try {
				deleteGroup.setString("sGrIndex", grIndex);
				deleteGroup.executeQueryObsolete();
			}catch(SQLException e) {
				// ORA-02291 / ORA-02292: naruszenie więzów integralności
				if (e.getErrorCode() == 2291 || e.getErrorCode() == 2292) {
					imp.getLogger().logWarning("Nie można usunąć grupy "+grIndex+". W bazie istnieją dane powiązane z tą grupą.");
				}else {
					imp.getLogger().logWarning("Nie można usunąć grupy "+grIndex+". "+e.getMessage());
				}
			}catch(Exception e) {
				imp.getLogger().logWarning("Nie można usunąć grupy "+grIndex+". "+e.getMessage());
			}
		}else {
			imp.getLogger().logWarning("Nie można usunąć grupy "+grIndex+". Grupa nie jest pusta.");
		}	
	}
	
	@Override
	public void close() throws Exception {
		selectSubItems.close();
		deleteGroup.close();
	}
	
}
