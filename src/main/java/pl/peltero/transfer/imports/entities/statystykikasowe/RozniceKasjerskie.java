/*
 * Groups RoznicaKasjerska positions in a list together with a Double value named data. The list is
 * created empty, and clear() empties it in place while also nulling data.
 */
package pl.peltero.transfer.imports.entities.statystykikasowe;

import java.util.ArrayList;
import java.util.List;

import pl.peltero.transfer.imports.BaseImportEntity;

public class RozniceKasjerskie extends BaseImportEntity
{
	private Double data;
	private List<RoznicaKasjerska> roznice;

	public RozniceKasjerskie(){
		roznice = new ArrayList<RoznicaKasjerska>();
	}
	
	@Override
	public void clear()
	{
		data = null;
		roznice.clear();
	}

	public Double getData() {
		return data;
	}

	public void setData(Double data) {
		this.data = data;
	}

	public List<RoznicaKasjerska> getRoznice() {
		return roznice;
	}

	public void setRoznice(List<RoznicaKasjerska> roznice) {
		this.roznice = roznice;
	}

}
