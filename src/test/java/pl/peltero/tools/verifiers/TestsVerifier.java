/*
 * Checks that every runnable test class found under src/test/java/pl/peltero belongs to one of
 * three top-level suites. It flattens the suites through their SuiteClasses annotations into leaf
 * class names, then lists compiled classes in each test directory through the system class loader
 * and filters them to concrete, non-ignored classes with test methods. Any source test class
 * missing from the suites is printed in red and main exits with status 1. Suite members without
 * RunWith are only warned about in yellow.
 */
package pl.peltero.tools.verifiers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.tests.suites.AllCentralaTests;
import pl.peltero.tests.suites.AllCommonTests;
import pl.peltero.tests.suites.AllMarketTests;

public class TestsVerifier {

  /**
   * Terminal color codes; printMessage appends RESET after each message so the color does not
   * carry into later output.
   */
  public static class Fore {
    public static final String RESET = "\u001B[0m";
    public static final String RED = "\u001B[31m";
    public static final String GREEN = "\u001B[32m";
    public static final String YELLOW = "\u001B[33m";
  }

  /**
   * Relative to the working directory. main cuts off the leading "src/test/java/" to turn each
   * found directory into a classpath resource path.
   */
  static final String PACKAGE_PATH = "src/test/java/pl/peltero";

  public static void main(String[] args) {
    try {
      TestsVerifier tv = new TestsVerifier();
      // getSuites returns leaf class names, with nested suites already expanded, not the suite
      // classes themselves.
      List<String> suites = tv.getSuites(Arrays.asList(AllCentralaTests.class,
                                                       AllMarketTests.class,
                                                       AllCommonTests.class));
      List<String> testCasesFromProject = tv.getTestClassesFromProject(suites);

      List<String> paths = tv.getSubDirs((new File(PACKAGE_PATH)));

      Set<String> testClassesFromSrc = new HashSet<>();
      for (String p : paths) {
        // substring(14) drops "src/test/java/", e.g. "src/test/java/pl/peltero/test" becomes "pl/peltero/test".
        testClassesFromSrc.addAll(tv.getClasses(p.substring(14)));
      }

      // The check runs in one direction only: classes that appear in a suite but were not found on
      // disk do not fail it.
      if (!new HashSet<>(testCasesFromProject).containsAll(testClassesFromSrc)) {
        testCasesFromProject.forEach(testClassesFromSrc::remove);
        if (!testClassesFromSrc.isEmpty()) {
          printMessage(Fore.RED, "Tests not in projects:");
          testClassesFromSrc.forEach(className -> printMessage(Fore.RED, "\t" + className));
        }
        // Reached whenever some source test class belongs to no suite, so the run ends with a
        // nonzero status.
        System.exit(1);
      }
      printMessage(Fore.GREEN, "Tests are consistent");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Concatenates the results of getClassesFromSuite for each name, keeping duplicates.
   */
  public List<String> getTestClassesFromProject(@NonNull List<String> suites) {
    List<String> testCasesFromProject = new ArrayList<String>();
    for (String className : suites) {
      testCasesFromProject.addAll(getClassesFromSuite(className));
    }
    return testCasesFromProject;
  }

  /**
   * Recurses through nested SuiteClasses; a class without that annotation counts as a test case
   * and is returned by itself, after a warning if it lacks RunWith.
   */
  public List<String> getClassesFromSuite(String className) {
    List<String> result = new ArrayList<String>();

    Class<?> testClass = getClass(className);
    Suite.SuiteClasses[] suiteClasses = testClass.getAnnotationsByType(Suite.SuiteClasses.class);
    if (suiteClasses.length != 0) {
      result.addAll(Arrays.stream(suiteClasses[0].value())
                          .map(Class::getName)
                          .map(this::getClassesFromSuite)
                          .flatMap(Collection::stream)
                          .collect(Collectors.toList()));
    } else {
      if (!isJUnit4(testClass)) {
        printMessage(Fore.YELLOW, "Test not updated to JUnit4: " + className);
      }
      result.add(className);
    }
    return result;
  }

  /**
   * Flattens suites depth first: a class with SuiteClasses is replaced by its members,
   * recursively, and a class without it is kept by name.
   */
  public List<String> getSuites(List<Class<?>> classes) {
    List<String> suites = new ArrayList<>();
    for (Class<?> clazz : classes) {
      Suite.SuiteClasses[] suiteClasses = clazz.getAnnotationsByType(Suite.SuiteClasses.class);
      if (suiteClasses.length == 0) {
        suites.add(clazz.getName());
      } else {
        suites.addAll(getSuites(Arrays.asList(suiteClasses[0].value())));
      }
    }
    return suites;
  }

  /**
   * Depth first, so subdirectories come before their parent. A path is kept when it contains
   * "junit" or "test" anywhere below src/test/java. listFiles returning null (not a directory) ends in a
   * NullPointerException.
   */
  public List<String> getSubDirs(File f) {
    List<String> res = new ArrayList<>();
    for (File d : Objects.requireNonNull(f.listFiles())) {
      if (d.isDirectory()) {
        res.addAll(getSubDirs(d));
      }
    }

    //cleanup - save only test catalogs (below "src/test/java/", which holds "test" itself)
    String path = f.getPath().substring(14);
    if (path.contains("junit") || path.contains("test")) { res.add(f.getPath()); }
    return res;
  }

  public List<String> getClasses(String packagePath) {
    // Backslashes from Windows File paths become slashes so the name works as a resource path and
    // as a package prefix.
    String packageName = packagePath.replace("\\", "/");
    InputStream stream = ClassLoader.getSystemClassLoader()
                                    .getResourceAsStream(packageName);
    if (stream == null) {
      return new ArrayList<String>();
    }
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    // Treats each line of the resource stream as one file name. For example, "FooTest.class" in
    // "pl/peltero/test" loses its six-character ".class" suffix and becomes
    // "pl.peltero.test.FooTest".
    return reader.lines()
                 .filter(line -> line.endsWith(".class"))
                 .map(line -> getClass(packageName.replace("/", ".") + "." +
                                       line.substring(0, line.length() - 6)))
                 .filter(cls -> !Modifier.isAbstract(cls.getModifiers()))
                 .filter(cls -> {
                   Annotation[] ign = cls.getAnnotationsByType(Ignore.class);
                   return ign.length == 0;
                 })
                 .filter(cls -> cls.getAnnotationsByType(SkipVerification.class).length == 0)
                 .filter(cls -> Arrays.asList(cls.getMethods()).stream().anyMatch(
                     m -> ( m.getName().startsWith("test") ||
                            m.getAnnotationsByType(Test.class).length > 0 )))
                 .map(Class::getName)
                 .collect(Collectors.toList());
  }

  /**
   * Loads the class without running its static initializers, because initialize is false, and
   * returns null when the class is not found.
   */
  Class<?> getClass(String className) {
    try {
      ClassLoader loader = ClassLoader.getSystemClassLoader();
      return Class.forName(className, false, loader);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * A class counts as JUnit 4 only when it has RunWith, so a Test-annotated class without RunWith
   * still triggers the warning.
   */
  boolean isJUnit4(Class<?> cls) { return cls.getAnnotationsByType(RunWith.class).length != 0; }

  static void printMessage(String color, String message) {
    System.out.println(color + message + Fore.RESET);
  }
}
