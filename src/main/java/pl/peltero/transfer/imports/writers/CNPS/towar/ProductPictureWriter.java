/*
 * Stores imported product pictures and links them to products. init must run first: it keeps the
 * import and its session and prepares the four statements that every write reuses. A write skips a
 * picture whose guid is already stored. Otherwise it inserts a row with an empty blob under a
 * fresh id, writes the Base64-decoded image into that blob, and points each Towar row with the
 * picture's product index at the new id.
 */
package pl.peltero.transfer.imports.writers.CNPS.towar;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductPicture;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class ProductPictureWriter implements IEntityWriter {

	private Import imp;
	private ISession session;
	private NamedFieldQuery insertPictureStmt;
	private NamedFieldQuery pictureExistsStmt;
	private NamedFieldQuery selectPictureStmt;
	private NamedFieldQuery updatePictureIdStmt;

	@Override
	public void close() throws Exception {
		ResourceCloser.close(insertPictureStmt);
		ResourceCloser.close(pictureExistsStmt);
		ResourceCloser.close(selectPictureStmt);
		ResourceCloser.close(updatePictureIdStmt);
	}

	@Override
	public void init(Import imp) throws Exception {
		this.imp = imp;
		session = imp.getSession();

		insertPictureStmt = session.createNamedFieldQuery(insertPictureSQL());
		pictureExistsStmt = session.createNamedFieldQuery(pictureExistsSQL());
		selectPictureStmt = session.createNamedFieldQuery(selectPictureSQL());
		updatePictureIdStmt = session.createNamedFieldQuery(updatePictureIdSQL());
	}

	@Override
	public void write(Object entity) throws Exception {
		ProductPicture picture = (ProductPicture) entity;
		imp.getDebugLogger().log("Przetwarzam zdjecie o guid:" + picture.getGuid());

		pictureExistsStmt.setString("guid", picture.getGuid());
		ResultSet rs = pictureExistsStmt.executeQuery();

		// Matching is by guid only, so an already stored picture also leaves product links
		// untouched.
		if (rs.next()) // zdjęcie o zadanym guid istnieje
			return;

		pictureExistsStmt.clearParameters();

		// The id is taken before the insert because the same value keys the insert, the blob write
		// and the product link.
		Long pictureId = AutoIncGetter.getInstance().get();

		insertPictureStmt.setLong("userId", imp.getUzytkownikRef());
		insertPictureStmt.setLong("pictureId", pictureId);
		insertPictureStmt.setString("guid", picture.getGuid());
		insertPictureStmt.executeUpdate();

		byte[] imageData = Base64.decodeBytes(picture.getImagedata());

		// The blob is reached through a select of the just-inserted row, so this step must follow
		// the insert that created it with empty_blob().
		selectPictureStmt.setLong("pictureId", pictureId);
		LobAccessor.setBlob(selectPictureStmt, "imageData", imageData);

		updatePictureIdStmt.setLong("pictureId", pictureId);
		updatePictureIdStmt.setString("productIndex", picture.getProductindex());
		updatePictureIdStmt.executeUpdate();
	}

	private String insertPictureSQL() {
		return " insert into picture (lPictureRef, sFormat, imageData, lUzytkRef, czasMod, guid)"
				+ " values (:pictureId, 'jpeg', empty_blob(), :userId, borlandsysdate(), :guid)";
	}

	private String pictureExistsSQL() {
		return " select 1 from picture where guid = :guid";
	}

	private String selectPictureSQL() {
		return " select imageData from picture where lPictureRef = :pictureId";
	}

	private String updatePictureIdSQL() {
		return "update Towar set lPictureRef = :pictureId where sArtIndex = :productIndex";
	}

}
