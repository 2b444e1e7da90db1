/*
 * Runs a Runnable repeatedly on a worker thread, first after initialDelay milliseconds and then
 * every period milliseconds, while the running flag holds. start either creates the worker or, if
 * one exists, interrupts it. stop clears the flag, wakes the worker and drops the reference. The
 * worker sets owner.thread to null when it exits, so start can create a new one.
 */
package unnamed;

public class PeriodicRunner {

	Thread thread = null;
	
	int initialDelay;
	int period;
	boolean daemon;
	
	boolean running = false;
	Runnable runnable;

	public PeriodicRunner(Runnable aRunnable, int aInitialDelay, int aPeriod, boolean aDaemon) {
		// The period must be positive because the worker waits with wait(period), and wait(0)
		// blocks until notified.
		if (aRunnable == null || aPeriod <= 0)
			throw new IllegalArgumentException("invalid");
		
		this.runnable = aRunnable;
		this.initialDelay = aInitialDelay;
		this.period = aPeriod;
		this.daemon = aDaemon;
	}

	public PeriodicRunner(Runnable aRunnable, int aInitialDelay, int aPeriod) {
		this(aRunnable, aInitialDelay, aPeriod, false);
	}

	public PeriodicRunner(Runnable aRunnable, int aPeriod) {
		this(aRunnable, 0, aPeriod, false);
	}

	public PeriodicRunner() {}

	public final void setRunning(boolean value) {
		if (value) {
			start();
		} else {
			stop();
		}
	}

	public final void start() {
		if (thread == null) {
			thread = new unnamed.PacedRunner(this);
			
			synchronized (thread) {
				running = true;
				thread.start();
			}
		} else {
	        // Interrupting a waiting worker makes it wait only 500 ms before the next run, instead
	        // of the rest of the current delay.
	        synchronized (thread) {
	        	thread.interrupt();
	        }
	    }
	}

	public final void stop() {
		if (thread != null) {
			synchronized (thread) {
			    running = false;
			    thread.notify();
			    // Dropping the reference here lets a later start create a fresh worker instead of
			    // interrupting the old one.
			    thread = null;
			}
		}
	}

	private static class PacedRunner extends Thread {
	
		private PeriodicRunner owner;
	
		public PacedRunner(PeriodicRunner aOwner) {
			super();
	        owner = aOwner;
	    }
	
	    public void run() {
			try {
	            int delay = owner.initialDelay;
	            while (owner.running) {
	                // wait needs this monitor. The runnable also runs while the monitor is held,
	                // so start and stop block until a run in progress finishes.
	                synchronized (this) {
	                    if (owner.daemon) {
	                        setPriority(Thread.MIN_PRIORITY);
	                    } else {
	                        setPriority(Thread.NORM_PRIORITY);
	                    }

	                	try {
	                		wait(delay);
	                	} catch (InterruptedException e) {
	                        delay = 500;
	                        continue;
	                	}
                    	
                    	owner.runnable.run();
	                    // Only the first wait uses initialDelay; every wait after a run uses the
	                    // period.
	                    delay = owner.period;
	                }
	            }
	        } finally {
	        	// The reference is cleared even if the runnable throws, so the next start builds a
	        	// new worker.
	        	owner.thread = null;
	        }
	    }
	}

}
