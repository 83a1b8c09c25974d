/*
 * Background thread that sends a composed message through ApiClient's "/Messages/Write" call while
 * a LoadingScreen of its own is shown. After the call it confirms a non-empty result and then
 * reloads the owning MessagingScreen.
 */
package unnamed;

import com.vz.ApiClient;
import java.util.Vector;

final class SendMessageThread extends Thread
{
	private final MessageComposer request;

	SendMessageThread(MessageComposer request)
	{
		this.request = request;
	}

	public final void run()
	{
		LoadingScreen loadingScreen = new LoadingScreen();
		loadingScreen.show();
		try
		{
			String method = "/Messages/Write";					
			// Parameters are alternating name and value entries.
			Vector params = new Vector();
			params.addElement("recipients");
			params.addElement(request.getRecipientList());
			params.addElement("subject");
			params.addElement(request.messageField.getText());
			params.addElement("content");
			params.addElement(request.recipientList.getText());
			// The messageId pair is sent only when userName is neither empty nor "-".
			if (!request.userName.equals("") && !request.userName.equals("-"))
			{
				params.addElement("messageId");
				params.addElement(request.userName);
			}
			
			String result = ApiClient.callMethod(method,params,true,true);
			
			// An empty result shows no confirmation.
			if (!result.equals(""))
			{
				MessageScreen confirmation = new MessageScreen("Nachricht gesendet.");
				confirmation.showCentered();
			}
		}
		finally
		{
			// Hiding in finally removes the loading screen even if the call throws; in that case
			// the owner reload below is skipped.
			loadingScreen.hide();
		}
		
		// The reload follows every call that returns, whether or not the result was empty, but
		// only for a MessagingScreen owner.
		if (request.owner!=null && request.owner instanceof MessagingScreen)
			 request.owner.resetAndReload(true);
	}
}
