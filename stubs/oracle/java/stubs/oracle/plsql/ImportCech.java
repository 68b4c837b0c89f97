// Stand-in for the database package IMPORTCECH (product features sent by the main headquarters): feature classes (CECHATOWKLASA), their
// values (CECHATOWWARTOSC), the groups a class is for (CECHATOWGRUPA, by the group's towar row) and the products' values (CECHATOWARU). Classes and values are
// found by the sender's ids (lexternal...ref); mode/status 0 adds or changes, 1 deletes. Status back: 0 done, 4 no such product group.
package stubs.oracle.plsql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class ImportCech {
	/** PROCPUTKLASECECH(globalId, mode, index, name, type, recipientType, time, unique, inheritable, local, editable, OUT id, OUT renamed, OUT status). */
	public static ResultSet procPutKlaseCech(Connection c, Long globalId, Integer mode, String index, String name, Long type, Integer recipientType,
			Double time, Integer unique, Integer inheritable, Integer local, Integer editable, Long id, Long renamed, Long status) throws SQLException {
		if (!Plsql.asking(c)) {
			Double found = Plsql.value(c, "select lcechatowklasaref from cechatowklasa where lexternalcechatowklasaref = ?", globalId);
			id = found == null ? null : found.longValue();
			if (mode == 1) {
				Plsql.exec(c, "delete from cechatowaru where lcechatowklasaref = ?", id);
				Plsql.exec(c, "delete from cechatowwartosc where lcechatowklasaref = ?", id);
				Plsql.exec(c, "delete from cechatowgrupa where lcechatowklasaref = ?", id);
				Plsql.exec(c, "delete from cechatowklasa where lcechatowklasaref = ?", id);
			} else if (id == null) {
				id = Plsql.nextval(c, "autoinc");
				Plsql.exec(c, "insert into cechatowklasa (lcechatowklasaref, snazwa, bunique, brequired, binheritable, lexternalcechatowklasaref, sindex, ntyp,"
						+ " ntypadresata, czasmod, blokalny, beditable) values (?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?)", id, name, unique, inheritable, globalId,
						index, type, recipientType, time, local, editable);
			} else
				Plsql.exec(c, "update cechatowklasa set snazwa = ?, bunique = ?, binheritable = ?, sindex = ?, ntyp = ?, ntypadresata = ?, czasmod = ?,"
						+ " blokalny = ?, beditable = ? where lcechatowklasaref = ?", name, unique, inheritable, index, type, recipientType, time, local,
						editable, id);
			renamed = 0L;
			status = 0L;
		}
		return Plsql.out(c, globalId, mode, index, name, type, recipientType, time, unique, inheritable, local, editable, id, renamed, status);
	}

	/** PROCPUTWARTOSCCECHY(classId, globalId, status, value, index, predefined, OUT id, OUT status): a value of the class, by the sender's id or its text. */
	public static ResultSet procPutWartoscCechy(Connection c, Long classId, Long globalId, Integer mode, String value, String index, Integer predefined,
			Long id, Long status) throws SQLException {
		if (!Plsql.asking(c)) {
			Double found = globalId != null ? Plsql.value(c, "select lcechatowwartoscref from cechatowwartosc where lexternalcechatowwartoscref = ?", globalId)
					: Plsql.value(c, "select lcechatowwartoscref from cechatowwartosc where lcechatowklasaref = ? and swartosc = ?", classId, value);
			id = found == null ? null : found.longValue();
			if (mode == 1) {
				Plsql.exec(c, "delete from cechatowaru where lcechatowwartoscref = ?", id);
				Plsql.exec(c, "delete from cechatowwartosc where lcechatowwartoscref = ?", id);
			} else if (id == null) {
				id = Plsql.nextval(c, "autoinc");
				Plsql.exec(c, "insert into cechatowwartosc (lcechatowwartoscref, swartosc, lcechatowklasaref, bpredefiniowany, scechatowwartoscindex,"
						+ " lexternalcechatowwartoscref) values (?, ?, ?, ?, ?, ?)", id, value, classId, predefined, index, globalId);
			} else
				Plsql.exec(c, "update cechatowwartosc set swartosc = ?, bpredefiniowany = ?, scechatowwartoscindex = ? where lcechatowwartoscref = ?", value,
						predefined, index, id);
			status = 0L;
		}
		return Plsql.out(c, classId, globalId, mode, value, index, predefined, id, status);
	}

	/** PROCPUTCECHEDLAGRUPY(classId, status, groupIndex, OUT status): the class is (0) or is no more (1) for the product group; status 4: no such group. */
	public static ResultSet procPutCecheDlaGrupy(Connection c, Long classId, Integer mode, String groupIndex, Long status) throws SQLException {
		if (!Plsql.asking(c)) {
			Double group = Plsql.value(c, "select ltowarref from towar where sgrindex = ? and bycode <> 6", groupIndex);
			status = 4L;
			if (group != null) {
				Plsql.exec(c, "delete from cechatowgrupa where lcechatowklasaref = ? and ltowarref = ?", classId, group);
				if (mode == 0)
					Plsql.exec(c, "insert into cechatowgrupa (lcechatowklasaref, ltowarref) values (?, ?)", classId, group);
				status = 0L;
			}
		}
		return Plsql.out(c, classId, mode, groupIndex, status);
	}

	/** PROCMASSIVEPUTCECHETOWARU(classId): the products' values of the class queued in TEMPTOWARIMPORTCECH (status 1: taken away); the queue emptied. */
	public static void procMassivePutCecheTowaru(Connection c, Long classId) throws SQLException {
		Plsql.exec(c, "delete from cechatowaru where lcechatowklasaref = ? and ltowarref in (select ltowarref from temptowarimportcech)", classId);
		Plsql.exec(c, "insert into cechatowaru (ltowarref, lcechatowklasaref, lcechatowwartoscref, dstempelczasowy) select ltowarref, ?, lcechatowwartoscref, ?"
				+ " from temptowarimportcech where status = 0 and ltowarref is not null", classId, Plsql.now());
		Plsql.exec(c, "delete from temptowarimportcech");
	}

	private ImportCech() {
	}
}
