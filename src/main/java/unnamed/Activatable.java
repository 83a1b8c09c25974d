package unnamed;

public interface Activatable {
	public boolean isFocusable();

	public void handle(DrawingContext context);
}
