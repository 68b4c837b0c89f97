/*
 * Writes the values of an imported dictionary into the database table that the dictionary's guid
 * is mapped to. init keeps the Import whose session and logger write relies on, so init must run
 * before write. write looks up the table and id column in DictionaryTypeTable; when there is no
 * mapping it logs a warning and writes nothing. Otherwise it runs one insert for each value, and
 * close does nothing.
 */
package pl.peltero.transfer.imports.writers.PSCN.dictionaries;

import java.text.MessageFormat;

import pl.peltero.business.dictionaries.DictionaryData;
import pl.peltero.business.dictionaries.DictionaryTypeTable;
import pl.peltero.db.NamedFieldQuery;
import pl.peltero.i18n.Messages;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.dictionaries.Dictionary;
import pl.peltero.transfer.imports.entities.dictionaries.DictionaryValue;
import pl.peltero.transfer.imports.writers.IEntityWriter;

public class DictionaryWriter implements IEntityWriter {

	/**
	 * Stays null until init is called.
	 */
	private Import imp;

	@Override
	public void init(Import imp) {
		this.imp = imp;
	}

	// {0} = dictionary table, {1} = its id column; rows whose guid already exists are skipped
	private static final String INSERT_DICTIONARY_SQL = "\n insert into {0} DicTable\n ({1}, guid, name)\n\tselect\n \t\t(select (nvl(max(r.{1}), 0) + 1) from {0} r) id\n \t\t, :value value\n \t\t, :valueType valueType\n \tfrom Dual\n \twhere not exists\n \t(\n \t\tselect * from {0} DicTable\n \t\twhere DicTable.guid = :guid\n \t)";

	@Override
	public void write(Object entity) throws Exception {
		Dictionary dictionaryEntity = (Dictionary) entity;
		DictionaryData data = DictionaryTypeTable.getDictionaryData(dictionaryEntity.getGuid());
		if (data == null) {
			imp.getLogger().logWarning(Messages.tr("Zapis słownika z guidem {0} nie jest dozwolony więc został pominięty.", dictionaryEntity.getGuid()));
			return;
		}
		// The table and column names are formatted into the SQL text once per dictionary, and
		// try-with-resources closes the query after the last value.
		try (NamedFieldQuery query = imp.getSession().createNamedFieldQuery(MessageFormat.format(INSERT_DICTIONARY_SQL, data.getTableName(), data.getIdColumnName()))) {
			for (DictionaryValue value : dictionaryEntity.getDictionaryvalues()) {
				query.setString("valueType", value.getValuetype());
				query.setString("value", value.getValue());
				// The value goes into the guid column and its type into name; a value whose guid
				// exists already is skipped.
				query.setString("guid", value.getValue());
				// The id is computed as max(id)+1 at each execute, so an empty table gives the
				// first new value id 1 (nvl(null,0)+1) and the next value id 2.
				query.execute();
			}
		}
	}

	@Override
	public void close() {
	}
}
