/*
 * When enabled, and when the committed correction document refers to a stock document, runs two
 * SQL checks against the document's positions: one finds products whose quantity differs from the
 * quantity on the linked stock positions, and the other finds positions whose purchase price was
 * corrected. Each check that finds something adds a confirmation parameter, with a message and the
 * value false, to the check info's required config, so the commit asks whether to continue.
 * SQLException from either query becomes DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.stock;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.misc.ReferenceDocumentVerifier;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.tools.StackTrace;
import pl.peltero.tools.StringTools;

/**
 * 	Sprawdzenie określonych warunków spójności dokumentu korygującego magazynowego poprzez porównanie ilości na tym dokumencie i powiązanych z nim dokumentach oraz zmian cen zakupu.
 * 	Gdy nie zostaną spełnione wymagane warunki, wyświetlane jest pytanie o kontynuację księgowania.
 */
public final class CheckStockDocumentConsistency implements IOnCheck {
	
	@Override
	public void onCheck(DocumentCommitContext c, ICachedDataset dataset, CheckInfo checkInfo) {
		// The flag defaults to FALSE, so the check does nothing unless it is configured.
		if (!checkCondition)
			return;
		// Without a referenced stock document there is nothing to compare against.
		if (!ReferenceDocumentVerifier.checkReferenceStockDocumentExists(c.getSession(), c.getDocumentRef()))
			return;
		// The two checks run independently, so one commit can ask about quantities and prices at
		// the same time.
		checkQuantityConsistency(c, checkInfo);	
		checkPriceConsistency(c, checkInfo);	
	}
	

	private void checkQuantityConsistency(DocumentCommitContext c, CheckInfo checkInfo) {
		// @formatter:off
		try(@SuppressWarnings("resource")
			NamedFieldQuery query = c.getSession().createNamedFieldQuery(getCorrectionQuantityConsistencySql());) {
			query.setLong("documentId", c.getDocumentRef());
			@SuppressWarnings("resource")
			BoxingResultSet rs = new BoxingResultSet(query.executeQuery());
			List<String> inconsistentProducts = new ArrayList<String>();
			while (rs.next()) {
				String productName = rs.getString("productName");
				String productIndex = rs.getString("productIndex");
				// Each entry ends with a newline, so joining with an empty separator puts one
				// product per line in the message.
				String productInfo = String.format("%s (%s)\n", productName, productIndex);
				inconsistentProducts.add(productInfo);
			}
			if (inconsistentProducts.isEmpty())
				return;
			// Only the first displayedInconsistentProducts entries are listed; for example, 25
			// mismatches with the default of 10 show 10 products. The setting must not be
			// negative, or subList throws.
			List<String> displayedProducts = inconsistentProducts.subList(0, Math.min(inconsistentProducts.size(), displayedInconsistentProducts));
			String message = String.format("Dla towar\u00f3w:\n%silo\u015b\u0107 na dokumencie jest niezgodna z ilo\u015bci\u0105 na powi\u0105zanych dokumentach WZ. Czy kontynuowa\u0107 ksi\u0119gowanie?", StringTools.joinToString(displayedProducts, ""));
			// The parameter name keeps the two confirmations apart, and false is the value they
			// start with.
			checkInfo.getRequiredConfig().addConfirmationParam("inconsistentQuantitiesConfirmed", message, false);	
		} catch (SQLException se) {
			throw new DocumentCommitCriticalError(StackTrace.toString(se), se);
		} 
		// @formatter:on
	}
	
