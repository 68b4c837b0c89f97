/*
 * Specialises the shared PLU container for this import: for each PLU row it also reads the status
 * and the local flag from the database. On top of the base checks it rejects PLUs whose status
 * maps to USUNIETE. Depending on import parameters it also rejects weight PLUs (kind W or C) and
 * generated ones (kind G).
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.business.towar.PluStatus;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.transfer.imports.entities.Plu;
import pl.peltero.transfer.imports.writers.common.BaseDBPluContainer;
import pl.peltero.transfer.imports.writers.common.IQueryPluHelper;
import pl.peltero.transfer.imports.writers.common.Product.Parameters;

public class DBPluContainer extends BaseDBPluContainer {
	public DBPluContainer(List<Plu> pluList, Parameters parameters, IQueryPluHelper q) throws SQLException {
		super(pluList, parameters, q);
	}
	
	protected void readAdditionalPluFields(Plu dbPlu, BoxingResultSet rs) throws SQLException {
		super.readAdditionalPluFields(dbPlu, rs);
		dbPlu.setBystatus(rs.getInt("byStatus"));
		// bLokalne is stored as an integer, and any non-zero value counts as true.
		dbPlu.setBlokalne(rs.getInt("bLokalne")!=0);		
	}
	
	protected boolean validatePlu(Plu dbPlu, Parameters parameters) {
		// The base checks run first, and a PLU they reject is not checked any further.
		if (!super.validatePlu(dbPlu, parameters)) return false;
		if (PluStatus.getPluStatus(dbPlu.getBystatus()) == PluStatus.USUNIETE) return false;
		if (parameters.getBoolean("Ignorowanie PLU wagowych") && 
		(
			(dbPlu.getPluKind() == 'W') ||
			(dbPlu.getPluKind() == 'C')
		)) return false;
		if (parameters.getBoolean("Ignorowanie PLU generowanych") && 
		(
			(dbPlu.getPluKind() == 'G')
		)) return false;
		return true;
	}	
}
