/*
 * Builds 13-character document PLU barcodes from a 4-character prefix, then the next documentPlu
 * sequence value left-padded with zeros, then a control digit from CtrlDigit.
 */
package pl.peltero.db.misc;

import java.sql.SQLException;

import pl.peltero.business.barcode.ean.CtrlDigit;
import pl.peltero.db.ISession;
import pl.peltero.db.SequenceGetter;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;

public final class DocumentPluSequencer implements AutoCloseable {
	
	private static int DOCUMENT_PLU_LENGTH = 13;
	private static int DOCUMENT_PLU_PREFIX_LENGTH = 4;
	
	private SequenceGetter getter;
	
	public DocumentPluSequencer(ISession session) throws SQLException {
		getter = new SequenceGetter(session, "documentPlu");
	}
	
	/**
	 * @param pluPrefix prefix PLU-dokumentu składający się z 4 znaków.
	 * @return kod kreskowy PLU.
	 */
	public String get(String pluPrefix) throws SQLException {
		// The prefix must be non-null and exactly 4 characters, or the length arithmetic below no
		// longer yields 13.
		Assert.assertTrue(pluPrefix != null);
		Assert.assertTrue(pluPrefix.length() == DOCUMENT_PLU_PREFIX_LENGTH);

		// The pad width is 13 - 4 - 1 = 8, which leaves one place for the control digit; for
		// example, prefix 2900 and sequence value 42 give 290000000042 before that digit is
		// appended.
		String plu = pluPrefix +
			StringTools.lpad(
					Long.toString(getter.get()),
					DOCUMENT_PLU_LENGTH - DOCUMENT_PLU_PREFIX_LENGTH - 1,
					'0');
		plu += CtrlDigit.compute(plu);
		return plu;
	}

	/* (non-Javadoc)
	 * @see java.lang.AutoCloseable#close()
	 */
	@Override
	public void close() throws Exception {
		ResourceCloser.close(getter);
	}
}
