package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static helpers: initialization, logging, screen stack, image cache, text wrapping, JSON and RMS access.
 */
public final class AppHelper
{
	private static FileConnection logFile=null;
	public static int logLevel=2;
	private static boolean logEnabled=false;
	private static boolean internetConnectionAllowed=false;
	private static int imageCacheLimit=0;
	private static Vector imageCache=new Vector();
	private static Skin currentSkin;
	public static String skinName="";
	private static boolean lowMemory=false;
	private static Vector screenStack=new Vector();
	private static boolean unusedFlag=false;
	private static boolean dragging=false;
	private static long pressStartTime=0;
	private static long lastReleaseTime=0;
	private static Hashtable localization=null;
	public static int screenHeight=0;
	public static int screenWidth=0;
	public static Font smallFont=null;
	public static Font mediumFont=null;
	public static Font boldSmallFont=null;
	public static Font boldMediumFont=null;
	public static Font boldLargeFont=null;
	public static MIDlet midlet=null;
	
	/**
	 * Sets properties and initializes the App.
	 * 
	 * @param midlet the MIDlet, the previous one is kept if null
	 * @param skinRootDir skin file loaded from /skins/&lt;skinName&gt;/ (or from the root if there is no skin name); if empty, the VZ-log and VZ-moderateResourceUsageLimit application properties are read
	 * @param skinFileName name of the part of the skin passed to the resource manager
	 * @param skinName name of the skin that will be used
	 * @param localizationKeyName key of the localization table within the skin
	 */
	public static void init(MIDlet midlet, String skinRootDir, String skinFileName, String skinName, String localizationKeyName)
	{
		if (midlet!=null)
			AppHelper.midlet=midlet;
		
		if (skinRootDir.equals(""))
			try
			{
				// getAppProperty returns null for an unset property; the resulting exception is
				// what the catch below absorbs.
				String tmpString=AppHelper.midlet.getAppProperty("VZ-log");
				if (tmpString.equals("1"))
				{
					logEnabled=true;
					AppHelper.logLevel=2;
				}
			}
			catch (Exception e) {/*property not set*/}
		
		if (skinRootDir.equals(""))
		{
			try
			{
				String tmpString=AppHelper.midlet.getAppProperty("VZ-moderateResourceUsageLimit");
				if (tmpString!=null && !tmpString.equals(""))
				{
					// -1 forces normal mode and 0 forces low-memory mode. A positive value is a
					// threshold in bytes of free memory. Other negative values leave the flag
					// unchanged.
					if (tmpString.equals("-1"))
						lowMemory=false;
					else if (tmpString.equals("0"))
						lowMemory=true;
					else
					{
						long l=Integer.parseInt(tmpString);
						if (l>0)
							lowMemory=AppHelper.freeMemory2()<l;
					}
				}
			}
			catch (Exception e) {/*property not set or wrong data format*/}
		}
		
		if (AppHelper.imageCacheLimit==0)
		{
			long totalMemLimitInMB=Runtime.getRuntime().freeMemory()/1024/1024;
			int imageCacheLimitMbPer3Mb=lowMemory?10:20;
			String tmpString=AppHelper.midlet.getAppProperty("VZ-imageCacheSizePerMB");
			if (tmpString!=null && !tmpString.equals(""))
			{
				try
				{
					imageCacheLimitMbPer3Mb=Integer.parseInt(tmpString);
				}
				catch (Exception e) {/*wrong data format*/}
				// The clamp also runs when parsing failed, so a malformed value keeps the default,
				// which already lies within 1..100.
				imageCacheLimitMbPer3Mb=Math.max(1, imageCacheLimitMbPer3Mb);
				imageCacheLimitMbPer3Mb=Math.min(100, imageCacheLimitMbPer3Mb);
			}
			// Free memory is truncated to whole MB before scaling. Example: 6 MB free with the
			// default 20 gives 6*3*20 = 360. In low-memory mode the default is 10, which gives
			// 180. Under 1 MB free the limit is 0, and the next init recomputes it.
			AppHelper.imageCacheLimit=(int)totalMemLimitInMB*3*imageCacheLimitMbPer3Mb;
		}

		if (skinName!=null && !skinName.equals(""))
			AppHelper.skinName=skinName;
		
		try
		{
			screenHeight=DisplayManager.getInstance().getHeight();
			// && binds tighter than ||, so the 252..260 height range applies only to the "lg"
			// check. Any platform starting with "j2me" is always treated as 320 high.
			if (System.getProperty("microedition.platform").toLowerCase().startsWith("j2me") || System.getProperty("microedition.platform").toLowerCase().indexOf("lg")>=0 && screenHeight>=252 && screenHeight<=260)
				screenHeight=320;
			screenWidth=DisplayManager.getInstance().getWidth();

			if (!skinRootDir.equals(""))
			{
				if (!AppHelper.skinName.equals(""))
					currentSkin=Skin.load("/skins/"+AppHelper.skinName+"/"+skinRootDir);
				else
					currentSkin=Skin.load("/"+skinRootDir);
			}
			if (currentSkin!=null && !skinFileName.equals(""))
				ResourceManager.getInstance().setStyleSheet(currentSkin.getStyleSheet(skinFileName));
			
			smallFont=Font.getFont(0, 0, 8);
			mediumFont=Font.getFont(0, 0, 0);
			Font.getFont(0, 0, 16);
			boldSmallFont=Font.getFont(0, 1, 8);
			boldMediumFont=Font.getFont(0, 1, 0);
			boldLargeFont=Font.getFont(0, 1, 16);

			if (currentSkin!=null && !localizationKeyName.equals(""))
			{
				localization=currentSkin.getTable("Localization", localizationKeyName);
				ResourceManager.getInstance().setLocalization(localization);
			}
			
			Analytics.trackEvent("More");
		}
		catch (Exception e)
		{
			logException(e);
		}
	}
	
