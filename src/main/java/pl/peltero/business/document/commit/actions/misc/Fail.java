/*
 * Calls Assert.fail at the start stage of any commit configured with this action.
 */
package pl.peltero.business.document.commit.actions.misc;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.tools.Assert;

public final class Fail implements IOnStart
{
  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache)
  {
    Assert.fail();
  }
}
