/*
 * Reads one row of dictypydok into a DocumentTypeDefinition, using two named-field queries that
 * are prepared on the given Session at construction and reused by every call. Ordinary types are
 * looked up by their own type and subtype. Corrections go through a second query that combines a
 * fixed base row with the row of the corrected type. Flag columns become booleans, code columns
 * become enums through their get methods, and a missing row raises an error, so no call returns
 * null. close releases only the queries; the session stays with its owner.
 */
package pl.peltero.business.document.def.oracle;

import java.sql.SQLException;

import pl.peltero.business.document.DocumentCategory;
import pl.peltero.business.document.DocumentType;
import pl.peltero.business.document.DocumentTypes;
import pl.peltero.business.document.SummaryCalcType;
import pl.peltero.business.document.ValueCalcType;
import pl.peltero.business.document.def.DocumentTypeDefinition;
import pl.peltero.business.document.def.IDocumentTypeDefinitionDao;
import pl.peltero.business.document.def.PaymentHandlingType;
import pl.peltero.business.document.def.VatRatesDateObtainingMethod;
import pl.peltero.common.ILogger;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.Session;
import pl.peltero.tools.ResourceCloser;

public final class OracleDocumentTypeDefinitionDao implements IDocumentTypeDefinitionDao {
	/**
	 * Flags are compared with this boxed 1, so a null column or any value other than 1 gives
	 * false.
	 */
	private static final Integer INT_1 = new Integer(1);

	private NamedFieldQuery selectQuery;
	private NamedFieldQuery selectPkQuery;
	
	public OracleDocumentTypeDefinitionDao(Session session) throws SQLException {
		this.selectQuery = session
			.createNamedFieldQuery(
					"\n select\n"
					+ "   dtd.snazwa\n"
					+ "   , dtd.scommitpath\n"
					+ "   , dtd.bexplicitnumber\n"
					+ "   , dtd.bmainlocation\n"
					+ "   , dtd.ncommitloglevel\n"
					+ "   , dtd.blogprofile\n"
					+ "   , dtd.nsummarycalctype\n"
					+ "   , dtd.nvaluecalctype\n"
					+ "   , dtd.nplatnosc\n"
					+ "   , dtd.bbrutto\n"
					+ "   , dtd.nvatratesdateobtainingmethod\n"
					+ "   , dtd.nkategoriaksiegowa\n"
					+ " from dictypydok dtd\n"
					+ " where ntyp = :ntyp and npodtyp = :npodtyp");
		
		// For corrections, the commit path, number, location, logging and VAT-date settings come
		// from the row with ntyp 22 and npodtyp 0. Value, payment, brutto and category come from
		// the inherited row. The summary type uses the inherited correction_summary_calc_type and
		// falls back to the base row's value when that is null.
		this.selectPkQuery = session
				.createNamedFieldQuery(
						"\n select \n"
						+ "   dtd.snazwa\n"
						+ "   , dtd.scommitpath\n"
						+ "   , dtd.bexplicitnumber\n"
						+ "   , dtd.bmainlocation\n"
						+ "   , dtd.ncommitloglevel\n"
						+ "   , dtd.blogprofile\n"
						+ "   , coalesce(inh.correction_summary_calc_type, dtd.nsummarycalctype) nsummarycalctype\n"
						+ "   , inh.nvaluecalctype\n"
						+ "   , inh.nplatnosc\n"
						+ "   , inh.bbrutto\n"
						+ "   , dtd.nvatratesdateobtainingmethod\n"
						+ "   , inh.nkategoriaksiegowa\n"
						+ " from dictypydok dtd, dictypydok inh\n"
						+ " where dtd.ntyp = 22 and dtd.npodtyp = 0\n"
						+ "   and inh.ntyp = :ntyp and inh.npodtyp = :npodtyp");
	}

	@Override
	public void close() throws SQLException {
		ResourceCloser.close(this.selectQuery);
		ResourceCloser.close(this.selectPkQuery);
	}

	@Override
	public DocumentTypeDefinition getDocumentTypeDefinition(DocumentType type) throws SQLException {
		DocumentTypeDefinition def = null;
		NamedFieldQuery query;
		if (!DocumentTypes.Correction.type().equals(type.getType())) {
			query = this.selectQuery;
			query.setInt("ntyp", type.getType());
			query.setInt("npodtyp", type.getSubType());
		}
		else {
			query = this.selectPkQuery; 
			// A correction's subtype and sub-subtype key the inherited row, one level below the
			// ordinary path. A correction with subtype 5 and sub-subtype 1 reads the inherited row
			// with ntyp 5 and npodtyp 1.
			query.setInt("ntyp", type.getSubType());
			query.setInt("npodtyp", type.getSubSubType());
		}
		BoxingResultSet rs = new BoxingResultSet(query.executeQuery());
		// Only the first row is read.
		if (rs.next()) {
			def = new DocumentTypeDefinition();
			def.setCommitPath(rs.getString("scommitpath"));
			def.setExplicitNumber(INT_1.equals(rs.getIntObject("bexplicitnumber")));
			def.setMainLocation(INT_1.equals(rs.getIntObject("bmainlocation")));
			def.setCommitLogLevel(ILogger.LogLevel.get(rs.getIntObject("ncommitloglevel")));
			def.setLogProfile(INT_1.equals(rs.getIntObject("blogprofile")));
			def.setSummaryCalcType(SummaryCalcType.get(rs.getIntObject("nsummarycalctype")));
			def.setValueCalcType(ValueCalcType.get(rs.getIntObject("nvaluecalctype")));
			def.setPaymentHandlingType(PaymentHandlingType.get(rs.getInt("nplatnosc")));
			// The name is stored without leading or trailing whitespace.
			def.setName(rs.getString("snazwa").trim());
			def.setBrutto(INT_1.equals(rs.getIntObject("bbrutto")));
			def.setVatRatesDateObtainingMethod(VatRatesDateObtainingMethod.get(rs.getInt("nvatratesdateobtainingmethod")));
			def.setCategory(DocumentCategory.get(rs.getInt("nkategoriaksiegowa")));
		}
		else {
			// A missing row ends the call with an unchecked error naming the type, so callers
			// never receive null.
			throw new RuntimeException("Brak definicji dokumentu o typie " + type + ".");
		}
		return def;
	}
}
