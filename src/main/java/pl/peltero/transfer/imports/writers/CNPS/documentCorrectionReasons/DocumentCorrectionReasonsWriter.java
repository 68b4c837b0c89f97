/*
 * Upserts one document correction reason per write call with a MERGE keyed on
 * correction_reason_id. It inserts a new row, or overwrites the display name, GUID and flags of an
 * existing one. When the incoming reason is the default, a preceding update first clears
 * is_default_reason on every row, so after the merge the written reason is the only default. Both
 * statements are created and closed inside each call, so init only keeps the import and close has
 * nothing to release.
 */
package pl.peltero.transfer.imports.writers.CNPS.documentCorrectionReasons;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.documentCorrectionReasons.DocumentCorrectionReason;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DocumentCorrectionReasonsWriter implements IEntityWriter {


    /**
     * The bound values form a one-row source named data selected from dual; a match on id updates
     * that row, otherwise a row is inserted from the same six values.
     */
    private static final String MergeReasonSql = "\n"
    	+ " merge into document_correction_reason dcr\n"
    	+ " using\n"
    	+ " (\n"
    	+ " \tselect\n"
    	+ " \t\t:id id\n"
    	+ " \t\t, :displayName displayName\n"
    	+ " \t\t, :guid guid\n"
    	+ " \t\t, :isActive isActive\n"
    	+ " \t\t, :isDefaultReason isDefaultReason\n"
    	+ " \t\t, :isDocumentCorrectionAvailable isDocumentCorrectionAvailable\n"
    	+ " \tfrom dual\n"
    	+ " ) data\n"
    	+ " on (dcr.correction_reason_id = data.id)\n"
    	+ " when matched then\n"
    	+ " update set\n"
    	+ " \t  dcr.display_name = data.displayName\n"
    	+ " \t, dcr.guid = data.guid\n"
    	+ " \t, dcr.is_default_reason = data.isDefaultReason\n"
    	+ " \t, dcr.is_active = data.isActive\n"
    	+ " \t, dcr.is_doc_correction_available = data.isDocumentCorrectionAvailable\n"
    	+ " when not matched then\n"
    	+ " insert(\n"
    	+ " \tcorrection_reason_id\n"
    	+ " \t, guid\n"
    	+ " \t, display_name\n"
    	+ " \t, is_active\n"
    	+ " \t, is_default_reason\n"
    	+ " \t, is_doc_correction_available\n"
    	+ " \t)\n"
    	+ " values(\n"
    	+ " \tdata.id\n"
    	+ " \t, data.guid\n"
    	+ " \t, data.displayName\n"
    	+ " \t, data.isActive\n"
    	+ " \t, data.isDefaultReason\n"
    	+ " \t, data.isDocumentCorrectionAvailable\n"
    	+ " \t)"
    	;

	private Import imp;


	@Override
	public void init(Import imp) {
		this.imp = imp;
	}

	@Override
	public void write(Object o) throws Exception {
		DocumentCorrectionReason reason = (DocumentCorrectionReason) o;

		// Gdy nowy rekord ma być domyślny, trzeba zerować domyślność
		// u pozostałych.
		checkDuplicatedDefaultValues(reason);

		// Created per call and closed by try-with-resources, so no statement is kept between
		// entities.
		try (NamedFieldQuery mergeCorrectionReasonQuery
				= imp.getSession()
				.createNamedFieldQuery(MergeReasonSql))
		{
	        mergeCorrectionReasonQuery.setLong("id", reason.getId());
	        mergeCorrectionReasonQuery.setString("guid", reason.getGuid());
	        mergeCorrectionReasonQuery.setString("displayName", reason.getDisplayname());
	        mergeCorrectionReasonQuery.setBoolean("isActive", reason.getIsactive());
	        mergeCorrectionReasonQuery.setBoolean("isDefaultReason", reason.getIsdefaultreason());
	        mergeCorrectionReasonQuery.setBoolean("isDocumentCorrectionAvailable", reason.getIsdocumentcorrectionavailable());

	        mergeCorrectionReasonQuery.execute();
		}
	}

	/**
	 * Does nothing for a non-default reason. For a default one it sets is_default_reason to 0 on
	 * all rows, including the row about to be merged; the merge that follows then sets that row's
	 * flag from the incoming value.
	 */
	void checkDuplicatedDefaultValues(DocumentCorrectionReason reason) throws Exception {
		if (!reason.getIsdefaultreason()) {
			return;
		}

		try (NamedFieldQuery updateDefaultReasonQuery
				= imp.getSession()
				.createNamedFieldQuery("update document_correction_reason set is_default_reason = 0"))
		{
			updateDefaultReasonQuery.execute();
		}
	}

	@Override
	public void close() {
	}

}
