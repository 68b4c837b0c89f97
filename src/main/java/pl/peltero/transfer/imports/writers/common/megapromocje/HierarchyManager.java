/*
 * Resolves a pipe-separated path of group names to the id of the deepest promotion group in table
 * Promocja, inserting any group rows that are missing. It also widens the sale-date range of the
 * groups above a promotion. init builds the three named queries and the GUID generator once from
 * the import's session, so it must run before the other methods, and close releases them. Each
 * path segment is looked up under the id found for the previous segment and created when absent,
 * so one call walks the tree from the root down.
 */
package pl.peltero.transfer.imports.writers.common.megapromocje;

import java.sql.ResultSet;
import java.sql.SQLException;

import pl.peltero.business.megapromocje.Level;
import pl.peltero.business.megapromocje.SendStatus;
import pl.peltero.db.BoxingResultSet;
import pl.peltero.db.ISequenceGetter;
import pl.peltero.db.ISession;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.db.misc.GUIDGenerator;
import pl.peltero.tools.ResourceCloser;
import pl.peltero.tools.StringTools;
import pl.peltero.tools.convert.DateTime;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.megapromocje.MegaPromocja;

public class HierarchyManager
        implements IHierarchyManager
{
    /**
     * Parameter and alias names shared by the SQL builders and the setter calls, so each name is
     * spelled in one place.
     */
    private static final String GroupId = "groupId";
    private static final String ParentId = "parentId";
    private static final String GroupName = "groupName";
    private static final String GroupLevel = "groupLevel";
    private static final String UserId = "userId";
    private static final String GroupStatus = "groupStatus";
    private static final String Local = "local";
    private static final String Guid = "guid";
    private static final String PromotionId = "promotionId";
    private static final String DateFrom = "dateFrom";
    private static final String DateTo = "dateTo";

    /**
     * A regular expression for a literal pipe; split takes a regex, and a bare pipe there would
     * split between every character.
     */
    private static final String splitPattern = "\\|";

    private Import imp;
    private GUIDGenerator guidGenerator;
    private NamedFieldQuery selectGroupIdQuery;
    private NamedFieldQuery createGroupQuery;
    private NamedFieldQuery updatePromotionGroupDurationQuery;
    private ISequenceGetter idGetter;

    public HierarchyManager(final ISequenceGetter idGetter)
    {
        this.idGetter = idGetter;
    }

    public void init(final Import imp) throws Exception
    {
        this.imp = imp;
        final ISession session = imp.getSession();

        selectGroupIdQuery = session.createNamedFieldQuery(getSelectPromotionGroupSql());
        createGroupQuery = session.createNamedFieldQuery(getCreatePromotionGroupSql());
        guidGenerator = new GUIDGenerator(session);
        updatePromotionGroupDurationQuery = session.createNamedFieldQuery(getUpdatePromotionGroupDurationSql());
    }

    @Override
    public Long getPromotionGroupId(final String hierarchy) throws Exception
    {
        if (StringTools.isNullOrEmpty(hierarchy))
            return null;

        Long groupId = null;

        // Each segment is resolved under the previous one's id, starting from a null parent. For
        // "A|B|C", A is found or created with no parent, B under A and C under B, and C's id is
        // returned. String.split drops trailing empty segments, so "A|B|" resolves like "A|B".
        for (final String groupName : hierarchy.split(splitPattern))
            groupId = getGroupId(groupId, groupName);

        return groupId;
    }

    @Override
    public void updatePromotionGroupDuration(MegaPromocja promotion) throws Exception
    {
        // A promotion outside any group has no ancestors to widen.
        if (promotion.getPromotiongroupid() == null)
            return;

        updatePromotionGroupDurationQuery.setLong(PromotionId, promotion.getPromocjaref());
        updatePromotionGroupDurationQuery.setInt(GroupLevel, Level.Group.value());
        updatePromotionGroupDurationQuery.setDouble(DateFrom, DateTime.getTDateTime(promotion.getSaledatefrom()));
        updatePromotionGroupDurationQuery.setDouble(DateTo, DateTime.getTDateTime(promotion.getSaledateto()));
        // Only rows at the Group level on the path from this promotion upwards are changed.
        updatePromotionGroupDurationQuery.executeUpdate();
    }

    @Override
    public void close() throws Exception
    {
        ResourceCloser.close(selectGroupIdQuery);
        ResourceCloser.close(createGroupQuery);
        ResourceCloser.close(guidGenerator);
        ResourceCloser.close(updatePromotionGroupDurationQuery);
    }

    private Long getGroupId(final Long parentId, final String groupName) throws Exception
    {
        // Reusing an existing row keeps repeated imports of the same path from inserting duplicate
        // groups.
        Long groupId = getExistingGroupId(parentId, groupName);

        if (groupId == null)
            groupId = createGroup(parentId, groupName);

        return groupId;
    }

    /**
     * Returns null when no group-level row with this name has the given parent. When several
     * match, the SQL ordering puts rows with a null deletion time first, ties going to the lowest
     * id, so a deleted group is returned only when no undeleted one exists.
     */
    private Long getExistingGroupId(final Long parentId, final String groupName) throws SQLException
    {
        selectGroupIdQuery.setLong(ParentId, parentId);
        selectGroupIdQuery.setString(GroupName, groupName);
        selectGroupIdQuery.setInt(GroupLevel, Level.Group.value());

        try (ResultSet rs = selectGroupIdQuery.executeQuery())
        {
            final BoxingResultSet brs = new BoxingResultSet(rs);

            Long groupId = null;
            if (brs.next())
                groupId = brs.getLongObject(GroupId);

            return groupId;
        }
    }

    private Long createGroup(final Long parentId, final String groupName) throws SQLException
    {
        // The id is drawn before the insert so it can be both stored and returned as the parent
        // for the next segment.
        final Long groupId = idGetter.get();
        createGroupQuery.setLong(GroupId, groupId);
        createGroupQuery.setString(GroupName, groupName);
        createGroupQuery.setInt(GroupLevel, Level.Group.value());
        createGroupQuery.setLong(ParentId, parentId);
        createGroupQuery.setLong(UserId, imp.getUzytkownikRef());
        // New groups are stored as not local, with the NotToSend status, and owned by the
        // importing user.
        createGroupQuery.setInt(GroupStatus, SendStatus.NotToSend.status());
        createGroupQuery.setInt(Local, 0);
        createGroupQuery.setString(Guid, guidGenerator.generate());
        createGroupQuery.executeUpdate();
        return groupId;
    }

    private static String getSelectPromotionGroupSql()
    {
        // The parent is compared through the database function Equal.sqlNumbers, and a row matches
        // when it returns 1.
        return "\n select" +
                "\n \tlPromocjaRef " + GroupId +
                "\n from Promocja" +
                "\n where Equal.sqlNumbers(promotionGroupId, :" + ParentId + ") = 1" +
                "\n and sNazwa = :" + GroupName +
                "\n and promotionLevel = :" + GroupLevel +
                "\n order by decode(dCzasUsuniecia, null, 0, 1), lPromocjaRef";
    }

    private static String getCreatePromotionGroupSql()
    {
        return "\n insert into Promocja" +
                "\n (" +
                "\n \tlpromocjaref" +
                "\n \t, snazwa" +
                "\n \t, luzytkref" +
                "\n \t, nstatus" +
                "\n \t, dczasutworzenia" +
                "\n \t, dczasmodyfikacji" +
                "\n \t, blokalna" +
                "\n \t, sguid" +
                "\n \t, promotionlevel" +
                "\n \t, promotiongroupid" +
                "\n )" +
                "\n values" +
                "\n (" +
                "\n \t:" + GroupId +
                "\n \t, :" + GroupName +
                "\n \t, :" + UserId +
                "\n \t, :" + GroupStatus +
                "\n \t, borlandsysdate" +
                "\n \t, borlandsysdate" +
                "\n \t, :" + Local +
                "\n \t, :" + Guid +
                "\n \t, :" + GroupLevel +
                "\n \t, :" + ParentId +
                "\n )";
    }

    private static String getUpdatePromotionGroupDurationSql()
    {
        // The coalesce, least and greatest calls turn each range into the union of the group's own
        // range and the promotion's. A group from 10 to 20 and a promotion from 5 to 15 end at 5
        // to 20, and a group with null dates takes the promotion's dates.
        return "\n update promocja" +
                "\n set dsaledatefrom = least(coalesce(dsaledatefrom, :" + DateFrom + "), :" + DateFrom + ")" +
                "\n \t, dsaledateto = greatest(coalesce(dsaledateto, :" + DateTo + "), :" + DateTo + ")" +
                "\n where lpromocjaref in" +
                "\n (" +
                "\n \tselect lpromocjaref" +
                "\n \tfrom promocja" +
                "\n \twhere promotionlevel = :" + GroupLevel +
                "\n \tconnect by prior promotiongroupid = lpromocjaref" +
                "\n \tstart with lpromocjaref = :" + PromotionId +
                "\n )";
    }
}
