/*
 * Boolean check contract with two shared constant implementations, whose check always returns true
 * or always returns false, for places that need a fixed condition.
 */
package pl.peltero.business.document.commit.config.interfaces;

public interface ICondition {

    ICondition TRUE_CONDITION = new TrueCondition();

    ICondition FALSE_CONDITION = new FalseCondition();

    boolean check();

    class TrueCondition implements ICondition {

        @Override
        public boolean check() {
            return true;
        }

    }

    class FalseCondition implements ICondition {

        @Override
        public boolean check() {
            return false;
        }

    }

}
