/*
 * Menu item that acts on an EditableTextElement by id. Id 1 sets the start time, clears active and
 * paused, then starts it; id 2 stops it; other ids only consume the event.
 */
package unnamed;

final class TimedCommand extends MenuItem {
	private final EditableTextElement owner;

	TimedCommand(EditableTextElement owner, String label, int id) {
		super(label, id);
		this.owner = owner;
	}

	public final void onAction(Envelope event) {
		event.markConsumed();
		switch (getId()) {
		default:
			break;

		case 1:
			EditableTextElement.setStartTime(owner, System.currentTimeMillis());
			EditableTextElement.setActive(owner, false);
			EditableTextElement.setPaused(owner, false);
			owner.start();
			break;

		case 2:
			event.markConsumed();
			owner.stop();
			break;
		}
	}
}
