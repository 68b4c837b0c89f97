/*
 * Imports product pictures. init must run first, because it prepares four statements from the
 * import session; close releases them. For each ProductPicture, write resolves the product id and
 * skips the picture if the product already has one. Otherwise it inserts a picture row holding an
 * empty blob and links that row to the product as the default picture. Last, it writes the
 * Base64-decoded image into the blob.
 */
package pl.peltero.transfer.imports.writers.CGCR.towar;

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

public class ProductPictureWriter
  implements IEntityWriter
{
  /**
   * This is kept from init because write needs its logger, product lookup and user reference.
   */
  private Import imp;
  private NamedFieldQuery insertIntoPictureStmt;
  private NamedFieldQuery insertIntoProductPicturesStmt;
  private NamedFieldQuery pictureExistsStmt;
  private NamedFieldQuery selectPictureStmt;

  @Override
  public void close()
    throws Exception
  {
    ResourceCloser.close(this.insertIntoPictureStmt);
    ResourceCloser.close(this.insertIntoProductPicturesStmt);
    ResourceCloser.close(this.pictureExistsStmt);
    ResourceCloser.close(this.selectPictureStmt);
  }

  @Override
  public void init(Import imp)
    throws Exception
  {
    this.imp = imp;

    ISession session = imp.getSession();
    this.insertIntoPictureStmt = session.createNamedFieldQuery(insertIntoPictureSQL());
    this.insertIntoProductPicturesStmt = session.createNamedFieldQuery(insertIntoProductPicturesSQL());
    this.pictureExistsStmt = session.createNamedFieldQuery(pictureExistsSQL());
    this.selectPictureStmt = session.createNamedFieldQuery(selectPictureSQL());
  }

  @Override
  public void write(Object entity) throws Exception
  {
    ProductPicture picture = (ProductPicture)entity;

    this.imp.getDebugLogger().log("Processing picture with guid:" + picture.getGuid());

    // The product is resolved from the picture's product index, and the same id keys both the
    // existence check and the link row.
    Long productId = this.imp.getImportFromHqProductLookup().tryGetOrCreateProductId(picture.getProductindex());

    // a product that already has a picture is left untouched
    this.pictureExistsStmt.setLong("product_id", productId);
    // Any row from the picture/productPictures join counts, since only existence is tested.
    ResultSet rs = this.pictureExistsStmt.executeQuery();
    if (rs.next()) {
      return;
    }

    // The id is taken before either insert so that the picture row, the link row and the blob
    // select all use the same value.
    Long pictureId = AutoIncGetter.getInstance().get();

    // The picture row is owned by the user running the import.
    this.insertIntoPictureStmt.setLong("user_id", this.imp.getUzytkownikRef());
    this.insertIntoPictureStmt.setLong("picture_id", pictureId);
    this.insertIntoPictureStmt.setString("guid", picture.getGuid());
    this.insertIntoPictureStmt.executeUpdate();

    this.insertIntoProductPicturesStmt.setLong("product_id", productId);
    this.insertIntoProductPicturesStmt.setLong("picture_id", pictureId);
    this.insertIntoProductPicturesStmt.setString("guid", picture.getGuid());
    this.insertIntoProductPicturesStmt.executeUpdate();

    // fill the empty blob inserted above with the decoded image
    byte[] imageData = Base64.decodeBytes(picture.getImagedata());
    // The blob can only be filled after the insert has created the row with empty_blob(), so this
    // step must stay last.
    this.selectPictureStmt.setLong("picture_id", pictureId);
    LobAccessor.setBlob(this.selectPictureStmt, "imageData", imageData);
  }

  private String insertIntoPictureSQL() {
    // The format is always stored as jpeg, and the modification time comes from borlandsysdate().
    return " insert into picture (lpictureref, sformat, imagedata, luzytkref, czasmod, guid) values (:picture_id, 'jpeg', empty_blob(), :user_id, borlandsysdate(), :guid)";
  }

  private String insertIntoProductPicturesSQL()
  {
    // Every link row inserted here is flagged as the product's default picture.
    return " insert into productpictures (productid, pictureid, modificationtime, guid, defaultpicture) values (:product_id , :picture_id , borlandsysdate() , :guid , 1)";
  }

  private String pictureExistsSQL()
  {
    return "\n select \tp.* from \tpicture p \t, productPictures pp where \tp.lpictureref = pp.pictureid \tand pp.productid = :product_id";
  }

  private String selectPictureSQL()
  {
    return " select imageData from picture where lPictureRef = :picture_id";
  }
}
