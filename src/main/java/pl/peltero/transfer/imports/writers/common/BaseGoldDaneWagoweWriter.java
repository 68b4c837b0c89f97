/*
 * Writes weight data for one product per entity. It resolves the product ref from the article
 * index, updates the weight flag, shelf life and any subclass columns in towar, and then upserts
 * the composition text in skladsurowcowytowaru. init must run before write to create both queries
 * and the lookup.
 */
package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;

import pl.peltero.db.NamedFieldQuery;
import pl.peltero.transfer.imports.Import;
import pl.peltero.transfer.imports.entities.GoldDaneWagowe;
import pl.peltero.transfer.imports.writers.IEntityWriter;
import pl.peltero.transfer.imports.writers.common.lookups.product.ImportFromHqProductLookup;

public abstract class BaseGoldDaneWagoweWriter  implements IEntityWriter {

	private NamedFieldQuery updateTowar;
	private NamedFieldQuery mergeSkladSurowcowyTowaru;
	private ImportFromHqProductLookup towRefByArtIndex;
	private Import imp = null;

	
	@Override
    public void close() throws Exception 
    {
		updateTowar.close();
		mergeSkladSurowcowyTowaru.close();
	}
	
	
	@Override
    public void init(Import imp) throws Exception 
    {
		this.imp = imp;
        updateTowar = imp.getSession().createNamedFieldQuery(getUpdateTowarQuery());
        mergeSkladSurowcowyTowaru = imp.getSession().createNamedFieldQuery(getMergeSkladSurowcowyTowaruQuery());
        towRefByArtIndex = imp.getImportFromHqProductLookup();
    }
	

	/**
	 * Must bind every named parameter that getAdditionalUpdateValuesSql adds; it is called after
	 * the base parameters are bound and before execute.
	 */
	protected abstract void fillAdditionalQueryParams(NamedFieldQuery query, GoldDaneWagowe daneWagowe) throws SQLException;

	@Override
	public void write(Object entity) throws Exception 
    {
		GoldDaneWagowe daneWagowe = (GoldDaneWagowe) entity;
		Long lTowarRef = towRefByArtIndex.getProductId(daneWagowe.getSartindex());
		imp.getLogger().logInfo("Zapis danych wagowych dla towaru o indeksie " +daneWagowe.getSartindex() +".");
		
        updateTowar.setBoolean("bWagowy", daneWagowe.getBwagowy());
        updateTowar.setInt("nOkresPrzydatnosci", daneWagowe.getNokresprzydatnosci());
        updateTowar.setLong("lTowarRef", lTowarRef);
        
        fillAdditionalQueryParams(updateTowar, daneWagowe);
        updateTowar.execute();

        mergeSkladSurowcowyTowaru.setString("sSklad", daneWagowe.getSsklad());
        mergeSkladSurowcowyTowaru.setLong("lTowarRef", lTowarRef);
        mergeSkladSurowcowyTowaru.execute();
	}
	
	/**
	 * The fragment goes between the base set list and the where clause, so each added assignment
	 * must begin with a comma; an empty string leaves only the two base columns.
	 */
	protected abstract String getAdditionalUpdateValuesSql();
	
	/***
	 * Zapytanie aktualizujace dane wagowe towaru; dodatkowe kolumny dostarcza
	 * getAdditionalUpdateValuesSql().
	 */
	private String getUpdateTowarQuery()
	{
    	StringBuilder result = new StringBuilder();
    	result.append("\nupdate\n\ttowar t\nset\n\tt.bWagowy = :bWagowy\n\t, t.nOkresPrzydatnosci = :nOkresPrzydatnosci");
    	result.append(getAdditionalUpdateValuesSql());
    	result.append("\nwhere\n\tt.lTowarRef = :lTowarRef");
    	return result.toString();		
	}


	private String getMergeSkladSurowcowyTowaruQuery()
	{
    	StringBuilder result = new StringBuilder();
    	// The merge is keyed on lTowarRef: it updates the existing composition row or inserts one,
    	// so repeated writes for a product keep a single row.
    	result.append("\n\tmerge into\n\t\tskladsurowcowytowaru s\n\tusing\n\t\t(select :lTowarRef lTowarRef from dual) d\n\ton (s.lTowarRef = d.lTowarRef)");
    	result.append("\n\twhen matched then\n\t\tupdate set sSklad = :sSklad\n\twhen not matched then\n\t\tinsert (lTowarRef, sSklad)\n\tvalues (:lTowarRef, :sSklad)");
    	return result.toString();		
	}

}
