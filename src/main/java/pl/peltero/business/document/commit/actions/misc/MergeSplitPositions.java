/*
 * Folds positions that follow an original position back into it when they match, so split parts
 * are written as one. onStart resets the state and publishes an empty set of never-merge positions
 * in the context repository; onPosition compares each later non-original position with the last
 * kept one. Order matters: onStart before any position, and an original position before its parts.
 */
package pl.peltero.business.document.commit.actions.misc;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import pl.peltero.business.document.commit.DocumentCommitContext;
import pl.peltero.business.document.commit.config.interfaces.IOnPosition;
import pl.peltero.business.document.commit.config.interfaces.IOnStart;
import pl.peltero.business.document.commit.dataset.ICachedDataset;
import pl.peltero.business.document.commit.entities.AbstractPosition;
import pl.peltero.business.document.commit.entities.AbstractPositionType;
import pl.peltero.tools.Assert;
import pl.peltero.tools.Tools;

public final class MergeSplitPositions implements IOnStart, IOnPosition
{
  @Override
  public void onStart(DocumentCommitContext context, ICachedDataset cache)
  {
    this.nonMergeablePositions = new HashSet<>();

    context.getRepository().put("MergeSplitPositions.nonMergeablePositions", this.nonMergeablePositions);

    this.previousMergeablePosition = null;
  }

  @Override
  public void onPosition(DocumentCommitContext context, ICachedDataset cache, AbstractPosition position, boolean originalPosition)
  {
    // Positions whose Ilosc rounds to zero or below at three decimals, or whose ZmianaStanu is 0,
    // are skipped entirely and keep their magaz position.
    if (Tools.round(position.getIlosc(), 3) <= 0)
    {
      return;
    }

    if (position.getZmianaStanu() == 0)
    {
      return;
    }

    if (originalPosition)
    {
      this.previousMergeablePosition = position;
    }
    else
    {
      //Don't mutate position from other product
      Assert.assertTrue(Objects.equals(position.getTowarRef(), this.previousMergeablePosition.getTowarRef()));

      // Values are compared with equals, so prices must match exactly: 10.0 and 10.0001 are not
      // merged.
      boolean isMergeable =
        position.getZmianaStanu().equals(this.previousMergeablePosition.getZmianaStanu()) &&

        position.getCenaZak().equals(this.previousMergeablePosition.getCenaZak()) &&
        position.getPoprCenaZak().equals(this.previousMergeablePosition.getPoprCenaZak()) &&

        position.getCenaDet().equals(this.previousMergeablePosition.getCenaDet()) &&
        position.getPoprCenaDet().equals(this.previousMergeablePosition.getPoprCenaDet()) &&

        position.getVat().equals(this.previousMergeablePosition.getVat()) &&
        position.getPoprVat().equals(this.previousMergeablePosition.getPoprVat()) &&

        !this.nonMergeablePositions.contains(position);

      // A non-matching position becomes the new target for the parts that follow it.
      if (!isMergeable)
      {
        this.previousMergeablePosition = position;
      }
      else
      {
        // Each sum applies only when its flag is TRUE; a flag set to null counts as off. For
        // example a target with Ilosc 3 and a matching part of 2 leave the target at 5 and the
        // part removed.
        if (Boolean.TRUE.equals(this.mergeIlosc))
        {
          this.previousMergeablePosition.setIlosc(this.previousMergeablePosition.getIlosc() + position.getIlosc());
        }

        if (Boolean.TRUE.equals(this.mergePoprIlosc))
        {
          this.previousMergeablePosition.setPoprIlosc(this.previousMergeablePosition.getPoprIlosc() + position.getPoprIlosc());
        }

        if (Boolean.TRUE.equals(this.mergeIloscPozostala))
        {
          this.previousMergeablePosition.setIloscPozostala(this.previousMergeablePosition.getIloscPozostala() + position.getIloscPozostala());
        }

        if (Boolean.TRUE.equals(this.mergeStanPoNaDostawie))
        {
          this.previousMergeablePosition.setStanPoNaDostawie(this.previousMergeablePosition.getStanPoNaDostawie() + position.getStanPoNaDostawie());
        }

        // A magaz position of type Obr that the removed part pointed to gets the merge target as
        // its reverse magaz position.
        if (position.getMagazPosition() != null && position.getMagazPosition().getPositionType() == AbstractPositionType.Obr)
        {
          position.getMagazPosition().setReverseMagazPosition(this.previousMergeablePosition);
        }

        position.setRemoved();
      }
    }

    // Reached by every position not skipped above, merged or not, so none of them keeps its magaz
    // position link.
    position.setMagazPosition(null);
  }

  private Set<AbstractPosition> nonMergeablePositions;

  private AbstractPosition previousMergeablePosition;

  private Boolean mergeIlosc = true;

  private Boolean mergePoprIlosc = true;

  private Boolean mergeIloscPozostala = true;

  private Boolean mergeStanPoNaDostawie = true;

  public void setMergeIlosc(Boolean mergeIlosc)
  {
    this.mergeIlosc = mergeIlosc;
  }

  public void setMergePoprIlosc(Boolean mergePoprIlosc)
  {
    this.mergePoprIlosc = mergePoprIlosc;
  }

  public void setMergeIloscPozostala(Boolean mergeIloscPozostala)
  {
    this.mergeIloscPozostala = mergeIloscPozostala;
  }

  public void setMergeStanPoNaDostawie(Boolean mergeStanPoNaDostawie)
  {
    this.mergeStanPoNaDostawie = mergeStanPoNaDostawie;
  }
}
