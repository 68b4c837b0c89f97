/*
 * Stores an imported Base64 file as a binary row in the files table and returns its new id. The
 * row is inserted first with an empty blob and its content type. The decoded bytes are then
 * written into that row's content column through a select on the same id.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;

import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.AutoIncGetter;
import pl.peltero.db.misc.LobAccessor;
import pl.peltero.tools.Base64;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.entities.Base64File;

public class FileDao implements AutoCloseable {

  private NamedFieldQuery insertFile;
  private NamedFieldQuery selectFile;
  private static final String INSERT_SQL = "\n insert into files (id, content, contenttype)"
      + "\n values (:id, empty_blob(), :contenttype)";
  private static final String SELECT_SQL = "\n select content from files where id = :id";

  public FileDao(ISession session) throws SQLException {
    insertFile = session.createNamedFieldQuery(INSERT_SQL);
    selectFile = session.createNamedFieldQuery(SELECT_SQL);
  }

  @Override
  public void close() throws SQLException {
    ResourceCloser.close(insertFile);
    ResourceCloser.close(selectFile);
  }

  /**
   * The id comes from AutoIncGetter before the insert, because both statements need it. The insert
   * must run before the blob write, since the select only finds the row once it exists. A decoding
   * failure therefore leaves a row with an empty blob.
   */
  public Long insertFile(Base64File base64File) throws SQLException {
    Long result = AutoIncGetter.getInstance().get();

    insertFile.setLong("id", result);
    insertFile.setString("contenttype", base64File.getContenttype());
    insertFile.execute();

    selectFile.setLong("id", result);

    LobAccessor.setBlob(selectFile, "content", Base64.decodeBytes(base64File.getFilecontent()));

    return result;
  }

}
