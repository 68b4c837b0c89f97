package pl.peltero.business.document.commit.entities;

/**
 * Znacznik encji księgowania (śledzenie zmian: Entity).
 */
public interface IEntity {
}
