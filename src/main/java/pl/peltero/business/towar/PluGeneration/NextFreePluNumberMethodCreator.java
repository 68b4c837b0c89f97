/*
 * Supplies the plain lookup, which ignores the mask and asks the DAO's nextFreePluNumber.
 */
package pl.peltero.business.towar.PluGeneration;

import java.sql.SQLException;

import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;

public class NextFreePluNumberMethodCreator implements INextFreePluNumberMethodCreator {
	
	private class NextFreePluNumberMethod implements INextFreePluNumberMethod {
		
		public Integer call(IPluDao pluDao, int searchFrom) throws SQLException {
		
			Integer res = null;
			try {
				res = pluDao.nextFreePluNumber(searchFrom);
			} catch (SQLException e) {
				// The DAO error code 20997 becomes a null result instead of an exception; any
				// other SQLException is rethrown unchanged.
				if (e.getErrorCode() == 20997) {
					res = null;
				} else {
					throw e;
				}
			}
			return res;
		}
	}

	public INextFreePluNumberMethod nextFreePluNumberMethod(PluMask mask) {
		return new NextFreePluNumberMethod();
	}
}
