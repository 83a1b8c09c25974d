package unnamed;

/**
 * An editable text field that filters a list placed after it in the same container. onInput finds
 * the target once and caches it, then runs filterList with whole-word matching; only when that
 * matches nothing does it run again with substring matching. The text Suche acts as a placeholder
 * and counts as an empty query. activate clears it, and deactivate puts it back when the field is
 * empty.
 */
public final class SearchFilter extends EditableTextElement implements ComponentVisitor, Listener
{
    private Container list = null;
    private Container target = null;
    /**
     * Static, so the fallback row height is shared by every SearchFilter and starts at 64.
     */
    private static int lastHighlight = 64;
    private int offset = 1;

    private FormPanel parent;

    public SearchFilter(FormPanel form, int offset)
    {
        this.parent = form;
        this.addListener((Listener)this);
        this.addVisitor((ComponentVisitor)this);
        this.offset = offset;
    }

    public final void onInput(int i, int j)
    {
        try
        {
            if (list == null)
            {
                list = this.getContainer();
            }
            if (target == null && list != null)
            {
                int index = list.indexOf(this);
                // The target is the child offset positions after this field; the cast fails for a
                // non-Container child, and the catch below then ends the call.
                target = (Container)list.getChild(index + offset);
            }
            if (target != null)
            {
                String query = this.getText();
                // The check ignores case, so typing suche also clears the filter.
                if (query.toLowerCase().equals("suche"))
                {
                    query = "";
                }
                // The second pass walks the whole tree again and overwrites the first pass's
                // visibility, so a query such as ann can show a row whose summary is Anna Berg.
                if (filterList(target, query, true, false) == 0)
                {
                    filterList(target, query, true, true);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the number of matching ListItems, counting nested containers. topLevel is true only
     * at the top call, so focus and repaint happen once. substring selects substring rather than
     * word matching.
     */
    private int filterList(Container container, String query, boolean topLevel, boolean substring)
    {
        int matches = 0;
        int childCount = container.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++)
        {
            if (container.getChild(childIndex) instanceof Container)
            {
                Container child = (Container)container.getChild(childIndex);
                matches += filterList(child, query, false, substring);
            }
            else if (container.getChild(childIndex) instanceof ListItem)
            {
                ListItem item = (ListItem)container.getChild(childIndex);
                String summary = item.getSummary(2);
                boolean matched = false;
                if (!substring)
                {
                    // Tries word indexes 0 to 4 of summary 2, stopping at the first
                    // case-insensitive match or the first empty result.
                    int wordIndex = 0;
                    String word;
                    do
                    {
                        word = AppHelper.substringBeforeNth(summary, ' ', wordIndex);
                        matched = word.equalsIgnoreCase(query);
                        wordIndex++;
                    }
                    while (!matched && !word.equals("") && wordIndex < 5);
                }
                else
                {
                    matched = summary.toLowerCase().indexOf(query.toLowerCase()) >= 0;
                }
                // An empty query shows every row and counts each one as a match.
                boolean shown = query.equals("") || matched;
                if (shown)
                {
                    matches++;
                }
                item.setVisible(shown);
                item.setHighlighted(shown);
                // The container takes the visibility of each ListItem in turn, so its final state
                // follows the last one. Hidden rows collapse to height 0.
                container.setVisible(shown);
                if (!shown)
                {
                    container.setHeight(0);
                    container.setMinHeight(0);
                }
                else
                {
                    // A positive highlight sets the row height and becomes the new shared
                    // fallback; otherwise the last positive value seen is used.
                    int highlight = item.getHighlight();
                    int h = lastHighlight;
                    if (highlight > 0)
                    {
                        h = highlight;
                        lastHighlight = highlight;
                    }
                    container.setHeight(h);
                    container.setMinHeight(h);
                }
                container.invalidate();
                container.getLayout().invalidate();
            }
        }

        // Only the top call relinks focus and repaints, so nested containers do not redo it for
        // each level.
        if (topLevel)
        {
            parent.linkFocusChain(parent.mainPanel, true);
            parent.mainPanel.invalidate();
            parent.mainPanel.repaint();
        }

        return matches;
    }

    public final void activate(Component c)
    {
        if (this.getText().toLowerCase().equals("suche"))
        {
            this.setText("");
        }
    }

    public final void deactivate(Component c)
    {
        if (this.getText().toLowerCase().equals(""))
        {
            this.setText("Suche");
        }
    }
}