	/**
	 * Asks the user whether the application may connect to the internet.
	 */
	public static boolean confirmInternetConnection()
	{
		ConfirmDialog cd=null;
		cd=new ConfirmDialog("Mit Internet verbinden?");
		cd.layout();
		internetConnectionAllowed=!cd.declined;
		return internetConnectionAllowed;
	}
	
	public static synchronized boolean isTouchActive()
	{
		boolean touchActive=dragging;
		if (!touchActive)
		{
			// Touch counts as active while dragging and for 700 ms after the last release.
			touchActive=(new Date().getTime())<(lastReleaseTime+700);
		}
		return touchActive;
	}
	
	public static synchronized void setDragging(boolean b)
	{
		dragging=b;
		if (dragging)
		{
			pressStartTime=(new Date()).getTime();
			new WatchdogThread().start();
		}
		else
			lastReleaseTime=(new Date()).getTime();
	}
	
	/**
	 * Returns the timestamp of the last pen press.
	 * @return
	 */
	static long getPressStartTime()
	{
		return pressStartTime;
	}
	
	/**
	 * Makes sure the return value calculated from the input could be applied to e.g. font size.
	 * @param i value to be modified
	 * @return 8 Pixel or more
	 */
	public static int atLeastEight(int i)
	{
		return Math.max(8, i);
	}
	
	public static boolean pushScreen(Object newScreen)
	{
		boolean result=false;
		if (newScreen!=null && screenStack!=null && currentScreen()!=newScreen)
		{
			screenStack.addElement(newScreen);
			// lastIndexOf finds the element just added, so refreshing starts two below the new
			// screen and skips the screen directly beneath it.
			for (int i=screenStack.lastIndexOf(newScreen)-2; i>=0; i--)
				if (screenStack.elementAt(i) instanceof ScreenListener)
					((ScreenListener)screenStack.elementAt(i)).refresh();
			boolean keep=true;
			int i=screenStack.size()-1;
			// Scans from the top down and stops after the first busy ScreenListener. The i-- still
			// runs, so i ends one below that screen. If no screen is busy, i ends at -1 and
			// nothing is removed.
			for (; i>=0 && keep; i--)
			{
				if (screenStack.elementAt(i) instanceof ScreenListener)
				{
					ScreenListener dScreen=(ScreenListener)screenStack.elementAt(i);
					if (dScreen.isBusy())
						keep=false;
				}
			}
			// Everything below the busy screen is dropped, except Disposables whose dispose()
			// returns false. Walking downward keeps the lower indices valid while removing.
			for (; i>=0; i--)
			{
				if (screenStack.elementAt(i) instanceof Disposable)
				{
					Disposable dScreen=(Disposable)screenStack.elementAt(i);
					if (dScreen.dispose())
						screenStack.removeElementAt(i);
				}
				else
					screenStack.removeElementAt(i);
			}
			runGc();
			
			// The pushed screen is marked not busy, while popScreen marks the revealed screen
			// busy.
			notifyShown(newScreen, false);
			result=true;
		}
		return result;
	}
	
	public static void popScreen()
	{
		if (screenStack!=null && !screenStack.isEmpty())
		{
			screenStack.removeElementAt(screenStack.size()-1);
			runGc();
			if (!screenStack.isEmpty())
				notifyShown(screenStack.lastElement(), true);
		}
	}
	
	private static void notifyShown(Object screenObject, boolean value)
	{
		if (screenObject instanceof ScreenListener)
		{
			ScreenListener dScreen=(ScreenListener)screenObject;
			dScreen.setBusy(value);
		}
	}
	
	public static synchronized Object currentScreen()
	{
		Object result=null;
		if (screenStack!=null && !screenStack.isEmpty())
			result=screenStack.lastElement();
		return result;
	}
	
