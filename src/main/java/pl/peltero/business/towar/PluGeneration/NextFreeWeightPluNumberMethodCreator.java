/*
 * Supplies the lookup for weighted categories. It fixes the mask's prefix and number-field width
 * when it is created, and passes both to the DAO's nextFreeWeightPluNumber on each call.
 */
package pl.peltero.business.towar.PluGeneration;

import java.sql.SQLException;

import pl.peltero.business.barcode.ean.PluMask;
import pl.peltero.transfer.imports.writers.common.PLU.IPluDao;

public class NextFreeWeightPluNumberMethodCreator implements INextFreePluNumberMethodCreator {
	
	private class NextFreeWeightPluNumberMethod implements INextFreePluNumberMethod {
		
		private final String pluPrefix;
		private final int pluDigitCount;
		
		private NextFreeWeightPluNumberMethod(String pluPrefix, int pluDigitCount) {
			this.pluPrefix = pluPrefix;
			this.pluDigitCount = pluDigitCount;
		}
		
		public Integer call(IPluDao pluDao, int searchFrom) throws SQLException {
		
			Integer res = null;
			try {
				res = pluDao.nextFreeWeightPluNumber(pluPrefix, pluDigitCount, searchFrom);
			} catch (SQLException e) {
				// As in the plain lookup, error code 20997 gives null and other SQL errors
				// propagate.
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
		// The digit count is the width of the mask's N field, so the DAO search is limited to
		// numbers of that width alongside the prefix.
		int digitCount = mask.getNField().getWidth();
		return new NextFreeWeightPluNumberMethod(mask.getPrefix(), digitCount);
	}
}
