/*
 * Checks that the buyer's NIP matches the NIP on each receipt linked to a reference document. The
 * reference header is chosen from the header cache by lookupBy. The query returns that document's
 * paragnag receipts with their customer NIP, plus paragnagzast receipts with a null NIP. The
 * injected config decides, from receipt date and reference document date, whether a receipt is
 * checked, so both setters must be called before onCheck. A mismatch raises DocumentCommitError,
 * and SQL failures become DocumentCommitCriticalError.
 */
package pl.peltero.business.document.commit.actions.check;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.DocumentCommitCriticalError;
import pl.peltero.business.document.commit.DocumentCommitError;
import pl.peltero.business.document.commit.config.CheckInfo;
import pl.peltero.business.document.commit.config.actions.IReceiptNipVerificationConfig;
import pl.peltero.business.document.commit.config.interfaces.IOnCheck;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.Company;
import pl.peltero.business.document.commit.entities.DocumentHeader;
import pl.peltero.business.document.commit.misc.DocumentHeaderChooser;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;

public final class ReceiptNipCorrectness implements IOnCheck {

	public void onCheck(DocumentCommitContext context, ICachedDataset cache, CheckInfo checkInfo) {
		DocumentHeader header = cache.getDocumentHeader();
		Company buyer = cache.getCompany(header.getFirmaRef());
		// Hyphens are stripped on both sides, so "123-456-32-18" and "1234563218" compare equal.
		String nipDok = removeHyphens(buyer.getTaxIdentificationNumber());
		DocumentHeader ref = new DocumentHeaderChooser(cache.getDocumentHeaderCache()).choose(header, lookupBy);

		try (NamedFieldQuery q = context.getSession().createNamedFieldQuery(SELECT_NIP_SQL);) {
			q.setLong("ldokref", ref.getDokRef());
			ResultSet rs = q.executeQuery();
			while (rs.next()) {
				// receipt_date is stored as an integer day number and converted to a Date here.
				Date dataParagon = DateTime.getDate(rs.getInt("receipt_date"));
				String nipNaParagonie = removeHyphens(rs.getString("customer_nip"));
				if (nipVerificationConfig.isReceiptNipReqiured(dataParagon, ref.getDataDok())) {
					// An empty receipt NIP is skipped unless the config demands a NIP for the
					// buyer's EU TIN prefix; otherwise null-NIP rows from paragnagzast pass here.
					if (!nipVerificationConfig.isReceiptNipRequiredForEuroNipPrefix(buyer.getEuroTinPrefix())
							&& StringTools.isNullOrEmpty(nipNaParagonie)) {
						// NIP na paragonie nie wymagany, NIP na paragonie pusty
						continue;
					}
					// Objects.equals treats two nulls as equal, but a null buyer NIP against an
					// empty receipt NIP is a mismatch.
					if (!Objects.equals(nipDok, nipNaParagonie)) {
						// The first mismatching receipt ends the check; missing values are shown
						// as the translated "<brak>".
						throw new DocumentCommitError(Messages.tr(
								"Niezgodność numeru NIP nabywcy z numerem NIP na paragonie:\nNIP nabywcy: {0}\nNIP na paragonie: {1}",
								nipDok != null ? nipDok : Messages.tr("<brak>"), nipNaParagonie != null ? nipNaParagonie : Messages.tr("<brak>")));
					}
				}
			}
		} catch (SQLException ex) {
			throw new DocumentCommitCriticalError("Błąd pobierania numerów NIP paragonów dowiązanych do dokumentu", ex);
		}

	}

	public void setNipVerificationConfig(IReceiptNipVerificationConfig value) {
		nipVerificationConfig = value;
	}

	public void setLookupBy(String lookupBy) {
		this.lookupBy = lookupBy;
	}

	private String removeHyphens(String value) {
		return value == null ? null : value.replaceAll("-", "");
	}

	private IReceiptNipVerificationConfig nipVerificationConfig;
	private String lookupBy;
	private final String SELECT_NIP_SQL = "\n" +
			" select data receipt_date, customer_nip from paragnag where ldokref = :ldokref\n" +
			" union all\n" +
			" select data receipt_date, null from paragnagzast where ldokref = :ldokref";
}
