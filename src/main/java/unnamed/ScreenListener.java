/*
 * Callbacks a screen offers for its busy flag and for refreshing its content.
 */
package unnamed;

public interface ScreenListener {

    public void setBusy(boolean busy);
    public boolean isBusy();
    public void refresh();
    
}
