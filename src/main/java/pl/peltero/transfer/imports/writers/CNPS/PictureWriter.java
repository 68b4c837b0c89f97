/*
 * Imports pictures into the picture table, at most once per GUID: a picture whose GUID is already
 * stored is skipped, not updated. A new picture is written in two steps. First a row is inserted
 * with the metadata and an empty BLOB, then the decoded image bytes are written into that BLOB
 * through a select of the same row. init prepares the three statements that write reuses, and
 * close releases them.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.ResultSet;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.Picture;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class PictureWriter implements IEntityWriter {

    private Import imp;
    private NamedFieldQuery pictureExistsQuery;
    private NamedFieldQuery insertPictureQuery;
    private NamedFieldQuery selectPictureDataQuery;

    /**
     * Any returned row means the GUID is already present.
     */
    private static final String PICTURE_EXISTS_SQL = "select 1 from picture p where p.guid = :guid";

    private static final String INSERT_PICTURE_SQL = ""
            + "\n insert into picture ("
            + "\n \tlPictureRef"
            + "\n \t, guid"
            + "\n \t, sName"
            + "\n \t, nWidth"
            + "\n \t, nHeight"
            + "\n \t, sFormat"
            + "\n \t, nBitPerPixel"
            + "\n \t, imageData"
            + "\n \t, lUzytkRef"
            + "\n \t, czasMod)"
            + "\n values"
            + "\n ("
            + "\n \t:picture_id"
            + "\n \t, :guid"
            + "\n \t, :name"
            + "\n \t, :width"
            + "\n \t, :height"
            + "\n \t, :format"
            + "\n \t, :bit_per_pixel"
            + "\n \t, empty_blob()"
            + "\n \t, :user_id"
            + "\n \t, borlandSysdate()"
            + "\n )";

    /**
     * Selects the BLOB of one row so LobAccessor can fill it; the column alias image_data is the
     * name passed to LobAccessor.
     */
    private static final String SELECT_PICTURE_DATA_SQL = ""
            + "select p.imageData image_data from picture p where p.lPictureRef = :picture_id";

    @Override
    public void init(Import imp) throws Exception {
        this.imp = imp;
        ISession session = this.imp.getSession();
        this.pictureExistsQuery = session.createNamedFieldQuery(PICTURE_EXISTS_SQL);
        this.insertPictureQuery = session.createNamedFieldQuery(INSERT_PICTURE_SQL);
        this.selectPictureDataQuery = session.createNamedFieldQuery(SELECT_PICTURE_DATA_SQL);
    }

    @Override
    public void close() throws Exception {
        ResourceCloser.close(pictureExistsQuery);
        ResourceCloser.close(insertPictureQuery);
        ResourceCloser.close(selectPictureDataQuery);
    }

    @Override
    public void write(Object entity) throws Exception {
        Picture picture = (Picture) entity;
        pictureExistsQuery.setString("guid", picture.getGuid());
        ResultSet rs = pictureExistsQuery.executeQuery();
        // An existing GUID ends the write; the stored picture is neither compared nor changed.
        if (rs.next()) {
            return;
        }

        // The key is fetched before the insert so the same id can address the row again for the
        // BLOB write.
        Long pictureId = AutoIncGetter.getInstance().get();
        insertPictureQuery.setLong("picture_id", pictureId);
        insertPictureQuery.setString("guid", picture.getGuid());
        insertPictureQuery.setString("name", picture.getName());
        insertPictureQuery.setInt("width", picture.getWidth());
        insertPictureQuery.setInt("height", picture.getHeight());
        insertPictureQuery.setString("format", picture.getFormat());
        insertPictureQuery.setInt("bit_per_pixel", picture.getBit_per_pixel());
        // The row is attributed to the importing user, and czasMod comes from borlandSysdate() in
        // the database.
        insertPictureQuery.setLong("user_id", imp.getUzytkownikRef());
        insertPictureQuery.executeUpdate();

        byte[] imageData = Base64.decodeBytes(picture.getImage_data());

        // The BLOB is filled only after the insert, which placed empty_blob() in that column.
        selectPictureDataQuery.setLong("picture_id", pictureId);
        LobAccessor.setBlob(selectPictureDataQuery, "image_data", imageData);
    }
}
