/*
 * Callback that receives a result index as a string, together with a Padding of offset margins.
 */
package unnamed;

public interface ResultListener {
	public void onResult(String index, Padding offsetMargins);
}