	private void checkPriceConsistency(DocumentCommitContext c, CheckInfo checkInfo) {
		// @formatter:off 		
		try(@SuppressWarnings("resource")
			NamedFieldQuery query = c.getSession().createNamedFieldQuery(getCorrectionPriceConsistencySql());) {
			query.setLong("documentId", c.getDocumentRef());
			@SuppressWarnings("resource")
			BoxingResultSet rs = new BoxingResultSet(query.executeQuery());
			// TreeSet sorts the position numbers and drops duplicates, so rows for positions 7, 2
			// and 5 are listed as "2, 5, 7".
			SortedSet<Integer> inconsistendPositions = new TreeSet<Integer>();
			while (rs.next()) {
				Integer positionNumber = rs.getIntObject("positionNumber");
				inconsistendPositions.add(positionNumber);
			}
			if (inconsistendPositions.isEmpty())
				return;
			String message = String.format("Dla pozycji nr: %s cena zakupu zosta\u0142a skorygowana mimo dowi\u0105zania dokumentu WZ. Czy kontynuowa\u0107 ksi\u0119gowanie?", StringTools.joinToString(inconsistendPositions, ", "));
			checkInfo.getRequiredConfig().addConfirmationParam("inconsistentPricesConfirmed", message, false);	
		} catch (SQLException se) {
			throw new DocumentCommitCriticalError(StackTrace.toString(se), se);
		}
		// @formatter:on
	}	

	/**
	 * Sums quantities per product on the correction document. It separately sums quantity times
	 * stock-change marker over the positions whose lDokPozFinRef points at this document's
	 * positions, grouped by product, and returns the products where the two sums differ. For
	 * example, a correction of 5 against linked positions of 2 and 3 with marker 1 matches, while
	 * a correction of 5 against only 2 is reported. The inner joins drop products found on only
	 * one side.
	 */
	private String getCorrectionQuantityConsistencySql() {
		// @formatter:off 
		return "\n select\n" +
		
				" \tcdp.productId\n" +
				" \t, t.sNazwa productName\n" +
				" \t, t.sArtIndex ProductIndex\n" +
				" \t, cdp.Quantity correctionQuantity\n" +
				" \t, rdp.Quantity stockQuantity\n" +
				" from\n" +
		
				" (\n" +
				" \tselect\n" +
				" \t\tdp.lTowarRef ProductId\n" +
				" \t\t, sum(dp.dIlosc) Quantity\n" +					
				" \tfrom DokPoz dp\n" +
				" \twhere dp.lDokRef = :documentId\n" +
				" \tgroup by dp.lTowarRef\n" +
				" ) cdp\n" +
		
				" join\n" +
				" (\n" +
				" \tselect\n" +
				" \t\tsdp.lTowarRef ProductId\n" +
				" \t\t, sum(sdp.dIlosc * sdp.nZmianaStanu) Quantity\n" +					
				" \tfrom DokPoz dp\n" +
				" \t\tjoin DokPoz sdp on dp.lDokPozRef = sdp.lDokPozFinRef\n" +
				" \twhere dp.lDokRef = :documentId\n" +
				" \tgroup by sdp.lTowarRef\n" +
				" ) rdp on cdp.ProductId = rdp.ProductId\n" +
				" join Towar t on t.lTowarRef = cdp.ProductId\n" +
				" where cdp.Quantity <> rdp.Quantity";
		// @formatter:on
	}
		
	/**
	 * Returns the document's positions whose purchase price differs from the corrected purchase
	 * price; rows where either price is NULL are not returned, because a comparison with NULL is
	 * not true in SQL.
	 */
	private String getCorrectionPriceConsistencySql() {
		// @formatter:off 
		return "\n select\n" +
		
				" \tlDokPozRef positionId\n" +
				" \t, nLp positionNumber\n" +
				" from DokPoz\n" +
				" where lDokRef = :documentId\n" +
				" and dCenaZak <> dPoprCenaZak";
		// @formatter:on
	}


	public void setCheckCondition(Boolean checkCondition) {
		this.checkCondition = checkCondition;
	}

	public void setDisplayedInconsistentProducts(Integer displayedInconsistentProducts) {
		this.displayedInconsistentProducts = displayedInconsistentProducts;
	}

	private Boolean checkCondition = Boolean.FALSE;
	/**
	 * Upper limit on the number of products named in the quantity message.
	 */
	private Integer displayedInconsistentProducts = 10;
}
