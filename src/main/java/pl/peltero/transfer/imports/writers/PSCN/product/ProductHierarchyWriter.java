/*
 * Writes rows of the Towar table that are keyed by the pair sGrIndex and byCode, taking the index,
 * level and name from a ProductHierarchy entity. init must run first: it keeps the importing user
 * and prepares three named queries on the import session. Each write checks the index length,
 * takes a no-wait row lock on the matching row, and then runs one merge that either updates or
 * inserts that row. close releases the three queries. The default overhead level is looked up once
 * and then reused by later writes.
 */
package pl.peltero.transfer.imports.writers.PSCN.product;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.towar.ReservedChars;
import pl.peltero.business.towar.TowarCharValidators;
import pl.peltero.business.towar.TowarCode;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.SQLTools;
import pl.peltero.db.misc.NewSetupKey;
import pl.peltero.i18n.Messages;
import pl.peltero.tools.Assert;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.ProductHierarchy;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public final class ProductHierarchyWriter implements IEntityWriter {
    private NamedFieldQuery merge = null;
    private NamedFieldQuery selectNoWait = null;
    private NamedFieldQuery selectOverheadLevel = null;
    /**
     * Read once in init; on insert it fills both creatorId and lUzytkRef, on update only
     * lUzytkRef.
     */
    private Long userId = null;
    /**
     * Null until the first successful lookup, then kept for the life of this writer.
     */
    private Long overheadLevelId = null;

    public void init(Import imp) throws Exception {
        this.userId = imp.getUzytkownikRef();
        // When a row matches, only the name, user and modification time change; the overhead level
        // and stockmanagement = 0 are written only for new rows.
        merge = imp.getSession().createNamedFieldQuery("\n merge into Towar t using\n (\n 	select\n 		:hierarchyname hierarchyname\n 		, :hierarchyIndex hierarchyIndex\n 		, :userId userId\n 		, :hierarchyLevel hierarchyLevel\n 		, borlandsysdate modTime\n 		, :overheadlevelid overheadlevelid\n 	from dual\n ) dataset\n on (t.sGrIndex = dataset.hierarchyIndex and t.byCode = dataset.hierarchyLevel)\n when matched then\n 	update set\n 		t.sNazwa = dataset.hierarchyname\n 		, t.lUzytkRef = dataset.userId\n 		, t.czasMod = dataset.modTime\n when not matched then\n 	insert\n 	(\n 		lTowarRef\n 		, sNazwa\n 		, sGrIndex\n 		, byCode\n 		, creatorId\n 		, lUzytkRef\n 		, czasUtworzenia\n 		, czasMod\n 		, lPoziomNarzutuRef\n 		, stockmanagement\n 	)\n 	values\n 	(\n 		newref\n 		, dataset.hierarchyname\n 		, dataset.hierarchyIndex\n 		, dataset.hierarchyLevel\n 		, dataset.userId\n 		, dataset.userId\n 		, dataset.modTime\n 		, dataset.modTime\n 		, dataset.overheadlevelid\n 		, 0\n 	)");
        // NOWAIT makes the lock attempt fail at once when another session holds the row; if no row
        // matches, nothing is locked and the merge inserts.
        selectNoWait = imp.getSession().createNamedFieldQuery("\n select 1\n from\n 	towar t\n where\n 	t.sGrIndex = :hierarchyIndex \n 	and t.byCode = :hierarchyLevel\n for update nowait");
        selectOverheadLevel = imp.getSession().createNamedFieldQuery("select lpoziomnarzuturef overheadlevelid from poziomnarzutu where guid = :guid");
    }

    public void close() throws SQLException {
        ResourceCloser.close(selectNoWait);
        ResourceCloser.close(merge);
        ResourceCloser.close(selectOverheadLevel);
    }

    public void write(Object entity) throws Exception {
        ProductHierarchy hierarchy = (ProductHierarchy) entity;
        // The index length must equal the full length for its level; a mismatch fails here, before
        // any database work, with both the index and the expected length in the message.
        Assert.assertTrue(TowarCode.getFullGrIndexLength(hierarchy.getHierarchylevel().intValue()) == hierarchy.getHierarchyindex().length(), String.format(Messages.tr("Niepoprawna długość indeksu hierarchi (%1s). Spodziewana długość: %2$d."), hierarchy.getHierarchyindex(), TowarCode.getFullGrIndexLength(hierarchy.getHierarchylevel().intValue())));
        selectNoWait.setString("hierarchyIndex", hierarchy.getHierarchyindex());
        selectNoWait.setInt("hierarchyLevel", hierarchy.getHierarchylevel().intValue());
        // A lock failure becomes a RuntimeException with a user-facing message; any other error is
        // rethrown unchanged and the merge is skipped.
        try {
            selectNoWait.executeObsolete();
        } catch (Exception e) {
            if (SQLTools.testIfLockException(e)) {
                throw new RuntimeException("Operacja niemożliwa do wykonania.\nTrwa modyfikacja danych.");
            }
            throw e;
        }
        // Only the name passes through ReservedChars.convert; the index is bound exactly as
        // received because it is also the match key.
        merge.setString("hierarchyname", ReservedChars.convert(hierarchy.getHierarchyname(), TowarCharValidators.getNameValidator()));
        merge.setString("hierarchyIndex", hierarchy.getHierarchyindex());
        merge.setLong("userId", this.userId);
        merge.setInt("hierarchyLevel", hierarchy.getHierarchylevel().intValue());
        // Called on every write, but it queries the database only until a value has been cached.
        merge.setLong("overheadlevelid", getOverheadLevel());
        merge.execute();
    }

    private Long getOverheadLevel() throws Exception {
        if (this.overheadLevelId != null) {
            return this.overheadLevelId;
        }
        // The guid comes from the program setup under a four-part key; if no poziomnarzutu row has
        // that guid, an exception names the guid and the cache stays null, so the next write
        // retries the lookup.
        String guid = new NewSetupKey().get("Parametry programu", "Importy", "Towary", "Domyślny poziom narzutu").getString();
        this.selectOverheadLevel.setString("guid", guid);
        ResultSet rs = this.selectOverheadLevel.executeQuery();
        if (rs.next()) {
            this.overheadLevelId = Long.valueOf(rs.getLong("overheadlevelid"));
            return this.overheadLevelId;
        }
        throw new Exception(Messages.tr("Nie znaleziono poziomu narzutu o guidzie {0}.", guid));
    }
}
