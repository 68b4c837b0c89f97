/*
 * Runs after posting and adds the document's value, signed by configuration, to the running total
 * in stanplat for the document's payment method. It first rejects the commit with
 * DocumentCommitError when that payment method has bWaluta = 1. Then it applies the sign and
 * merges the amount.
 */
package pl.peltero.business.document.commit.actions.misc.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.interfaces.IOnPosted;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;

public final class UpdatePaymentValue implements IOnPosted {
	
	private static final String CHECKFOREIGNPAYMENT_QUERY = 
		  "select * from platnosc p"
		+ " where p.LPLATNOSCREF = :lPlatnoscRef "
		+ " and p.BWALUTA = 1";

	/**
	 * Adds to the existing row for the payment reference, or inserts a row holding the amount when
	 * none exists.
	 */
	private static final String MERGE_QUERY =
		"MERGE INTO stanplat s  " +
		"USING dual ON (lPlatnoscRef = :lPlatnoscRef) " +
		"WHEN MATCHED THEN  " +
		"UPDATE SET dwartosc = dwartosc + :dWartosc " +
		"WHEN NOT MATCHED  " +
		"THEN INSERT (dwartosc, lplatnoscref) VALUES (:dWartosc, :lPlatnoscRef)";
	
    /**
     * Must be "+" or "-" before onPosted runs; any other value fails the assertion, and null
     * throws NullPointerException at equals.
     */
    private String sign;

	@Override
	public void onPosted( final DocumentCommitContext pContext, 
						  final ICachedDataset pDataset ) throws SQLException {
		
	       try( NamedFieldQuery query = 
	    		     pContext.getSession()
	                         .createNamedFieldQuery(CHECKFOREIGNPAYMENT_QUERY) ) {
	        	
           query.setLong("lPlatnoscRef", pDataset.getDocumentHeader().getPlatnoscRef());
           ResultSet rs = query.executeQuery();
           if ( rs.next() ) {
        	   throw new DocumentCommitError(Messages.tr("Wybrana forma płatności jest niedopuszczalna."));
           }
	       }

	       double dWartosc = pDataset.getDocumentHeader().getWartosc();
	       if ( sign.equals("-") ) {
		       // For example, a value of 100 with sign "-" subtracts 100 from the stored total.
		       dWartosc = -1 * dWartosc;
	       } else if ( !sign.equals("+")) {
	    	   Assert.fail("Błędna konfiguracja akcji UpdatePaymentValue.");
	       }
	       
	       try( NamedFieldQuery query = 
	    		     pContext.getSession()
	                         .createNamedFieldQuery(MERGE_QUERY) ) {
	        	
		           query.setLong("lPlatnoscRef", pDataset.getDocumentHeader().getPlatnoscRef());
		           query.setDouble("dWartosc", dWartosc);
		           query.executeQuery();
	       }
	}
	
	public void setSign(String sign) {
	    this.sign = sign;
	}
}