	/**
	 * Log the message to the default output, and to VZlog.txt on the memory card (or in the photos directory) if logging is enabled.
	 * 
	 * @param level messages below logLevel are dropped
	 * @param msg message
	 */
	public static void log(int level, String msg)
	{
		// With the default logLevel 2, the log(-1, ...) and log(0, ...) calls in this class are
		// dropped.
		if (level>=logLevel)
		{
			msg=msg+"\r\n";
			Date d=new Date();
			long secsAndFraction=d.getTime();
			msg=d.toString()+" ("+secsAndFraction+") "+msg;
			System.out.print(msg);
			if (logEnabled)
			{
				boolean logSaved=false;
				try
				{
					String memcard = System.getProperty("fileconn.dir.memorycard");
					if (memcard!=null && !memcard.equals(""))
					{
						if (!memcard.endsWith("/"))
							memcard=memcard+"/";
						try
						{
							// The connection is opened once and then reused for every later
							// message. Each write appends at the current file size.
							if (logFile==null)
							{
								logFile=(FileConnection)Connector.open(memcard+"VZlog.txt", Connector.READ_WRITE);
								if (!logFile.exists())
									logFile.create();
							}
							long fileSize=logFile.fileSize();
							OutputStream os=logFile.openOutputStream(fileSize);
							os.write(msg.getBytes());
							os.close();
						}
						catch (Exception e) {}
						// Set even when opening or writing failed, so the photos directory is
						// tried only when no memory-card property exists.
						logSaved=true;
					}
				}
				catch (Exception e) {}
				try
				{
					if (!logSaved)
					{
						String memcard = System.getProperty("fileconn.dir.photos");
						if (memcard!=null && !memcard.equals(""))
						{
							if (!memcard.endsWith("/"))
								memcard=memcard+"/";
							try
							{
								if (logFile==null)
								{
									logFile=(FileConnection)Connector.open(memcard+"VZlog.txt", Connector.READ_WRITE);
									if (!logFile.exists())
										logFile.create();
								}
								long fileSize=logFile.fileSize();
								OutputStream os=logFile.openOutputStream(fileSize);
								os.write(msg.getBytes());
								os.close();
							}
							catch (Exception e) {}
						}
					}
				}
				catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Logs the message and prints the stack trace of the exception if the log level allows it.
	 * 
	 * @param e specifies the exception 	
	 */
	public static void logException(Exception e)
	{
		log(2,e.getMessage());
		if (2>=logLevel)
			e.printStackTrace();
	}
	
	/**
	 * String splitter function.
	 * 
	 * @param s input string e.g.: xxx|aaa
	 * @param sign delimeter e.g.: |
	 * @param n index e.g.: 0
	 * @return the n-th part of the string split at the specified character e.g.: xxx
	 */
	public static String substringBeforeNth(String s, char sign, int n)
	{
		// Example: "a|b|c" with n=1 gives "b". An n beyond the number of separators, or an empty
		// field, gives "".
		String result="";
		boolean stop=false;
		int signCount=0;
		for (int i=0; i<s.length() && stop==false; i++)
		{
			if (s.charAt(i)!=sign)
			{
				if (signCount==n)
					result=result+s.charAt(i);
			}
			else//sign
			{
				signCount++;
				if (signCount>n)
					stop=true;
			}
		}
		return result;
	}
	
	/**
	 * Scales the image given.
	 * If newW or newH is -1, it is calculated from the other one to preserve the image's proportions.
	 * 
	 * @param image original image
	 * @param newW new width or -1
	 * @param newH new height or -1
	 * @return
	 */
	public static Bitmap scaleImage(Bitmap image, int newW, int newH)
	{
		AppHelper.runGc();
		int w1=image.getWidth();
		int h1=image.getHeight();
		// Integer division truncates. Example: 200x100 with newW=50 gives newH=25.
		if (newH==-1)
			newH=(newW*h1)/w1;
		if (newW==-1)
			newW=(newH*w1)/h1;
		Bitmap newImage=image.scale(newW, newH);
		return newImage;
	}
	
	/**
	 * Returns whether the application should use moderate resources (see VZ-moderateResourceUsageLimit).
	 */
	public static boolean isLowMemory()
	{
		return lowMemory;
	}
	
	/**
	 * Returns free memory in bytes.
	 */
	public static synchronized long freeMemory2()
	{
		return Runtime.getRuntime().freeMemory();
	}
	
	/**
	 * Suggests the GC of JVM to free up memory.
	 */
	public static synchronized void runGc()
	{
		Runtime.getRuntime().freeMemory();
		Runtime.getRuntime().gc();
		long freeAfter = Runtime.getRuntime().freeMemory();
		log(0, "Free memory after calling gc(): "+freeAfter);
	}
	
	/**
	 * Gives an estimate about the curently available memory.
	 * 
	 * @return true only if the available free memory is less than 96kb.
	 */
	public static boolean isMemoryLow()
	{
		long freeMem=Runtime.getRuntime().freeMemory();
		// 96 KB is 98304 bytes.
		if (freeMem<96*1024)
			return true;
		return false;
	}
	
	/**
	 * Shows an alert telling the user that the device has run out of free memory.
	 */
	public static void showOutOfMemoryAlert()
	{
		AppHelper.runGc();
		BaseCanvas memoryAlert=new BaseCanvas("Oooooppps!");
		TextPanel memoryTip=new TextPanel("We are sorry, but it seems that your mobile phone has run out of free memory. Maybe the device doesn't allow the Java applications to use the whole amount of memory space it has!\nPlease wait while the last process (e.g. image loading) ends, then try this function again.");
		memoryTip.setFocusable(false);
		memoryAlert.add(memoryTip);
		memoryAlert.addCommand(new MenuItem("OK"));
		memoryAlert.setModal(true);
		memoryAlert.show(10, 10, 10, 10, true);
	}
	
	/**
	 * Reduces the image to a palette of at most 256 colors.
	 */
	public static Bitmap quantizeImage(Bitmap image)
	{
		Bitmap resultImage=image;
		if (image!=null)
		{
			try
			{
				int[] palette=new int[256];
				byte[] newData=new byte[image.getWidth()*image.getHeight()];
				int[] data=image.getRGB();
				int paletteIndex=0;
				int bestRange;
				int currentRange;
				int bestPaletteIndex;
				int imageW=image.getWidth();
				for (int y=0; y<image.getHeight(); y++)
					for (int x=0; x<imageW; x++)
					{
						// Channels are taken from bits 0-7, 8-15 and 16-23 of the pixel. Only the
						// same extraction is applied to the palette entries, so the distance stays
						// consistent.
						int colorVal=data[x+y*imageW];
						int r=colorVal&0xff;
						int g=(colorVal>>8)&0xff;
						int b=(colorVal>>16)&0xff;
						bestRange=768;
						bestPaletteIndex=-1;
						// The search stops at the first entry within 12, which is not necessarily
						// the closest one.
						for (int i=0; i<paletteIndex && bestRange>12; i++)
						{
							int c=palette[i];
							int rt=c&0xff;
							int gt=(c>>8)&0xff;
							int bt=(c>>16)&0xff;
							// Mean absolute channel difference, 0..255, so the initial 768 is
							// larger than any real distance.
							currentRange=
								(
									((rt>r)?(rt-r):(r-rt))+
									((gt>g)?(gt-g):(g-gt))+
									((bt>b)?(bt-b):(b-bt))
								)/3;
							if (currentRange<bestRange)
							{
								bestPaletteIndex=i;
								bestRange=currentRange;
							}
						}
						// A color with no entry within 12 gets its own entry while fewer than 256
						// exist. After that the nearest entry is reused however far away it is.
						if (paletteIndex<256 && (bestRange>12 || bestPaletteIndex==-1))
						{
							palette[paletteIndex]=colorVal;
							bestPaletteIndex=paletteIndex;
							paletteIndex++;
						}
						// Indices 128..255 are stored as negative bytes with the same bit pattern.
						newData[x+y*imageW]=(byte)bestPaletteIndex;
					}
				runGc();
				resultImage=Bitmap.createIndexedImage(image.getWidth(), image.getHeight(), palette, newData);
				runGc();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				resultImage=image;
			}
			catch (Error e)
			{
				e.printStackTrace();
				resultImage=image;
			}
		}
		return resultImage;
	}
	
	public static String joinLines(Vector lines)
	{
		String result="";
		for (int i=0; i<lines.size(); i++)
		{
			String line=(String)lines.elementAt(i);
			result=result+line+"\n";
		}
		return result;
	}

	/**
	 * Returns a list which contains the parts of the string split to lines. 
	 * WrapText function which supports html tags and breaks lines on words.
	 * 
	 * @param text the input text in html format
	 * @param font the actual font's font object
	 * @param wrapWidth the width of a line in pixels
	 * @param wrapId not used
	 * @return list of lines
	 */
	public static Vector wrapText(String text, Font font, int wrapWidth, int wrapId)
	{
		Vector textLines=new Vector();
		if (!text.equals(""))
		{
			String tag="";	//html tag under construction
			boolean bracket=false;	//was opening the html tag
			boolean newLine=false;	//add an empty line after the current line (h or /p tag)
			boolean bigFont=false;	//close the current line
			boolean wordCompleted=false;
			String word="";
			StringBuffer line=new StringBuffer(); //line under construction
			// The width of "W" times the character count is a cheap estimate. font.stringWidth is
			// called only when the estimate exceeds wrapWidth.
			int characterWidth=font.stringWidth("W");
			
			// The appended newline makes the last character reach the final-line close below;
			// newlines themselves never break a line here.
			text=text+"\n";
			for (int i=0; i<text.length(); i++)
			{
				char character=text.charAt(i);
				if (bracket)
					if (character=='>')
					{
						bracket=false; //closing tag ended
						
						//br, h and /p tags close the line, h and /p tags also add an empty line
						tag=tag.toLowerCase();
						// Tags are compared whole after lowercasing, so a tag with attributes
						// matches none of these. Only the exact forms br, br/ and br / break a
						// line.
						bigFont=tag.equals("/h3") || tag.equals("/h2") || tag.equals("/h1") || 
								tag.equals("h3") || tag.equals("h2") || tag.equals("h1") ||
								tag.equals("/p") || tag.equals("br") || tag.equals("br/") || tag.equals("br /");
						newLine=tag.equals("/h3") || tag.equals("/h2") || tag.equals("/h1") ||
								tag.equals("h3") || tag.equals("h2") || tag.equals("h1") ||
								tag.equals("/p");
					}
					else
						tag=tag+character; //append to building tag
				else// is not in html tag
					if (character=='\n' || character=='\r')
					{}
					else if (character=='<')
					{
						bracket=true;
						wordCompleted=true;
						tag="";
					}
					else if (character==' ')
						wordCompleted=true;
					else if (character=='-')
					{
						word=word+character; //use '-' as word char
						wordCompleted=true; //word break
					}
					else
					{
						// Characters that alone overflow the width complete the word, so a word
						// wider than a line is cut into width-sized chunks.
						if ((word+character+" ").length()*characterWidth>wrapWidth)//word+character is surely longer than the maximum
						{
							if (font.stringWidth(word+character+" ")>wrapWidth)//word+character is actually longer than the maximom
							{
								word=word+character;
								wordCompleted=true;
							}
							else
								word=word+character; //character appended
						}
						else
							word=word+character; //character appended
					}

				String tmp="";//text carried over to the next line
				if (wordCompleted)
				{
					if (!word.equals(""))
					{
						String tmpLine=line.toString();
						if (tmpLine.length()>0 && !tmpLine.endsWith("-"))
							tmpLine=tmpLine+" ";
						tmp=tmpLine+word;
						boolean addWord=true;
						// If the word does not fit after the current line, the line is closed and
						// the word is carried to the next one in tmp.
						if (tmp.length()*characterWidth>wrapWidth)
						{
							int widthT=font.stringWidth(tmp);
							if (widthT>wrapWidth)
							{
								bigFont=true; //the word is too long for one line
								tmp=word;
								addWord=false;
							}
						}
						//new try word added to line
						if (addWord)
						{
							line.delete(0, line.length());
							line.append(tmp);
							tmp="";
						}
							
						word="";
					}
					wordCompleted=false;
				}
				
				if (!bigFont && i==(text.length()-1))//time to close the last line
				{
					line.append(tmp);
					tmp="";
					bigFont=true;
				}
					
				if (bigFont)//add the line
				{
					textLines.addElement(line.toString());
					if (newLine)
						textLines.addElement("");
					line.delete(0, line.length());
					line.append(tmp);
					tmp="";
					bigFont=false;
					newLine=false;
				}
			}
		}

		return textLines;
	}
	/**
	 * Returns a list which contains the parts of the string split to lines. The lines will be not longer than requested.
	 * Lines are broken at spaces, hyphens and newline characters; the newline characters are removed.
	 * @param input the input string
	 * @param font font of the input string
	 * @param wrapWidth width of lines in pixels
	 * @param maxChars maximum number of lines, if the wrapped text has more, the last line ends with '..', 0 if unlimited
	 * @param maxWidth not used
	 * @return Vector of the splitted strings
	 */
	public static Vector wrapWords(String input,Font font,int wrapWidth,int maxChars,int maxWidth)
	{
		Vector result = new Vector();
		if (!input.equals(""))
		{
			String buffer="";
			String word="";
			boolean started=false;
			// Ensures the last word is flushed and the last line is closed by the newline branch.
			if (!input.endsWith("\n"))
				input=input+"\n";
			for (int i=0; i<input.length(); i++)
			{
				boolean spaceCharacter=false;
				if (input.charAt(i)==' ')
					spaceCharacter=true;
				if (input.charAt(i)=='-')
				{
					spaceCharacter=true;
					word=word+'-';
				}
				if (input.charAt(i)=='\n')
					spaceCharacter=true;
				if (spaceCharacter)
				{
					String tmp=buffer;
					if (buffer.length()>0 && !tmp.endsWith("-"))
						tmp=tmp+" ";
					tmp=tmp+word;
					if (result.size()<0)
					{
						if (!started)
							if (font.stringWidth(tmp)>wrapWidth && !buffer.equals(""))
							{
								result.addElement(buffer+"..");
								buffer="";
								started=true;
							}
							else
								buffer=tmp;
					}
					else
					{
						if (!started)
							if (font.stringWidth(tmp)>wrapWidth && !buffer.equals(""))
							{
								result.addElement(buffer);
								buffer=word;
							}
							else
								buffer=tmp;
					}

					if (input.charAt(i)=='\n')//finish the line
					{
						// Lines that are empty or a single space are never added.
						if (!buffer.equals("") && !buffer.equals(" "))
							result.addElement(buffer);
						buffer="";
						started=false;
					}
					word="";
				}
				else
					word=word+input.charAt(i);
			}

			for (int i=0; i<result.size(); i++)
				if (i>=maxChars && maxChars>0)
					result.setElementAt("", i);
				else if (!started)
					if (i<0)
					{
						boolean cut=false;
						while (font.stringWidth((String)result.elementAt(i))>wrapWidth)
						{
							String s=(String)result.elementAt(i);
							s=s.substring(0, s.length()-2);
							result.setElementAt(s, i);
							cut=true;
						}
						
						if (cut)
						{
							String s=(String)result.elementAt(i);
							s=s+"..";
							result.setElementAt(s, i);
						}
					}
					else
					{
						boolean cut=false;
						// Trims two characters at a time until the line fits, then appends "..".
						while (font.stringWidth((String)result.elementAt(i))>wrapWidth)
						{
							String s=(String)result.elementAt(i);
							s=s.substring(0, s.length()-2);
							result.setElementAt(s, i);
							cut=true;
						}
						if (cut)
						{
							String s=(String)result.elementAt(i);
							s=s+"..";
							result.setElementAt(s, i);
							// After the first truncated line, every later line is blanked and
							// therefore removed.
							started=true;
						}
						else if (i==maxChars-1 && result.size()>maxChars)
						{
							String s=(String)result.elementAt(i);
							s=s+"..";
							result.setElementAt(s, i);
						}
					}
				else
					result.setElementAt("", i);
			// Removes the blanked entries, so the result never contains empty strings.
			int i=0;
			while (i<result.size())
			{
				String r=(String)result.elementAt(i);
				if (r.equals(""))
					result.removeElementAt(i);
				else
					i++;
			}
		}
		return result;
	}
	
	public static String truncateWithDots(String source, Font font, int maxWidth)
	{
		boolean appendDots=false;
		while (!source.equals("")
				&&
				(
						(!appendDots && font.stringWidth(source)>maxWidth)
						||
						(appendDots && font.stringWidth(source+"..")>maxWidth)
				)
		)
		{
			// After the first cut the width is measured including "..". Example: if nothing fits,
			// the result is ".." alone.
			source=source.substring(0, source.length()-1);
			appendDots=true;
		}
		if (appendDots)
			source=source+"..";
		return source;
	}
	
	/**
	 * The image cache is one flat Vector of triples: key at i, image at i+1 and a counter at i+2.
	 * So every index used here is a multiple of three, and the image sits one element after the
	 * returned index.
	 */
	public static synchronized int findImageIndex(String url)
	{
		int result=-1;
		for (int i=0; i<imageCache.size() && result==-1; i=i+3)
		{
			String cacheUrl=(String)imageCache.elementAt(i);
			int counter=((Integer)imageCache.elementAt(i+2)).intValue();
			if (cacheUrl.equalsIgnoreCase(url))
			{
				result=i;
				imageCache.removeElementAt(i+2);
				imageCache.insertElementAt(new Integer(0), i+2);
			}
			else
			{
				// Every entry scanned before the match is one lookup older. The hit is reset to 0,
				// and the scan stops there, so entries after the hit keep their counters. A high
				// counter therefore means the entry was skipped by many recent lookups.
				counter++;
				imageCache.removeElementAt(i+2);
				imageCache.insertElementAt(new Integer(counter), i+2);
			}
		}
		return result;
	}
	
	/**
	 * Loads image via path or URL, using the image cache. Local images are looked up as *.png in the skin directories, then in the skin.
	 * 
	 * @param pathOrUrl Path (e.g.: /logo) of local image file or URL (for online image)
	 * @return image if succesful
	 */
	public static synchronized Bitmap loadImage(String pathOrUrl)
	{
		Bitmap result=null;
		boolean download=true;
		int imageIndex;
		if ((imageIndex=findImageIndex(pathOrUrl))>=0)
		{
			result=(Bitmap)imageCache.elementAt(imageIndex+1);
			download=false;
		}
		// Any key containing "http" in any case is treated as remote. A local cache hit already
		// has a result, so none of the lookups below run.
		if (pathOrUrl.toLowerCase().indexOf("http")==-1)
		{
			if (result==null && !skinName.equals(""))
				try
				{
					result=Bitmap.createImage("/skins/"+skinName+"/"+pathOrUrl+".png");
				}
				catch (Exception e) {}
			
			if (result==null)
				try
				{
					result=Bitmap.createImage("/skins/common/"+pathOrUrl+".png");
				}
				catch (Exception e) {}
			
			if (result==null)
				try
				{
					result=Bitmap.createImage("/skins/"+pathOrUrl+".png");
				}
				catch (Exception e) {}
			
			if (result==null)
				try
				{
					result=Bitmap.createImage("/"+pathOrUrl+".png");
				}
				catch (Exception e) {}
			
			if (result==null)
				try
				{
					result=currentSkin.getImage(pathOrUrl);
				}
				catch (Exception e) {}
		}
		else
		{
			if (result==null)
			{
				log(-1, "Download from URL: "+pathOrUrl);
				// Only the part before the first '|' is downloaded. The whole string, including
				// the part after '|', stays the cache key.
				String contentUrl=substringBeforeNth(pathOrUrl, '|', 0);
				result=loadImageFromUrl(contentUrl);
			}
		}
		// Only images that were newly loaded and non-null are added. A cache hit keeps its
		// existing slot.
		if (result!=null && download)
		{
			// size() counts three elements per image, so this limit is compared against three
			// times the number of cached images.
			if (imageCache.size()>=imageCacheLimit)
			{
				int maxPopularity=-1;
				int maxPopularityIndex=-1;
				for (int i=0; i<imageCache.size(); i=i+3)
				{
					int counter=((Integer)imageCache.elementAt(i+2)).intValue();
					// Strict comparison: among entries with equal counters, the first one in the
					// Vector is the one evicted.
					if (counter>maxPopularity)
					{
						maxPopularityIndex=i;
						maxPopularity=counter;
					}
				}
				if (maxPopularityIndex>=0)
				{
					// removes the url, the image and the counter
					imageCache.removeElementAt(maxPopularityIndex);
					imageCache.removeElementAt(maxPopularityIndex);
					imageCache.removeElementAt(maxPopularityIndex);
				}
			}
			imageCache.addElement(pathOrUrl);
			imageCache.addElement(result);
			imageCache.addElement(new Integer(0));
		}
		log(-1, "Image cache size is: "+imageCache.size()/3+"(requested: "+pathOrUrl+")");
		return result;
	}
	
	public static synchronized void updateImage(String pathOrUrl, Bitmap image)
	{
		if (image!=null)
		{
			int imageIndex=-1;
			for (int i=0; i<imageCache.size(); i=i+3)
			{
				String key=(String)imageCache.elementAt(i);
				// Without a break, the last matching key wins. The counter is left unchanged, and
				// an uncached key is ignored.
				if (key.equalsIgnoreCase(pathOrUrl))
					imageIndex=i;
			}
			if (imageIndex>=0)
			{
				imageCache.removeElementAt(imageIndex+1);
				imageCache.insertElementAt(image, imageIndex+1);
			}
		}
	}
	
	public static Bitmap loadImageFromUrl(String url)
	{
		Bitmap result=null;
		
		try
		{
			byte[] codedImage = downloadBytes(url);
			int offset = 0;
			int length = codedImage.length;
			result = Bitmap.createImage(codedImage,offset,length);
		}

		catch(Exception e)
		{
			logException(e);
		}
		try
		{
			HttpConnection hc=(HttpConnection)Connector.open(url);
			InputStream is=null;
			try
			{
				is=hc.openInputStream();
				result=Bitmap.createImage(is);
			}
			finally
			{
				if (is!=null) is.close();
				hc.close();
			}
		}
		catch (Exception e)
		{
			logException(e);
		}
		return result;
	}
	
	public static byte [] downloadBytes(String url) throws IOException
	{
		byte [] result = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		InputStream is = null;
		HttpConnection hc = null;
		
		// Only http and file: URLs are read; any other URL returns null.
		if (url.toLowerCase().startsWith("http"))
		{
			hc = (HttpConnection) Connector.open(url);
			try
			{
				is=hc.openInputStream();
				int ch;
				while ((ch=is.read())!=-1)
					buffer.write(ch);
				result=buffer.toByteArray();
			}
			finally
			{
				if (is!=null) is.close();
				hc.close();
			}
		}
		if (url.toLowerCase().startsWith("file:"))
		{
			FileConnection fc = null;
			fc = (FileConnection)Connector.open(url);
			is = fc.openInputStream();
			
			int ch;
			while ((ch=is.read())!=-1)
				buffer.write(ch);
			result=buffer.toByteArray();
			fc.close();
		}
		if (is!=null)
			is.close();
		return result;
	}
	
	public static MIDlet getMidlet()
	{
		return midlet;
	}
	
	public static Container addPanel(Container main,Component panel,int paddingType)
	{
		return addPanelAt(main, panel, paddingType, -1);
	}
	
	/**
	 * Wraps the panel into a new container and adds it to main (at index, or at the end if index is -1).
	 * paddingType 1 uses a grid layout, 3 centers the panel vertically; other values add nothing.
	 */
	public static Container addPanelAt(Container main,Component panel,int paddingType,int index)
	{
		Container panelContainer=null;
		if (paddingType==1)
		{
			panelContainer=new Container(new FlowLayout(4));
			panelContainer.getStyle().setMargin(0, 0, 0, 0);
			panelContainer.getStyle().setPadding(0, 0, 0, 0);
			panelContainer.setBackgroundVisible(false);
			panelContainer.setBorderVisible(false);
			panelContainer.add(panel);
			
			if (index==-1)
				main.add(panelContainer);
			else
				main.insert(index, panelContainer);
		}
		if (paddingType==3)
		{
			panelContainer=new Container(new StackLayout(2));
			panelContainer.getStyle().setMargin(0, 0, 0, 0);
			panelContainer.getStyle().setPadding(0, 0, 0, 0);
			panelContainer.setBackgroundVisible(false);
			panelContainer.setBorderVisible(false);
			
			int panelW=panel.getWidth();
			panelContainer.setWidth(panelW);
			int h=main.getHeight();
			panelContainer.setHeight(h);
			// Half of the leftover height goes above the panel. Example: main 300 high and panel
			// 100 high gives a 100-pixel spacer.
			int space=h-panel.getHeight();
			space=Math.max(0, space/2);
			if (space>0)
			{
				ListItem spaceLi=new ListItem(panelW, space, "empty");
				spaceLi.setSelectable(false);
				panelContainer.add(spaceLi);
			}
			
			panelContainer.add(panel);
			
			if (index==-1)
				main.add(panelContainer);
			else
				main.insert(index, panelContainer);
		}
		// For any paddingType other than 1 or 3, the panel is not added and null is returned.
		return panelContainer;
	}
	
	public static JsonArray getJsonArray(JsonObject root, String jsonPath)
	{
		log(-1,"getJSONArrayFromJSONObject started");
		JsonArray result=null;
		if (root!=null)
		{
			String actualName=substringBeforeNth(jsonPath, '|', 0);
			String nextPath="";
			try
			{
				// Without a '|' the substring throws, which leaves nextPath empty and ends the
				// descent. Example: "a|b|c" descends into a and b and returns array c.
				nextPath=jsonPath.substring(actualName.length()+1);
			}
			catch (Exception e){/*nothing more*/}
			if (nextPath.equals(""))
			{
				try
				{
					result=root.getJSONArray(actualName);
				}
				catch (Exception e) {}
			}
			else
			{
				try
				{
					root=root.getJSONObject(actualName);
					result=getJsonArray(root,nextPath);
				}
				catch (Exception e) {}
			}
		}
		log(-1,"getJSONArrayFromJSONObject finished");
		return result;
	}
	
	/**
	 * Retrieves the object at the '|' separated jsonPath from the given JSON Object
	 * 
	 * @param root
	 * @param jsonPath
	 * @return
	 */
	public static JsonObject getJsonObject(JsonObject root, String jsonPath)
	{
		log(-1,"getJSONObjectFromJSONObject started");
		JsonObject result=null;
		if (root!=null)
		{
			String actualName=substringBeforeNth(jsonPath, '|', 0);
			String nextPath="";
			try
			{
				nextPath=jsonPath.substring(actualName.length()+1);
			}
			catch (Exception e){/*nothing more*/}
			try
			{
				result=root.getJSONObject(actualName);
				if (result!=null && !nextPath.equals(""))
					result=getJsonObject(result, nextPath);
			}
			catch (Exception e) {}
		}
		log(-1,"getJSONObjectFromJSONObject finished");
		return result;
	}
	
	public static JsonArray getJsonArrayFromString(String jsonString, String jsonPath)
	{
		log(-1,"getJSONArrayFromJSONString started");
		JsonArray result=null;
		if (!jsonString.equals(""))
		{
			try
			{
				JsonObject root=new JsonObject(jsonString);
				result=getJsonArray(root, jsonPath);
			}
			catch (Exception e) {}
		}
		log(-1,"getJSONArrayFromJSONString finished");
		return result;
	}
	
	public static JsonObject getJsonObjectFromString(String jsonString, String jsonPath)
	{
		log(-1,"getJSONObjectFromJSONString started");
		JsonObject result=null;
		if (!jsonString.equals(""))
		{
			try
			{
				JsonObject root=new JsonObject(jsonString);
				result=getJsonObject(root, jsonPath);
			}
			catch (Exception e) {}
		}
		log(-1,"getJSONObjectFromJSONString finished");
		return result;
	}
	
	/**
	 * Retrieves the string value at the '|' separated jsonPath from the given JSON Object
	 * 
	 * @param root
	 * @param jsonPath
	 * @return the value, or an empty string if it is missing or "null"
	 */
	public static String getJsonString(JsonObject root, String jsonPath)
	{
		log(-1,"getStringValueFromJSONObject started");
		String result="";
		if (root!=null)
		{
			try
			{
				JsonObject json=root;
				// The path is split at the last '|': the part before it selects the object, and
				// the rest names the string key.
				int lastSign=jsonPath.lastIndexOf('|');
				String actualPath=jsonPath;
				if (lastSign>=0)
				{
					actualPath=jsonPath.substring(0, lastSign);
					jsonPath=jsonPath.substring(lastSign+1);
					json=getJsonObject(root, actualPath);
				}
				if (json!=null && !jsonPath.equals(""))
					result=json.getString(jsonPath);
			}
			catch (Exception e) {}
		}
		// A JSON null, or the literal text "null" in any case, is returned as "".
		if (result.equalsIgnoreCase("null"))
			result="";
		log(-1,"getStringValueFromJSONObject finished");
		return result;
	}
	
	public static String getJsonStringFromString(String jsonString, String jsonPath)
	{
		log(-1,"getStringValueFromJSONString started");
		String result="";
		if (!jsonString.equals(""))
		{
			try
			{
				JsonObject root=new JsonObject(jsonString);
				result=getJsonString(root, jsonPath);
			}
			catch (Exception e) {}
		}
		log(-1,"getStringValueFromJSONString finished");
		return result;
	}
	
	public static int getJsonIntFromString(String jsonString, String jsonPath)
	{
		log(-1,"getIntValueFromJSONString started");
		int result=0;
		try
		{
			String stringValue=getJsonStringFromString(jsonString, jsonPath);
			// Missing and non-numeric values both give 0.
			result=Integer.parseInt(stringValue);
		}
		catch (Exception e) {}
		log(-1,"getIntValueFromJSONString finished");
		return result;
	}
	
	/**
	 * RMS loader
	 * @param key
	 * @return
	 */
	public static String loadRecord(String key)
	{
		String result="";
		RecordStore store;
		int lastId=0;
		try
		{
			store=RecordStore.openRecordStore(key,false);
			// One record store per key, and only the last record in the enumeration is read. A
			// store that does not exist throws RecordStoreException, and "" is returned.
			if (store!=null && store.getNumRecords()>0)
			{
				RecordEnumeration e=store.enumerateRecords(null, null, false); // no filter.
				while (e.hasNextElement())
					lastId=e.nextRecordId();
				byte[] data=store.getRecord(lastId);
				if (data!=null)
				{
					try 
					{
						ByteArrayInputStream bis=new ByteArrayInputStream(data);
						DataInputStream dis=new DataInputStream(bis);
						try
						{
							int i;
							do {
								i=dis.read();
								if (i!=-1)
									result=result+(char)i;
							}
							while (i!=-1);
						}
						finally
						{
							dis.close();
						}
					}
					catch(IOException ioe)
					{
						ioe.printStackTrace();
					}
				}
			}
			store.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			//No record with that key called.
		}
		log(-1,"Persistent data (name:"+key+") loaded: "+result);
		return result;
	}
	
	public static void saveRecord(String key,String value)
	{
		int lastId=-1;
		RecordStore store=null;
		try
		{
			store = RecordStore.openRecordStore(key,true);
			RecordEnumeration e=store.enumerateRecords(null, null, false); //no filter.
			while (e.hasNextElement())
				lastId=e.nextRecordId();
			// The previous last record is deleted after the new one is added, so the store keeps
			// a single current value and a failed add keeps the old one.
			byte[] data=value.getBytes("ISO-8859-1");
			store.addRecord(data, 0, data.length);
			if (lastId!=-1)
				store.deleteRecord(lastId);
		}
		catch (RecordStoreException | IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (store!=null) store.closeRecordStore(); } catch (RecordStoreException e) {}
		}
		log(-1,"Persistent data (name:"+key+") stored: "+value);
	}
	
	/**
	 * Data kept for later use.
	 */
	private static byte[] pendingData=null;
	public static void setPendingData(byte[] data)
	{
		pendingData=data;
	}
	
	public static void clearPendingData()
	{
		pendingData=null;
	}
	
	public static byte[] getPendingData()
	{
		return pendingData;
	}
	
	public static Vector getScreenStack()
	{
		return screenStack;
	}

	public static void waitWhileDragging()
	{
		int c=0;
		boolean condition = true;
		while (condition)
		{
			condition = false;
			// At most 50 waits of 100 ms, so about five seconds, even if touch stays active.
			if (c<50 && AppHelper.isTouchActive())
			{
				condition=true;
				try
				{
					Thread.currentThread().sleep(100);
				}
				catch (Exception e)
				{
					
				}
			}
			c++;
		}
	}
	
}
