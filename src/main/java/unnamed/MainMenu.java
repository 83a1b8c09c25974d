/*
 * Singleton home screen panel. doLoad fills the editor with the feed, gruschel notice, birthdays,
 * new-message notice and visitor sections, in that order, while moving an optional loading screen
 * from 0 to 100. It then runs an HTTP update check unless one already succeeded today, and ends
 * with a selectable spacer. handleEvent routes a selected ListItem by its url to other screens or
 * to the mail tab. getInstance builds the panel lazily and reloads it when it is not ready.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class MainMenu extends FormPanel {
  private static MainMenu instance = null;
  
  private MainMenu() {
    super("0xE8E8E8", true, true, true, TopBar.createRefreshButton(), TopBar.createPhotoButton(), true, "", "", true, null);
  }
  
  protected final boolean doLoad(LoadingScreen loadingScreen, Object entity, boolean reload) {
    // The loading screen may be null, so every progress step is guarded.
    if (loadingScreen != null) loadingScreen.setProgress(0);
    
    SocialSections.addFeedEntries(this, editor, pendingTasks, 2, reload);
    if (loadingScreen != null) loadingScreen.setProgress(20);
    
    SocialSections.addGruschelNotice(this, editor, reload);
    if (loadingScreen != null) loadingScreen.setProgress(40);
    
    SocialSections.addBirthdays(this, editor, pendingTasks, reload);
    if (loadingScreen != null) loadingScreen.setProgress(60);
    
    SocialSections.addNewMessagesNotice(this, editor, reload);
    if (loadingScreen != null) loadingScreen.setProgress(80);
    
    SocialSections.addVisitorEntries(this, editor, pendingTasks, 3, false, reload);
    if (loadingScreen != null) loadingScreen.setProgress(100);
    
    // Builds a year.month.day. key without zero padding; Calendar.MONTH counts from zero, hence
    // the +1.
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DAY_OF_MONTH);
    String currentDate = year + "." + month + "." + day + ".";
    String lastCheckDate = AppHelper.loadRecord("VZupd");
    // The key is saved only after a successful read below, so a failed check is retried on the
    // next load.
    if (!lastCheckDate.equals(currentDate)) {
    	String url = "";
    	url += "?version=" + com.vz.Midlet.version;
    	String variant = "1";
    	try {
       	   // Any failure here, including a null from an absent property, leaves the variant at
       	   // "1".
       	   String midletVariant = AppHelper.getMidlet().getAppProperty("VZ-variant");
    	   if (!midletVariant.equals(""))
    	   	variant = midletVariant;    	   
    	} catch (Exception ex) {
    		//nop
    	}
    	url += "&variant=" + variant;
    	url += "&width=" + AppHelper.screenWidth;
    	url += "&height=" + AppHelper.screenHeight;
    	url += "&device=" + com.vz.ApiClient.urlEncode(System.getProperty("microedition.platform"), true, true, true, true, true);

    	String foundUrl = "";
    	HttpConnection conn = null;
    	InputStream is = null;
    	try {
    		 //open connection
    		 String realurl = "http://updates.example/java/update.php" + url;
    		 AppHelper.log(0, "Calling update checker: " + realurl);
    		 conn = (HttpConnection)Connector.open(realurl);
    		 conn.setRequestMethod(HttpConnection.GET);
    		 
    		 //get response code
    		 int responseCode = conn.getResponseCode(); 
    		 String responseMessage = conn.getResponseMessage();
    		 // A non-200 status throws into the catch below, which logs it and skips saving the
    		 // date.
    		 if(responseCode != HttpConnection.HTTP_OK) {
    		    	throw new IOException("HTTP response: " + responseCode + " " + responseMessage);
    		 }
    		 
    		//open inputstream
    		 is = conn.openInputStream();        		 

    		 //read data
    		 int buffLen = is.available();
    		 // The byte count that available() reports is read and decoded as UTF-8 first; the
    		 // loop below then appends the remaining bytes one char per byte, without decoding.
    		 if (buffLen > 0) {
    		 	byte[] data = new byte[buffLen];
    		 	is.read(data, 0, buffLen);
    		 	foundUrl = new String(data,"UTF-8");
    		 } 
    		 
    		 //read into string buffer
    		 StringBuffer content = new StringBuffer();
    		 int ch;
    		 while ((ch = is.read() ) != -1)
    		     content.append( (char) ch );
   			 foundUrl += content.toString();
    		 
    		 //set last check date to current date
    		 AppHelper.saveRecord("VZupd", currentDate);
    	} catch (Exception ex) {
    		AppHelper.log(-1, ex.getMessage());
    	}
    	finally {
    		//close resources
    		try {
    	   	  if (is != null) is.close();
    		  if (conn != null) conn.close();    		  
    		} catch (Exception e) {
    		  AppHelper.log(-1, e.getMessage());
    		}
    	}
    	
    	// Only a response that begins with the update host prefix, compared case-insensitively,
    	// leads to the prompt; an empty or failed response never does.
    	if (foundUrl.toLowerCase().startsWith("http://updates.example/")) {
    	    ConfirmDialog dialog = new ConfirmDialog("Eine neue Version ist verf\u00fcgbar. Soll das Update installiert werden?");
    	    dialog.layout();
    	    // The platform request is made only if the dialog's declined flag is unset after
    	    // layout, and any exception it throws is ignored.
    	    if (!dialog.declined) {
    	    	try {
   	     			AppHelper.getMidlet().platformRequest(foundUrl);
   	     		} catch (Exception ex2) {
   	     			//nop
   	     		}
    		}
    	}
    }
    
    ListItem bottomSpacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(10), "empty");
    bottomSpacer.setSelectable(true);
    editor.addItem(bottomSpacer);

    return true;
  }
  
  public final void handleEvent(Envelope event) {
    // Events are handled only when touch is not active; the dragging flag is set for the duration
    // and cleared in finally, even on exceptions.
    if (!AppHelper.isTouchActive()) {
      AppHelper.setDragging(true);
      try {
        // The url checks are independent ifs, not else-ifs, so a url matching several tests
        // triggers each one; the exact matches ignore case but the prefix tests do not.
        if (event.getValue() instanceof ListItem) {
          ListItem linked = (ListItem)event.getValue();
          if (linked.getUrl().equalsIgnoreCase("gerade")) {
            StatusUpdateScreen screen = new StatusUpdateScreen();
            screen.open(this);
          }
          if (linked.getUrl().equalsIgnoreCase("gegruschelt")) {
            GruschlerMenuScreen s = new GruschlerMenuScreen();
            ((FormPanel)AppHelper.currentScreen()).showCompactView();
            AppHelper.pushScreen(s);
          } 
          if (linked.getUrl().equalsIgnoreCase("mails") && (footerPanel != null))
            FooterPanel.selectTab(3); 
          if (linked.getUrl().startsWith("profile")) {
            String uid = AppHelper.substringBeforeNth(linked.getUrl(), '|', 1);
            ProfileMenuScreen s = new ProfileMenuScreen(uid);
            ((FormPanel)AppHelper.currentScreen()).showCompactView();
            AppHelper.pushScreen(s);
          } 
          if (linked.getUrl().startsWith("visitors")) {
            VisitorListScreen s = new VisitorListScreen();
            ((FormPanel)AppHelper.currentScreen()).showCompactView();
            AppHelper.pushScreen(s);
          } 
          if (linked.getUrl().startsWith("buschfunk")) {
            BuschfunkScreen buschfunk = new BuschfunkScreen();
            ((FormPanel)AppHelper.currentScreen()).showCompactView();
            AppHelper.pushScreen(buschfunk);
          } 
        } 
      } finally {      
    	AppHelper.setDragging(false);
      } 
    }
  } 
  
  public static MainMenu getInstance() {
     // If construction throws any Exception or Error, an out-of-memory alert is shown and null is
     // returned; a later call tries again.
     if (instance == null) {
       try {
         instance = new MainMenu();
       } catch (Exception|Error oome) {
         AppHelper.showOutOfMemoryAlert();
       } 
     } else if (!instance.ready) {
       // An existing instance that is not ready is reloaded before being returned.
       instance.reload();
     } 
     return instance;
  }
  
  public final boolean isBusy() {
    return true;
  }
  
  public final boolean isLoading() {
    return false;
  }
}
