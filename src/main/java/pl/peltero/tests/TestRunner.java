/*
 * Command-line entry point that runs the JUnit class named by the first argument and prints
 * results as text. It exits with NO_SUITE when no argument is given, with FAILURE when any test
 * fails, and otherwise returns normally.
 */
package pl.peltero.tests;

import org.junit.internal.RealSystem;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;

public class TestRunner {
    
    static public int NO_SUITE = 1;
    
    static public int FAILURE = 2;
    
    public static void main(String[] args) throws ClassNotFoundException {
        if (args.length == 0) {
            System.out.println("No test case specified.");
            System.exit(NO_SUITE);
        }
        
        JUnitCore c = new JUnitCore();
        c.addListener(new TextListener(new RealSystem()));
        
        // An unknown class name makes Class.forName throw ClassNotFoundException out of main, so
        // neither exit code is used in that case.
        if (!c.run(Class.forName(args[0])).wasSuccessful()) {
            System.exit(FAILURE);
        }
    }
}
