/*
 * Market Nk suite, made up mostly of document commit tests (actions, config, feature cache, DAO,
 * entities, misc and CommitTests), followed by MarketBusinessTests.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.document.commit.actions.junit.ActionTests;
import pl.peltero.business.document.commit.config.junit.DocumentConfigTests;
import pl.peltero.business.document.commit.dao.oracle.junit.DocumentCommitDaoTests;
import pl.peltero.business.document.commit.dataset.junit.ProductFeatureCacheTests;
import pl.peltero.business.document.commit.entities.junit.TestEntities;
import pl.peltero.business.document.commit.junit.CommitTests;
import pl.peltero.business.document.commit.misc.junit.CommitMiscTests;
import pl.peltero.business.junit.MarketBusinessTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    // JUnit follows this list, not the import order, so CommitTests runs only after the narrower
    // commit component classes.
    ActionTests.class,
    DocumentConfigTests.class,
    ProductFeatureCacheTests.class,
    DocumentCommitDaoTests.class,
    TestEntities.class,
    CommitMiscTests.class,
    CommitTests.class,
    MarketBusinessTests.class
})
public class MarketNkTests {
    
}
