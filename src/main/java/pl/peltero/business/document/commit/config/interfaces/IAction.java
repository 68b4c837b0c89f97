package pl.peltero.business.document.commit.config.interfaces;

/**
 * Has no methods; the On* callback interfaces extend it.
 */
public interface IAction {

    // A parent type for actions configuration entities.

}
