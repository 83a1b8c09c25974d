/*
 * Builds a full-screen form and then fills it with content from the subclass's doLoad. The layout
 * is a root Painter holding a titled panel with an optional header in North, a center holding the
 * scrolling editor, and an optional footer in South. Loading runs either inline or on a
 * DelayedLoadThread behind a LoadingScreen session. When setBusy(false) is called on a ready form,
 * it relayouts, focuses the first usable field, links all fields into a focus ring, calls onLoaded
 * and starts any queued tasks. resetAndReload empties the editor and loads again through the same
 * path.
 */
package unnamed;

import java.util.Vector;

public abstract class FormPanel implements Screen, ScreenListener
{
	public Painter rootPane = null;
	public boolean ready = false;
	Container mainPanel = null;
	TopBar headerPanel = null;
	Container centerPanel = null;
	ScrollingContainer editor = null;
	public Container footerPanel = null;
	private Component firstField = null;
	private Component previousField = null;
	private Component lastField = null;
	public LoadingScreen session = null;
	public Vector pendingTasks = new Vector();
	private Object context = null;
	
	/**
	 * Passes a null LoadingScreen, so an async form falls back to the shared instance from
	 * LoadingScreen.getInstance().
	 */
	public FormPanel(String title, boolean inner, boolean allowScrolling, boolean showHeaderPanel,
	ListItem leftContinueTextBlock, ListItem rightContinueTextBlock, boolean showFooterPanel, String category, String heading,
	boolean async, Object data) {this(title,inner,allowScrolling,showHeaderPanel,leftContinueTextBlock,rightContinueTextBlock,showFooterPanel,category,heading,async,null,data);}
	
	public FormPanel(String title, boolean inner, boolean allowScrolling, boolean showHeaderPanel,
	ListItem leftContinueTextBlock, ListItem rightContinueTextBlock, boolean showFooterPanel, String category, String heading,
	boolean async, LoadingScreen s, Object data)
	{
		// The shared loading screen is shown before any widget is built, with progress set to 0
		// and then 1; a session passed in is only stored, not shown here.
		if (async)
		{
			if (s==null)
			{
				session = LoadingScreen.getInstance();
				session.setProgress(0);
				if (!session.isShowing()) session.show();
				session.setProgress(1);
			}
			else session = s;
		}
		
		// Kept so that every later reload hands the same data to doLoad.
		this.context = data;
		
		rootPane = new Painter();
		rootPane.setLayout(new StackLayout(1));
		rootPane.getStyle().setPadding(0,0,0,0);
		rootPane.getStyle().setMargin(0,0,0,0);
		rootPane.setScrollable(false);
		
		// The panel is sized to AppHelper's screen width and height, and its BorderLayoutManager
		// places the header, center and footer by position name.
		mainPanel = new TitledPanel(title,new BorderLayoutManager());
		mainPanel.getStyle().setPadding(0,0,0,0);
 		mainPanel.getStyle().setMargin(0,0,0,0);		
 		mainPanel.setHeight(AppHelper.screenHeight);
		mainPanel.setWidth(AppHelper.screenWidth);
		rootPane.add(mainPanel);
		
		if (showHeaderPanel)
		{
			headerPanel = new TopBar(this,category,heading,AppHelper.boldMediumFont,0xFFFFFF,leftContinueTextBlock,rightContinueTextBlock);
			mainPanel.addAt((Object)"North", headerPanel);
		}
		
 		centerPanel = new Container(new StackLayout(2));	
 		centerPanel.setDrawBorder(false);
 		centerPanel.setDrawBackground(false);
 		centerPanel.setScrollEnabled(false);
 		mainPanel.addAt((Object)"Center", centerPanel);
 		
 		// The editor is what resetAndReload empties; inner only switches its border and
 		// allowScrolling its scrolling.
 		editor = new ScrollingContainer(new StackLayout(2),true);
 		editor.setDrawBorder(inner);
 		editor.setDrawBackground(false);
 		editor.setScrollEnabled(allowScrolling);
		centerPanel.add(editor);
		
 		if (showFooterPanel)
 		{
 			footerPanel = new FooterPanel();
 			mainPanel.addAt((Object)"South", footerPanel);
 		}
 		
 		// Runs after the layout is complete. On the async path it starts a thread and returns at
 		// once, and startLoad itself sets ready only on the inline path.
 		startLoad(async,context,false);
 	}

