/*
 * Base for import entities: subclasses implement clear, toString lists bean properties through
 * BeanUtils, and clone returns a deep copy from one shared static Cloner.
 */
package pl.peltero.transfer.imports;

import com.rits.cloning.Cloner;

import pl.peltero.transfer.imports.entities.util.BeanUtils;

public abstract class BaseImportEntity implements Cloneable {
	
	private static Cloner cloner = new Cloner();

	public abstract void clear();
	
    @Override
    public String toString() {
        return BeanUtils.beanToString(this).toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloner.deepClone(this);
    }
}
