/*
 * Declares creation of a component per item and index, plus a default.
 */
package unnamed;

public abstract interface ComponentFactory
{
  public abstract Component create(Object item, int index, boolean flag);

  public abstract Component getDefaultItem();
}
