package unnamed;

public final class SearchFilter extends EditableTextElement implements ComponentVisitor, Listener
{
    private Container list = null;
    private Container target = null;
    /**
     * Static, so shared by all filters. Holds the last positive item height, starting at 64, for
     * items that report none.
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
            // Resolved on first input and cached. The target is the sibling offset places after
            // this field. A failed cast is caught below, and the lookup runs again on the next
            // input.
            if (list == null)
            {
                list = this.getContainer();
            }
            if (target == null && list != null)
            {
                int index = list.indexOf(this);
                target = (Container)list.getChild(index + offset);
            }
            if (target != null)
            {
                String s = this.getText();
                // The placeholder, in any case, counts as an empty query, so every item shows.
                if (s.toLowerCase().equals("suche"))
                {
                    s = "";
                }
                // Whole-word matching runs first; only when it finds nothing does a substring pass
                // run.
                if (filterList(target, s, true, false) == 0)
                {
                    filterList(target, s, true, true);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the number of matching ListItems, counting nested containers. z is true only at the
     * top call, so focus and repaint happen once. z1 selects substring rather than word matching.
     */
    private int filterList(Container l1, String s, boolean z, boolean z1)
    {
        int j = 0;
        int childCount = l1.getChildCount();
        for (int i1 = 0; i1 < childCount; i1++)
        {
            if (l1.getChild(i1) instanceof Container)
            {
                Container k = (Container)l1.getChild(i1);
                j += filterList(k, s, false, z1);
            }
            else if (l1.getChild(i1) instanceof ListItem)
            {
                ListItem item = (ListItem)l1.getChild(i1);
                String s1 = item.getSummary(2);
                boolean flag = false;
                if (!z1)
                {
                    // Compares the pieces for indices 0 to 4 and stops early on a match or an
                    // empty piece.
                    int k1 = 0;
                    String s2;
                    do
                    {
                        s2 = AppHelper.substringBeforeNth(s1, ' ', k1);
                        flag = s2.equalsIgnoreCase(s);
                        k1++;
                    }
                    while (!flag && !s2.equals("") && k1 < 5);
                }
                else
                {
                    flag = s1.toLowerCase().indexOf(s.toLowerCase()) >= 0;
                }
                boolean flag1 = s.equals("") || flag;
                if (flag1)
                {
                    j++;
                }
                item.setVisible(flag1);
                item.setHighlighted(flag1);
                // The container takes the visibility of each ListItem in turn, so its final state
                // follows the last one. Hidden rows collapse to height 0.
                l1.setVisible(flag1);
                if (!flag1)
                {
                    l1.setHeight(0);
                    l1.setMinHeight(0);
                }
                else
                {
                    int highlight = item.getHighlight();
                    int h = lastHighlight;
                    if (highlight > 0)
                    {
                        h = highlight;
                        lastHighlight = highlight;
                    }
                    l1.setHeight(h);
                    l1.setMinHeight(h);
                }
                l1.invalidate();
                l1.getLayout().invalidate();
            }
        }

        if (z)
        {
            parent.linkFocusChain(parent.mainPanel, true);
            parent.mainPanel.invalidate();
            parent.mainPanel.repaint();
        }

        return j;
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
        // Restores the placeholder only when the field was left empty.
        if (this.getText().toLowerCase().equals(""))
        {
            this.setText("Suche");
        }
    }
}
