package pl.peltero.business.document.commit;

import pl.peltero.business.document.commit.profiler.IOnCheckObserver;
import pl.peltero.business.document.commit.profiler.IOnConfigObserver;
import pl.peltero.business.document.commit.profiler.IOnEndObserver;
import pl.peltero.business.document.commit.profiler.IOnLockObserver;
import pl.peltero.business.document.commit.profiler.IOnPositionObserver;
import pl.peltero.business.document.commit.profiler.IOnPostedObserver;
import pl.peltero.business.document.commit.profiler.IOnStartObserver;

/**
 * ICommitActionsObserver - super interfejs interfejsow obserwatorow czesci akcji procedury zatwierdzania
 */
public interface ICommitActionsObserver extends IOnConfigObserver, IOnCheckObserver, IOnLockObserver,
		IOnStartObserver, IOnPositionObserver, IOnEndObserver, IOnPostedObserver {
}
