/*
 * Gathers six Centrala Nk test classes into one suite run by AllCentralaTests: the Hq purchase and
 * sale condition classes, multiprice triggers and AssortPosLoggerTests.
 */
package pl.peltero.tests.suites;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import pl.peltero.business.junit.HqPurchaseCondition.HqPurchaseCondPlSqlTests;
import pl.peltero.business.junit.HqPurchaseCondition.HqPurchaseConditionManagerTests;
import pl.peltero.business.junit.HqSaleConditionsTests;
import pl.peltero.business.junit.assort_pos_logger.AssortPosLoggerTests;
import pl.peltero.business.junit.hq_purchase_conditions_direct_delete.HqPurchaseConditionsDirectDeleteTests;
import pl.peltero.business.junit.multiprice.MultipriceTriggersTests;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    // The two HqPurchaseCondition classes share one import package but are listed apart. Their
    // position in this list only sets the sequence in which they run.
    AssortPosLoggerTests.class,
    HqPurchaseConditionManagerTests.class,
    HqPurchaseConditionsDirectDeleteTests.class,
    HqSaleConditionsTests.class,
    MultipriceTriggersTests.class,
    HqPurchaseCondPlSqlTests.class
})
public class CentralaNkTests {
    
}
