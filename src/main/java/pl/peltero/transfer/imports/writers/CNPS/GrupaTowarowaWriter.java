/*
 * CNPS product group writer that adds attribute mask, attribute value, converter, converter unit
 * and electronic label columns to the common group update. createGroup validates the group index
 * and looks the group up as a product. If no group exists, it creates a group path. If the index
 * belongs to a grouping product, it moves products with that index to a newly generated one.
 * Whenever createGroup returns true, ProductsFieldsOverwriter then copies the group fields. The
 * statement and the product DAO are opened in init and closed in close.
 */
package pl.peltero.transfer.imports.writers.CNPS;

import java.sql.SQLException;

import pl.peltero.business.towar.TowarGrIndexGenerator;
import pl.peltero.business.towar.TowarType;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GrupaTowarowa;
import pl.peltero.transfer.imports.entities.Towar;
import pl.peltero.transfer.imports.writers.CNPS.towar.ProductsFieldsOverwriter;
import pl.peltero.transfer.imports.writers.common.BaseProductGroupWriter;
import pl.peltero.transfer.imports.writers.common.GrIndexHelper;
import pl.peltero.transfer.imports.writers.common.GroupPath;
import pl.peltero.transfer.imports.writers.common.Product.IProductDao;
import pl.peltero.transfer.imports.writers.common.Product.StoreProductDao;

public class GrupaTowarowaWriter extends BaseProductGroupWriter
{
	private NamedFieldQuery updateTowarGrupujacyStmt;
	private IProductDao productDao;
	private ProductsFieldsOverwriter productsFieldsOverwriter;

	@Override
	public void init(Import imp) throws Exception
	{
		super.init(imp);
		updateTowarGrupujacyStmt = imp.getSession().createNamedFieldQuery(updateTowarGrupujacySQL());
		productDao = new StoreProductDao(imp.getSession());
		productsFieldsOverwriter = new ProductsFieldsOverwriter();
	}

	@Override
	public void close() throws Exception
	{
		super.close();
		ResourceCloser.close(updateTowarGrupujacyStmt);
		ResourceCloser.close(productDao);
	}

	@Override
	protected String getAdditionalUpdateColumns()
	{
		// Starts with a comma so it can follow the base update column list. The bind names here
		// must match those set in setAdditionalFieldsUpdate.
		return "\n , bAtrMask = :attribute_mask,\n" +
				" bAtrWart = :attribute_value,\n" +
				" dPrzelicznik = :converter,\n" +
				" nJmPrzelicznik = :converter_unit,\n" +
				" byElEtyk = :electronic_label";
	}

	@Override
	protected void setAdditionalFieldsUpdate(NamedFieldQuery updateGrupaStmt, GrupaTowarowa grupa) throws SQLException
	{
		updateGrupaStmt.setLong("attribute_mask", grupa.getBatrmask1());
		updateGrupaStmt.setLong("attribute_value", grupa.getBatrwart1());
		updateGrupaStmt.setDouble("converter", grupa.getDprzeljmporown());
		updateGrupaStmt.setInt("converter_unit", grupa.getNjmporown());
		updateGrupaStmt.setInt("electronic_label", grupa.getByeletyk());
	}

	@Override
	protected GroupPath getGroupPath(Import imp) throws SQLException
	{
		return new CnpsGroupPath(imp.getUzytkownikRef(), imp.getSession());
	}

	@Override
	protected boolean createGroup(GrupaTowarowa grupa) throws SQLException
	{
		validateEntity(grupa);

		Towar dbGroup = productDao.getProductGroup(grupa.getSgrindex());
		// When no group exists yet and creating the path fails, the method returns false here and
		// the field overwrite is skipped.
		if(dbGroup == null)
		{
			if (!groupPath.create(grupa.getSgrindex(), null))
				return false;
		}
		else if (isGroupingProduct(dbGroup.getBytyp()))
		{
			//przeniesienie towarow o dotychczasowym indeksie grupy pod nowo wygenerowany indeks
			String sDBGrIndex = GrIndexHelper.getInstance().getGroupIndex(grupa.getSgrindex());
			// The old index is derived by GrIndexHelper from the imported index rather than taken
			// straight from the entity, so the update matches towar rows by that derived value.
			String newGrIndex = TowarGrIndexGenerator.getInstance().generate(sDBGrIndex);

			this.updateTowarGrupujacyStmt.setString("old_group_index", sDBGrIndex);
			this.updateTowarGrupujacyStmt.setString("group_index", newGrIndex);
			this.updateTowarGrupujacyStmt.executeUpdate();
		}
		// This also runs for a newly created group, with dbGroup still null.
		productsFieldsOverwriter.overwriteGroupFields(grupa, dbGroup);
		return true;
	}

	private boolean isGroupingProduct(Integer productType)
	{
		// A null type counts as not grouping, so getTowarType is never called with null.
		return (productType != null) && TowarType.getTowarType(productType).equals(TowarType.TOWARGRUPUJACY);
	}

	private String updateTowarGrupujacySQL()
	{
		return "update towar set sGrIndex = :group_index where sGrIndex = :old_group_index";
	}

	private void validateEntity(GrupaTowarowa group)
	{
		// A blank group index aborts the write with an unchecked exception naming the group,
		// before any lookup is made.
		if(StringTools.isBlank(group.getSgrindex())) throw new RuntimeException(Messages.tr("Brak indeksu grupy towarowej dla grupy {0}.", group.getSnazwa()));
	}
}
