/*
 * No-op ICommitActionsObserver. Every before/after hook for all seven commit phases has an empty
 * body, so it can be passed wherever an observer is required and nothing should be measured or
 * recorded.
 */
package pl.peltero.business.document.commit.profiler;

import pl.peltero.business.document.commit.ICommitActionsObserver;
import pl.peltero.business.document.commit.config.interfaces.IAction;

public final class DummyCommitActionsObserver implements ICommitActionsObserver
{
	/**
	 * Hooks come in before/after pairs per phase. Profiler times the span between the onStart,
	 * onPosition, onEnd and onPosted pairs, whereas here every pair does nothing.
	 */
	@Override
	public void beforeOnConfigAction( IAction action ){}
	@Override
	public void afterOnConfigAction( IAction action ){}
		
	@Override
	public void beforeOnLockAction( IAction action ){}
	@Override
	public void afterOnLockAction( IAction action ){}
		
	@Override
	public void beforeOnCheckAction( IAction action ){}
	@Override
	public void afterOnCheckAction( IAction action ){}
		
	@Override
	public void beforeOnStartAction( IAction action ){}
	@Override
	public void afterOnStartAction( IAction action ){}
		
	@Override
	public void beforeOnPositionAction( IAction action ){}
	@Override
	public void afterOnPositionAction( IAction action ){}
		
	@Override
	public void beforeOnEndAction( IAction action ){}
	@Override
	public void afterOnEndAction( IAction action ){}
		
	@Override
	public void beforeOnPostedAction( IAction action ){}
	@Override
	public void afterOnPostedAction( IAction action ){}
}