	public final void showCompactView()
	{
		// On low memory the default font is used instead of the larger one.
		if (!AppHelper.isLowMemory())
			rootPane.setFont(Settings.getFont(0,false,600));
		else rootPane.setFont(Settings.getDefaultFont());
	}
	
	public final void showDefaultView()
	{
		rootPane.setFont(Settings.getDefaultFont());
	}

	public final void showFullView()
	{
		if (!AppHelper.isLowMemory())
			rootPane.setFont(Settings.getFont(0,true,600));
		else rootPane.setFont(Settings.getDefaultFont());
	}
	
	/**
	 * The base class always returns false, so focusFirstField always searches unless a subclass
	 * overrides this.
	 */
	public boolean isLoading()
	{
		return false;
	}
	
	/**
	 * Searches depth first and stops at the first visible, enabled component that is not a
	 * Container. Nested containers are searched with link false, so only the outer call links the
	 * chain and fires onLoaded. An exception ends the search quietly, returning whatever was found
	 * so far.
	 */
	private boolean focusFirstField(Container c,boolean link)
	{
		boolean firstFound = false;
		
		if (!isLoading())
		{
			try
			{			
				for (int i=0; !firstFound && i<c.getComponentCount(); i++)
				{							
					if (c.getComponent(i) instanceof Container) firstFound = focusFirstField((Container)c.getComponent(i),false);
					else if (c.getComponent(i) instanceof Component)
					{
						if (c.getComponent(i).isVisible() && c.getComponent(i).isEnabled())
						{
							rootPane.requestFocus(c.getComponent(i));
							rootPane.setActiveComponent(c.getComponent(i));
							firstFound = true;
						}
					}
				}
			}
			catch (Exception ex) { }
		}
		
		// Linking and onLoaded run even when no field was found.
		if (link)
		{				
			linkFocusChain(mainPanel,true);
			onLoaded();
		}
		
		return firstFound;
	}
	
	// Links focusable fields to each other in order; with ring set, the last field also wraps to the first
	public final void linkFocusChain(Container c,boolean ring)
	{
		if (c!=null)
		{			
			for (int i=0; i<c.getComponentCount(); i++)
			{				
				// TitledPanels, ScrollingContainers and all other Containers are walked into
				// rather than linked. Inner calls pass ring false, so only the outermost call
				// closes the ring.
				if (!(c.getComponent(i) instanceof Container) && !(c.getComponent(i) instanceof TitledPanel) && !(c.getComponent(i) instanceof ScrollingContainer))
				{
					if ((c.getComponent(i) instanceof Component || c.getComponent(i) instanceof Bounds || c.getComponent(i) instanceof ListItem)
						&& c.getComponent(i).isEnabled() && c.getComponent(i).isVisible() && c.getComponent(i).isFocusable())
					{
						if (firstField==null) firstField = c.getComponent(i);
						
						// firstField and lastField are reset only by a reload, so a second call
						// extends the chain left by the first.
						previousField = lastField;
						lastField = c.getComponent(i);
						
						// For fields A, B and C this links A to B and B to C in both directions;
						// with ring set, C then leads down and right to A, and A leads up and left
						// to C.
						if (previousField!=null && lastField!=null)
						{
							previousField.setNextFocusDown(lastField); 
							previousField.setNextFocusRight(lastField);
							lastField.setNextFocusUp(previousField); 
							lastField.setNextFocusLeft(previousField);
						}
					}
				}
				else linkFocusChain((Container)c.getComponent(i),false);
			}
			
			if (ring && firstField!=null && lastField!=null)
			{
				lastField.setNextFocusDown(firstField);
				lastField.setNextFocusRight(firstField);
				firstField.setNextFocusUp(lastField);
				firstField.setNextFocusLeft(lastField);       				
			}
		}
	}
	
