package unnamed;

import java.util.Vector;

/**
 * The ReloadThread checks from time to time which images need a reload. In the end it will keep always
 * the best suitable image in the cache to not repeat the process anymore.
 */
public final class ReloadThread
    extends Thread
{
    /** The images that need to be reloaded. */
    private Vector images = null;
    /** The main screen. */
    private ScreenListener screen = null;
    /** Whether the thread keeps running while images are still pending. */
    private boolean keepWaiting = true;
    
    /**
     * Constructor.
     *
     * @param aScreen the main screen
     * @param imgs the images to load.
     * @param aKeepWaiting whether we do not destroy the loader at the end
     */
    public ReloadThread(ScreenListener aScreen, Vector imgs, boolean aKeepWaiting)
    {
        // The vector is kept by reference and its size is read again on every pass, so entries
        // added to it later are still processed.
        images = imgs;
        screen = aScreen;
        keepWaiting = aKeepWaiting;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
        Bitmap loadedImg = null;
        ListItem block;
        String imageUrl;
        Container nodeView;
        ListEntry element;
        boolean finished = false;
        // Index of the next entry to handle. Entries before it are never visited again, whether
        // they loaded or failed.
        int index = 0;

        // lets first give the screen a change to layout.
        try
        {
            // If the platform property is null, toLowerCase throws and the catch below skips the
            // initial pause entirely. Matching platforms wait 1500 ms, all others 750 ms.
            if (System.getProperty("microedition.platform").toLowerCase().startsWith("j2me")
                    || (System.getProperty("microedition.platform").toLowerCase().indexOf("lg") >= 0))
            {
                // Lets some calculation time for really weak devices.
                Thread.currentThread().sleep(1500);
            }
            else
            {
                Thread.currentThread().sleep(750);
            }
        }
        catch (Exception e)
        {
            // ignore.
        }

        // Each pass first assumes it is the last one. Only the branches that want another pass set
        // finished back to false.
        while (!finished)
        {
            finished = true;
            // A null or empty vector, or no screen, ends the loop after this pass. The check after
            // the sleep cannot keep it alive, because index is then not below the size.
            if ((images != null) && !images.isEmpty() && (screen != null))
            {
                // Work only happens while this thread's screen is the current one. Otherwise the
                // pass waits and refreshes the screen instead.
                if (AppHelper.currentScreen() == screen)
                {
                    // Once index reaches the size, finished stays true and the thread ends.
                    if (index < images.size())
                    {
                        // While touch is active, no entry is consumed, but the loop continues and
                        // retries after the short sleep.
                        if (!AppHelper.isTouchActive())
                        {
                            // keep the element
                            element = (ListEntry) images.elementAt(index);

                            // get link to the image view
                            block = element.item;

                            // This local copy may be rewritten into the proxy form. element.text
                            // keeps the plain address, which the file: test below uses.
                            imageUrl = element.text;
                             
                            // load the images if still active
                            if (block.isAttachedToScreen() && !block.isErrorImage())
                            {
                                try
                                {
                                    AppHelper.log(-1, "We need this image: " + imageUrl
                                                  + "|" + element.width + "x" + element.height);
                                                  
                                    // is resize proxy configured?
                                    if (!"http://resize.example:80/Resize.php?url=".equals("")
                                            && !element.text.toLowerCase().startsWith("file:"))
                                    {
                                        // Resize parameters are added only if at least one
                                        // dimension is positive. An unselected entry sends only
                                        // its larger side, and width wins a tie. For 120x80 the
                                        // query gets "&width=120", and for 100x100 also only
                                        // "&width=100". A selected entry sends every positive
                                        // side.
                                        if ((element.width > 0) || (element.height > 0))
                                        {
                                            // assemble resize query
                                            StringBuffer buf = new StringBuffer();
                                            buf.append("http://resize.example:80/Resize.php?url=");
                                            buf.append(com.vz.ApiClient.urlEncode(imageUrl, true, true, true, true, true));
                                            
                                            // add the width parameter
                                            if ((element.selected && (element.width > 0)) || (element.width >= element.height))
                                            {
                                                buf.append("&width=");
                                                buf.append(element.width);
                                            }
                                            
                                            // add the height parameter
                                            if ((element.selected && (element.height > 0)) || (element.height > element.width))
                                            {
                                                buf.append("&height=");
                                                buf.append(element.height);
                                            }
                                            
                                            imageUrl = buf.toString();
                                        }
                                    }
                                    
                                    AppHelper.log(-1, "Final URL for the image: " + imageUrl);

                                    // give other threads a chance to run
                                    try
                                    {
                                        Thread.currentThread().yield();
                                    }
                                    catch (Exception e)
                                    {
                                        // ignore
                                    }                                      

                                    // file URL?
                                    if (imageUrl.toLowerCase().startsWith("file://"))
                                    {
                                        // dealing with file URL
                                        loadedImg = AppHelper.loadImageFromUrl(imageUrl);
                                    }
                                    else
                                    {
                                        // The cache key is the URL plus "|WxH", for example
                                        // "...|120x80". The write-back below uses the same key, so
                                        // both must be built the same way.
                                        loadedImg =
                                            AppHelper.loadImage(imageUrl + "|" + element.width + "x" + element.height);
                                    }    

                                    AppHelper.log(-1, "Image is found.");
                                    
                                    // give other threads a chance to run
                                    try
                                    {
                                        Thread.currentThread().yield();
                                    }
                                    catch (Exception e)
                                    {
                                        // ignore
                                    }                                      
                                
                                    // we need to convert this image to the optimal size for this node. A failed
                                    // load (null) is left to the error picture below.
                                    if (loadedImg != null && element.selected)
                                    {
                                         // A selected entry is scaled to exactly the requested
                                         // size if either positive side differs. An unselected
                                         // entry is only ever scaled down, one axis at a time,
                                         // with -1 for the axis left free.
                                         if (((element.width > 0) && (element.width != loadedImg.getWidth())) ||
                                             ((element.height > 0) && (element.height != loadedImg.getHeight())))

                                        {
                                            AppHelper.log(-1, "Local resizing is required.");
                                            loadedImg = AppHelper.scaleImage(loadedImg, element.width, element.height);
                                            
                                            // ensure heap cleanup
                                            AppHelper.runGc();
                                        }
                                    }
                                    else if (loadedImg != null)
                                    {
                                        if ((element.width > 0) && (element.width < loadedImg.getWidth()))
                                        {
                                            AppHelper.log(-1, "Local resizing is required.");
                                            loadedImg = AppHelper.scaleImage(loadedImg, element.width, -1);
                                            
                                            // ensure heap cleanup
                                            AppHelper.runGc();
                                        }
                                        
                                        if ((element.height > 0) && (element.height < loadedImg.getHeight()))
                                        {
                                            AppHelper.log(-1, "Local resizing is required.");
                                            loadedImg = AppHelper.scaleImage(loadedImg, -1, element.height);
                                            
                                            // ensure heap cleanup
                                            AppHelper.runGc();
                                        }
                                    }
                                    
                                    // convert to 8 bit image?
                                    if (element.focused && loadedImg != null && (loadedImg.getWidth() < (AppHelper.screenWidth / 2)) &&
                                        (loadedImg.getHeight() < (AppHelper.screenHeight / 2)))
                                    {
                                        // Only focused images that are small relative to the
                                        // screen are converted. If conversion fails, the
                                        // unconverted image is kept.
                                        AppHelper.log(-1, "Convert to 8 bit.");
                                        // We want to make sure, no mistake results in a crashed app.
                                        try
                                        {
                                            Bitmap img8Bit = AppHelper.quantizeImage(loadedImg);
                                            // The reference to the original is dropped before the
                                            // gc call so that its memory can be reclaimed.
                                            loadedImg = null;
                                            loadedImg = img8Bit;
                                            img8Bit = null;
                                            // ensure heap cleanup
                                            AppHelper.runGc();
                                        }
                                        catch (Exception e)
                                        {
                                            // ignore
                                        }  
                                    }
                                    
                                    // File images are not written to the cache. Network images are
                                    // stored under the key used for loading, so the scaled result
                                    // is found next time.
                                    if (!imageUrl.toLowerCase().startsWith("file://"))
                                    {
                                        AppHelper.log(-1, "Write back to the cache.");
                                        AppHelper.updateImage(imageUrl + "|" + element.width + "x" + element.height,
                                                              loadedImg);
                                    }
                                    
                                    if (loadedImg != null)
                                    {
                                        block.setMainImage(loadedImg);
                                    }
                                    else
                                    {
                                        // loading the image failed.
                                        loadedImg = AppHelper.loadImage("picture_error");
                                        // The error picture is scaled to the entry's size so that
                                        // the layout matches the image it replaces.
                                        loadedImg = AppHelper.scaleImage(loadedImg, element.width, element.height);
                                        if (loadedImg != null)
                                        {
                                            block.setMainImage(loadedImg);
                                        }
                                    }
                                    
                                    // We need a revalidation, because the images size matters for the layout.
                                    nodeView = block.getContainer();
                                    // The image size affects layout, so the container must be laid
                                    // out again.
                                    nodeView.revalidate();

                                    // give other threads a chance to run
                                    try
                                    {
                                        Thread.currentThread().yield();
                                    }
                                    catch (Exception e)
                                    {
                                        // ignore
                                    }                                      
                                    
                                }
                                catch (Exception ex)
                                {
                                    // A failure is logged and the entry counts as done. The index
                                    // still advances, so it is not retried.
                                    AppHelper.logException(ex);
                                }
                                catch (Error error)
                                {
                                    // errors such as OutOfMemoryError are ignored.
                                }
                            } // fit enabled?

                            // Advance even when fitting is disabled or an error image is shown, so
                            // those entries are skipped for good.
                            index++;
                            
                            // more images in the future?
                            finished = false;
                        }
                        else
                        {
                            finished = false;
                        } // active?
                    }
                }
                else
                {
                    // the screen is not shown; wait two seconds and refresh it.
                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (Exception ex)
                    {
                        // ignore
                    }

                    // After waiting two seconds for the screen to become current again, refresh
                    // it. finished stays true for this pass.
                    screen.refresh();
                }
            } // data ok?
            
            // sleep a short time before trying again.
            try
            {
                Thread.sleep(100);
            }
            catch (Exception ex)
            {
                // ignore exceptions
            }

            // shall not finish?
            if ((images != null) && (index < images.size()) && finished && !keepWaiting)
            {
                finished = false;
            }
        } // while
    }
}
