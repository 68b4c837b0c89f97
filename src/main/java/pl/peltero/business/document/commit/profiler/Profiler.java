package pl.peltero.business.document.commit.profiler;

import java.util.HashMap;
import java.util.Map;

import pl.peltero.business.document.commit.ICommitActionsObserver;
import pl.peltero.business.document.commit.config.interfaces.IAction;

/**
 * W celu wykonania pomiarów, należy zarejestrować go jako obserwator komitowania i zawołać
 * writeProfile jeśli w danej sytuacji ma to sens.
 */

public final class Profiler implements ICommitActionsObserver
{
	private IProfileSerializer serializer;
	
	// mapa statystyk: klucz to nazwa klasy akcji/etap, wartość to suma czasów w ms
	private final Map<String, ActionTime> timeMap = new HashMap<String, ActionTime>();
	
	private IActionTimer onStartTimer;
	private IActionTimer onPositionTimer;
	private IActionTimer onEndTimer;
	private IActionTimer onPostedTimer;

	public Profiler( IProfileSerializer serializer )
	{ 
		this.serializer = serializer;
		// One timer per timed phase; onConfig, onLock and onCheck get none.
		this.onStartTimer = new ActionTimer(this, "onStart");
		this.onPositionTimer = new ActionTimer(this, "onPosition");
		this.onEndTimer = new ActionTimer(this, "onEnd");
		this.onPostedTimer = new ActionTimer(this, "onPosted");
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	Map<String, ActionTime> getTimeMap()
	{
		return timeMap;
	}

	/**
	 * The key is the action class plus phase, with the commit package prefix removed. For example,
	 * pl.peltero.business.document.commit.actions.Foo in onEnd becomes "actions.Foo/onEnd".
	 */
	private void addActionTime( IAction action, String info, long t1, long t2 )
	{
		String key = action.getClass().getName() + "/" + info;
		
		if(key.startsWith("pl.peltero.business.document.commit."))
			key = key.substring( "pl.peltero.business.document.commit.".length() );
		
		ActionTime actionTime = timeMap.get( key );
		
		if(actionTime == null)
		{
			timeMap.put(key, actionTime = new ActionTime());
		}
		
		// Repeated calls for the same key add up rather than replace.
		actionTime.time += t2 - t1;
	}

	//brak pomiarów dla @onConfig i @onLock
	@Override
	public void beforeOnConfigAction( IAction action ){}	
	@Override
	public void afterOnConfigAction( IAction action ){}	
	@Override
	public void beforeOnLockAction( IAction action ){}	
	@Override
	public void afterOnLockAction( IAction action ){}
	
	//brak pomiarów dla @onCheck
	@Override
	public void beforeOnCheckAction( IAction action ){}
	@Override
	public void afterOnCheckAction( IAction action ){}
	
	//obserwacja @onStart
	@Override
	public void beforeOnStartAction( IAction action ) 
	{
		onStartTimer.before(action);
	}
	@Override
	public void afterOnStartAction( IAction action ) 
	{
		onStartTimer.after(action);
	}

	//obserwacja @onPosition
	@Override
	public void beforeOnPositionAction( IAction action ) 
	{
		onPositionTimer.before(action);
	}
	@Override
	public void afterOnPositionAction( IAction action ) 
	{
		onPositionTimer.after(action);
	}

	//obserwacja @onEnd
	@Override
	public void beforeOnEndAction( IAction action ) 
	{
		onEndTimer.before(action);
	}
	@Override
	public void afterOnEndAction( IAction action ) 
	{
		onEndTimer.after(action);
	}
	
	//obserwacja @onPosted
	@Override
	public void beforeOnPostedAction( IAction action ) 
	{
		onPostedTimer.before(action);
	}
	@Override
	public void afterOnPostedAction( IAction action ) 
	{
		onPostedTimer.after(action);
	}
	
	/**
	 * Keeps a single start time, so before and after must alternate. A nested before overwrites t1
	 * and shortens the outer measurement.
	 */
	class ActionTimer implements IActionTimer
	{
		private long t1, t2;
		private Profiler profiler;
		private String actionName; 
		
		public ActionTimer(Profiler profiler, String actionName)
		{
			this.profiler = profiler;
			this.actionName = actionName;
		}

		@Override
		public void before( IAction action ) 
		{
			// Wall-clock time; a clock change between before and after can make a duration
			// negative or too large.
			t1 = System.currentTimeMillis();
		}

		@Override
		public void after( IAction action ) 
		{
			t2 = System.currentTimeMillis();
			profiler.addActionTime(action, actionName, t1, t2);
		}
	}

	//wywołanie metody przekazuje żądanie zapisu statystyk do IProfileSerializer
	public void writeProfile()
	{
		// The map is never cleared, so a second call writes the same totals again, and
		// OracleProfileSerializer would add them twice.
		serializer.writeProfile(timeMap);
	}

}
