/*
 * Base for the document entities, keeping four lifecycle flags (new, modified, removed, writable)
 * that subclasses set from their setters and that callers read. Instances start new, unmodified,
 * not removed and writable, and clone makes a copy that is no longer new.
 */
package pl.peltero.business.document.commit.entities;

public abstract class Entity implements IEntity, Cloneable {

    private boolean _new = true;
    private boolean _modified = false;
    private boolean _removed = false;
    private boolean _writable = true;

    public final boolean isNew() {
        return this._new;
    }

    public final void setNew() {
        this._new = true;
    }

    public final void resetNew() {
        this._new = false;
    }

    public final boolean isModified() {
        return this._modified;
    }

    public final void setModified() {
        this._modified = true;
    }

    public final void resetModified() {
        this._modified = false;
    }

    public final boolean isRemoved() {
        return _removed;
    }

    /**
     * Removing or restoring counts as a change, so both also mark the entity modified; setNew and
     * resetNew leave that flag alone.
     */
    public final void setRemoved() {
        this._removed = true;
        setModified();
    }

    public final void resetRemoved() {
        this._removed = false;
        setModified();
    }

    public boolean isWritable() {
        return this._writable;
    }

    public void setWritable() {
        this._writable = true;
    }

    public void resetWritable() {
        this._writable = false;
    }

    /**
     * Object.clone copies fields shallowly; the copy is then marked not new and not removed, and
     * it keeps this object's writable flag.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Entity e = (Entity) super.clone();
        e.resetNew();
        e.resetModified();
        e.resetRemoved();
        e._writable = this._writable;
        return e;
    }
}
