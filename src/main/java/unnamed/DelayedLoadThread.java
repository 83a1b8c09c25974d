package unnamed;

/**
 * Runs the owner's load off the calling thread. ready is true only if doLoad returned normally.
 */
final class DelayedLoadThread extends Thread {
	private final FormPanel owner;
	private final Object parameter;
	private final boolean reload;

	DelayedLoadThread(FormPanel owner, Object parameter, boolean reload) {
		this.owner = owner;
		this.parameter = parameter;
		this.reload = reload;
	}

	public final void run() {
		owner.session.beginWork();
		owner.session.setProgress(1);
		AppHelper.runGc();

		boolean loaded = false;

		try {
			try {
				Thread.sleep(100);
			}
			catch (Exception ex) {
			}

			owner.doLoad(owner.session, parameter, reload);
			loaded = true;
		}
		finally {
			// Runs even when doLoad throws. Work is always ended and the owner's session dropped.
			owner.ready = loaded;
			owner.session.endWork();
			owner.session = null;
		}
	}
}