	public void onLoaded()
	{
	}
	
	/**
	 * A false status means loading has ended. While the form is not ready, the only effect is to
	 * make this form the session's owner.
	 */
	public final void setBusy(boolean status)
	{
		if (ready)
		{
			AppHelper.runGc();
			
			// Falls back to the default font when free memory is below 1.5 times four times the
			// height squared. For example, height 240 gives 240*240<<2 = 230400, times 1.5 = 345600.
			if (AppHelper.freeMemory2()<(AppHelper.screenHeight*AppHelper.screenHeight<<2)*15/10)
			{
				((FormPanel)AppHelper.currentScreen()).showDefaultView();
				showDefaultView();
			}
			
			// a load that ends after the user went on shows nothing
			if (AppHelper.currentScreen()==this) rootPane.relayout();
			
			// The first-field focus and chain linking happen only when status is false.
			if (!status) focusFirstField(mainPanel,true);
			
			if (pendingTasks!=null && !pendingTasks.isEmpty())
			{							
				// Queued tasks run on a low-priority thread that is also given the current
				// isEnabled result.
				ReloadThread reload = new ReloadThread(this,pendingTasks,isEnabled());
				reload.setPriority(Thread.MIN_PRIORITY);
				reload.start();
			}
		}
		else if (session!=null) session.setOwner(this);
	}
	
	protected abstract boolean doLoad(LoadingScreen ls, Object data, boolean refresh);
	
	private void startLoad(boolean async, Object data, boolean refresh)
	{
		// Each load starts with an empty queue, so tasks queued by an earlier load are dropped.
		pendingTasks = new Vector();
		
		if (async)
		{
			if (session==null)
			{
				session = LoadingScreen.getInstance();
				session.setProgress(0);
				if (!session.isShowing()) session.show();
				session.setProgress(1);
			}
			
			Thread loadLater = new DelayedLoadThread(this,data,refresh);
			loadLater.start();
		}
		else
		{
			AppHelper.runGc();		
			// The inline path calls doLoad with no LoadingScreen and ignores its result.
			doLoad(null,data,refresh);
			ready = true;
		}
	}
	
	public final synchronized void reload()
	{
		resetAndReload(true);
	}
	
	public final synchronized void resetAndReload(boolean refresh)
	{
		// Clearing ready first makes a setBusy call during the rebuild only hand over session
		// ownership.
		ready = false;
		
		try { editor.getPainter().setActiveComponent(null); } catch (Exception ex) { }
		
		// Children are removed from last to first, each in its own try, so one failure does not
		// stop the rest.
		for (int i=editor.getComponentCount()-1; i>=0; i--)
			try { editor.removeComponent(editor.getComponent(i)); } catch (Exception ex) { }
		// Clearing both ends makes linkFocusChain start a fresh chain; previousField is
		// overwritten before it is read.
		firstField = null;
		lastField = null;
			
		editor.resetLayout();
		
		try
		{
			startLoad(true,context,refresh);
		}
		catch (Exception err)
		{
			// Any Exception or Error from starting the load is reported as an out-of-memory alert.
			AppHelper.showOutOfMemoryAlert();
		}
		catch (Error err)
		{
			AppHelper.showOutOfMemoryAlert();
		}
		
		// Runs with whatever ready holds at this point; while it is false, this only sets the
		// session owner.
		setBusy(false);
	}
	
	/**
	 * Builds the content again when the screen is the one shown; screens beneath are left as they
	 * are.
	 */
	public final synchronized void refresh()
	{
		if (AppHelper.currentScreen() == this)
			resetAndReload(true);
	}
	
	public void handleEvent(Envelope msg)
	{
	}
	
	public boolean isEnabled()
	{
		return true;
	}
}
