/*
 * Builds and paints one list row: the constructors turn image specs into the main, secondary and
 * third styles of the base class, and into a slot array of inline images. The row text is stored
 * as lines ended by '\n', each optionally prefixed by "params#" layout fields. paint calls
 * drawText with the active style's font, the image slots and the fit flag, then draws a nested
 * border when focused. drawText returns the rectangle of the last slot image it drew; paint needs
 * that rectangle for the image border mode. The setters change image slots 0 to 2 after
 * construction, and setText replaces the text and relayouts the parent.
 */
package unnamed;

import java.util.Vector;

public final class ListItem extends Bounds {

   /**
    * Lines drawn by drawText; only text up to the last '\n' is ever drawn, so the constructor and
    * setText keep a trailing newline.
    */
   private String text = "";
   private String url = "";

   /**
    * Inline image slots addressed from the text as "img:N"; the shown code fills only slots 0, 1
    * and 2.
    */
   private Bitmap[] images = new Bitmap[10];
   private boolean errorImage;
   /**
    * textColor is used while focused and secondaryTextColor otherwise; borderMode 0 draws no
    * border, 1 frames the whole row and 2 frames the last slot image drawn.
    */
   private int textColor, secondaryTextColor = 16777215, borderColor = -1, borderMode;
   /**
    * Passed to drawText as autoSized; when true, text lines go through the smiley renderer instead
    * of plain drawString.
    */
   private boolean fit;

   public ListItem(int width, int height, String mainImage) {
      // Lines arrive empty and lineWidth is 0, so no wrapping happens and the text stays "".
      this(width, height, mainImage, "", "", null, 0, "", 0, 0);
   }

   public ListItem(int width, int height, String mainImage,
         String borderImage, String text, 
         Font font, int textColor,
         String details, int lineWidth, int lineSpace) {
      // The text argument is passed as the fourth and fifth image names, so a non-empty value is
      // loaded into slots 0 and 1. The main image also styles the secondary and third states, one
      // colour serves both focus states, and bitmap mode 5 is used.
      this(width, height, mainImage, mainImage, borderImage, 
            mainImage, text, text, font, textColor, font, textColor, 
            details, lineWidth, lineSpace, (byte)5, "");
   }

   public ListItem(int width, int height, String mainImage,
         String secondaryImage, String borderImage,
         String thirdImage, Font font,
         int textColor, String details, int lineWidth, int lineSpace, String post_url) {
      // Same as the next constructor with bitmap mode 1.
      this(width, height, mainImage, secondaryImage, borderImage, 
            thirdImage, font, textColor, details, lineWidth, lineSpace, (byte)1, post_url);
   }

   public ListItem(int width, int height, String mainImage,
         String secondaryImage, String borderImage,
         String thirdImage, Font mainFont,
         int textColor, String details, int lineWidth, int lineSpace,
         byte bitmapMode, String post_url) {

      // secondaryImage also styles the third state, and thirdImage is loaded into both slot 0 and
      // slot 1.
      this(width, height, mainImage, secondaryImage, borderImage, 
            secondaryImage, thirdImage, thirdImage, mainFont, textColor, mainFont, 
            textColor, details, lineWidth, lineSpace, bitmapMode, post_url);
   }
   
   public ListItem(int width, int height,
            String mainImage, String secondaryImage, String borderImage,
            String thirdImage, String fourthImage, String fifthImage,
            Font mainFont, int textColor, Font secondaryFont, 
            int secondaryTextColor,
            String details, int lineWidth, int lineSpace, 
            byte bitmapMode, String url) {

      super("");

      // Grown to the largest loaded style image; used only when width or height is not positive.
      int wantedWidth = 0;
      int wantedHeight = 0;

      // handle automatic wrap
      if (lineWidth > 0) {
         // Text containing '#' carries explicit placement, so it is kept as is and not wrapped.
         if (details.indexOf('#') == -1) {
            // assume automatic wrap
            Vector lines = AppHelper.wrapWords(details, mainFont, lineWidth, lineSpace, 0);
            // The wrapped lines are joined back with '\n' so drawText flushes each one as its own
            // line.
            details = "";
            for (int i = 0; i < lines.size(); i++) {
               details += ((String) lines.elementAt(i)) + "\n";
            }

            // compute original size of text
            if (height <= 0) {
               // lineSpace is not counted here; for example, 3 wrapped lines in a 12-pixel font
               // give a height of 36.
               height = lines.size() * mainFont.getHeight();
            }
            if (width <= 0) {
               width = lineWidth;
            }
         }
      }
      // Without the trailing newline drawText would never flush the last line; an empty text stays
      // empty.
      if (!details.endsWith("\n") && details.length() > 0) {
         details += "\n";
      }
      this.text = details;
      this.url = url;

      // reset the insets of the three styles
      getMainStyle().setPadding(0, 0, 0, 0);
      getMainStyle().setMargin(0, 0, 0, 0);
      getSecondaryStyle().setPadding(0, 0, 0, 0);
      getSecondaryStyle().setMargin(0, 0, 0, 0);
      getThirdStyle().setPadding(0, 0, 0, 0);
      getThirdStyle().setMargin(0, 0, 0, 0);

      // init first part (images)
      Bitmap image;
      // A spec is either "path" or "path|x,y,w,h", meaning an image plus an optional clip
      // rectangle. When the path does not load, it is read as "start|end", two decimal gradient
      // colours.
      if (!mainImage.equals("")) {
         try {
            if ((image = AppHelper.loadImage(AppHelper.substringBeforeNth(
                  mainImage, '|', 0))) != null) {
               // The full image size counts even when a clip is used; for example,
               // "icons.png|0,16,16,16" on a 64x64 sheet shows 16x16 but asks for 64x64.
               wantedHeight = Math.max(image.getHeight(), wantedHeight);
               wantedWidth = Math.max(image.getWidth(), wantedWidth);

               if (!AppHelper.substringBeforeNth(mainImage, '|', 1).equals("")) {
                  String clipRect = AppHelper.substringBeforeNth(mainImage, '|', 1);
                  int x = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 0));
                  int y = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 1));
                  int w = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 2));
                  int h = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 3));
                  getMainStyle().setClippedImage(new ClippedPicture(this, AppHelper.substringBeforeNth(mainImage, '|', 0),
                           x, y, w, h));
               } else {
                  getMainStyle().setImage(image);
                  getMainStyle().setBitmapMode(bitmapMode);
                  if (bitmapMode == 5) {
                     getMainStyle().setAlignment((byte)0xa5);
                  }
               }
            } else {
               // Mode 6 is set before the colours are parsed, so a bad number still leaves mode 6
               // with the colours unset.
               getMainStyle().setBitmapMode((byte) 6);
               getMainStyle().setStartColor(Integer.parseInt(AppHelper.substringBeforeNth(mainImage, '|', 0)));
               getMainStyle().setEndColor(Integer.parseInt(AppHelper.substringBeforeNth(mainImage, '|', 1)));
            }
         } catch (Exception e) {
         }
      }
      if (mainFont != null) {
         getMainStyle().setFont(mainFont);
      }
      if (!secondaryImage.equals("")) {
         try {
            if ((image = AppHelper.loadImage(AppHelper.substringBeforeNth(
                  secondaryImage, '|', 0))) != null) {
               wantedHeight = Math.max(image.getHeight(), wantedHeight);
               wantedWidth = Math.max(image.getWidth(), wantedWidth);

               if (!AppHelper.substringBeforeNth(secondaryImage, '|', 1).equals("")) {
                  String clipRect = AppHelper.substringBeforeNth(secondaryImage, '|', 1);
                  int x = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 0));
                  int y = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 1));
                  int w = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 2));
                  int h = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 3));
                  getSecondaryStyle().setClippedImage(new ClippedPicture(this,
                           AppHelper.substringBeforeNth(secondaryImage, '|', 0), x, y, w, h));
               } else {
                  getSecondaryStyle().setImage(image);
                  getSecondaryStyle().setBitmapMode(bitmapMode);
                  if (bitmapMode == 5) {
                     getSecondaryStyle().setAlignment((byte)0xa5);
                  }
               }
            } else {
               getSecondaryStyle().setBitmapMode((byte) 6);
               getSecondaryStyle().setStartColor(Integer.parseInt(AppHelper.substringBeforeNth(secondaryImage, '|', 0)));
               getSecondaryStyle().setEndColor(Integer.parseInt(AppHelper.substringBeforeNth(secondaryImage, '|', 1)));
            }
         } catch (Exception e) {
         }
      }
      if (secondaryFont != null) {
         getSecondaryStyle().setFont(secondaryFont);
      }

      if (!thirdImage.equals("")) {
         try {
            if ((image = AppHelper.loadImage(AppHelper.substringBeforeNth(
                  thirdImage, '|', 0))) != null) {
               wantedHeight = Math.max(image.getHeight(), wantedHeight);
               wantedWidth = Math.max(image.getWidth(), wantedWidth);

               if (!AppHelper.substringBeforeNth(thirdImage, '|', 1).equals("")) {
                  String clipRect = AppHelper.substringBeforeNth(thirdImage, '|', 1);
                  int x = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 0));
                  int y = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 1));
                  int w = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 2));
                  int h = Integer.parseInt(AppHelper.substringBeforeNth(clipRect, ',', 3));
                  getThirdStyle().setClippedImage(new ClippedPicture(this, AppHelper.substringBeforeNth(thirdImage, '|', 0),
                           x, y, w, h));
               } else {
                  getThirdStyle().setImage(image);
                  getThirdStyle().setBitmapMode(bitmapMode);
                  if (bitmapMode == 5) {
                     getThirdStyle().setAlignment((byte)0xa5);
                  }
               }
            } else {
               getThirdStyle().setBitmapMode((byte) 6);
               getThirdStyle().setStartColor(Integer.parseInt(AppHelper.substringBeforeNth(thirdImage, '|', 0)));
               getThirdStyle().setEndColor(Integer.parseInt(AppHelper.substringBeforeNth(thirdImage, '|', 1)));
            }
         } catch (Exception e) {
         }
      }
      // The third style takes the secondary font as well.
      if (secondaryFont != null) {
         getThirdStyle().setFont(secondaryFont);
      }

      this.textColor = textColor;
      this.secondaryTextColor = secondaryTextColor;

      borderMode = 0;
      // The spec is "border|hex" or "imageborder|hex"; for example, "border|FF0000" gives mode 1
      // and colour 0xFF0000. If the hex part fails to parse, the mode stays set and borderColor
      // keeps -1.
      if (!borderImage.equals("")) {
         try {
            if (AppHelper.substringBeforeNth(borderImage, '|', 0).equalsIgnoreCase("border")) {
               borderMode = 1;
               borderColor = Integer.parseInt(AppHelper.substringBeforeNth(borderImage, '|', 1), 16);
            }
            if (AppHelper.substringBeforeNth(borderImage, '|', 0).equalsIgnoreCase("imageborder")) {
               borderMode = 2;
               borderColor = Integer.parseInt(AppHelper.substringBeforeNth(borderImage, '|', 1), 16);
            }
         } catch (Exception e) {
         }
      }

      if (!fourthImage.equals("")) {
         try {
            // Slot 0 is referenced by "img:0" in the text.
            images[0] = AppHelper.loadImage(fourthImage);
            // The check ignores case and runs only if loading did not throw: "img/error.png" gives
            // true and "download_error.png" gives false.
            errorImage = (fourthImage.toLowerCase().indexOf("download") == -1
                  && fourthImage.toLowerCase().indexOf("error") >= 0);
         } catch (Exception e) {
         }
      }

      if (!fifthImage.equals("")) {
         try {
            // Slot 1 is referenced by "img:1".
            images[1] = AppHelper.loadImage(fifthImage);
         } catch (Exception e) {
         }
      }

      // apply the size, falling back to the largest image
      if (width > 0) {
         // A positive width wins; when wrapping ran, width was already set to lineWidth above.
         setWidth(width);
      } else {
         setWidth(wantedWidth);
      }

      if (height > 0) {
         setHeight(height);
      } else {
         setHeight(wantedHeight);
      }

      setSelectable(false);
   }

   /**
    * @return the url
    */
   public final String getUrl() {
      return url;
   }

   /**
    * @param url
    *           the url to set
    */
   public final void setUrl(String url) {
      this.url = url;
   }

   /**
    * Builds a short one-line preview from at most the first two lines returned by wrapWords.
    */
   public final String getSummary(int limit) {
      String result = "";
      // The width of 10000 leaves lines practically unwrapped by width.
      Vector lines = 
         AppHelper.wrapWords(text, AppHelper.smallFont, 10000, 0, 0);
      int count = Math.min(2, lines.size());
      for (int i = 0; i < count; i++) {
         String v = ((String) lines.elementAt(i));
         if (v.indexOf('#') >= 0) {
            // Keeps only what follows the first '#', dropping the layout fields; for example,
            // "0,0#Hello" becomes "Hello".
            v = AppHelper.substringBeforeNth(v, '#', 1);
         }
         v = AppHelper.substringBeforeNth(v, '\n', 0);
         if (v.toLowerCase().startsWith("img:")) {
            // Image lines contribute nothing, and because of the check below they add no extra
            // space either.
            v = "";
         }
         if (!result.equals("") && !v.equals("")) {
            result += " ";
         }
         result += v;
      }      
      return result;
   }

   public final void setText(String details) {
      // Unlike the constructor, this does not wrap, and an empty string becomes a single empty
      // line.
      if (!details.endsWith("\n")) {
         details += "\n";
      }      
      text = details;
      // Expects getParent() to return a container, since the new text can change the row's layout.
      getParent().relayout();
   }

   public final String getDetails() {
      return text;
   }

   /**
    * Walks the text character by character and draws each complete line at x,y plus a computed
    * offset. The font, alignment, box and colour set by one line carry over to the following
    * lines, and optY1 advances after each line so unprefixed lines stack downward.
    */
   private static String drawText(DrawingContext g, 
         int x, int y, 
                           String details, Font font, boolean drawBorder, 
                           Bitmap[] images,
                           boolean autoSized) {
      
      // Holds "x,y,w,h" in absolute coordinates for the last image drawn from a slot; it stays ""
      // if none was drawn.
      String borderCoords = "";
      String buffer = "";
      
      int textX = 0;
      int textY = 0;
      
      int optX1 = 0;
      int optY1 = 0;
      // optX2 and optY2 hold the box width and height (x2 minus x1, y2 minus y1), not corner
      // coordinates.
      int optX2 = 0;
      int optY2 = 0;
      // 3 = left, 4 = center, 5 = right
      int textAlign = 3;
      // 0 = top, 1 = center, 2 = bottom
      int textVAlign = 0;
      
      for (int i = 0; i < details.length(); i++) {
         if (details.charAt(i) == '\n') {
            // scan parameters for drawing
            String params = "";
            int hashPos;
            // Only the first '#' splits the line into layout fields and content.
            if ((hashPos = buffer.indexOf('#')) >= 0) {
               params = buffer.substring(0, hashPos);
               if (buffer.length() > hashPos + 1) {
                  buffer = buffer.substring(hashPos + 1);
               } else {
                  buffer = "";
               }
            }
   
            // scan parameters
            if (!params.equals("")) {               
               // A single field is only a font code; otherwise the fields are x1,y1 and optionally
               // x2,y2,halign,valign,hex colour,font.
               if (!AppHelper.substringBeforeNth(params, ',', 0).equals("") &&
                   AppHelper.substringBeforeNth(params, ',', 1).equals("")) {
                  String rule = AppHelper.substringBeforeNth(params, ',', 0);
                  if (rule.equalsIgnoreCase("sps")) {
                     font = AppHelper.smallFont;
                  }
                  if (rule.equalsIgnoreCase("spm")) {
                     font = AppHelper.mediumFont;
                  }
                  if (rule.equalsIgnoreCase("spl")) {
                     font = AppHelper.boldLargeFont;
                  }
                  if (rule.equalsIgnoreCase("sbs")) {
                     font = AppHelper.boldSmallFont;
                  }
                  if (rule.equalsIgnoreCase("sbm")) {
                     font = AppHelper.boldMediumFont;
                  }
                  if (rule.equalsIgnoreCase("sbl")) {
                     font = AppHelper.boldLargeFont;
                  }
               } else {
                  // For example, "10,20,110,40,center,center,FF0000,sbm#Title" gives a 100x20 box
                  // at 10,20, centred, red, in the bold medium font.
                  optX1 = Integer.parseInt(AppHelper.substringBeforeNth(params, ',', 0));
                  optY1 = Integer.parseInt(AppHelper.substringBeforeNth(params, ',', 1));
                  if (!AppHelper.substringBeforeNth(params, ',', 2).equals("")) {
                     optX2 = Integer.parseInt(AppHelper.substringBeforeNth(params, ',', 2)) - optX1;
                     optY2 = Integer.parseInt(AppHelper.substringBeforeNth(params, ',', 3)) - optY1;
                     String rule = AppHelper.substringBeforeNth(params, ',', 4);
                     if (rule.equalsIgnoreCase("left")) {
                        textAlign = 3;
                     }
                     if (rule.equalsIgnoreCase("center")) {
                        textAlign = 4;
                     }
                     if (rule.equalsIgnoreCase("right")) {
                        textAlign = 5;
                     }
                     rule = AppHelper.substringBeforeNth(params, ',', 5);
                     if (rule.equalsIgnoreCase("top")) {
                        textVAlign = 0;
                     }
                     if (rule.equalsIgnoreCase("center")) {
                        textVAlign = 1;
                     }
                     if (rule.equalsIgnoreCase("bottom")) {
                        textVAlign = 2;
                     }
                     
                     String colorTemp = AppHelper.substringBeforeNth(params, ',', 6);
                     if (!colorTemp.equals("")) {
                        // The colour stays on the context for every later line of this call.
                        g.setColor(Integer.parseInt(colorTemp, 16));
                     }
                     rule = AppHelper.substringBeforeNth(params, ',', 7);
                     if (!rule.equals("")) {
                        if (rule.equalsIgnoreCase("sps")) {
                           font = AppHelper.smallFont;
                        }
                        if (rule.equalsIgnoreCase("spm")) {
                           font = AppHelper.mediumFont;
                        }
                        if (rule.equalsIgnoreCase("spl")) {
                           font = AppHelper.boldLargeFont;
                        }
                        if (rule.equalsIgnoreCase("sbs")) {
                           font = AppHelper.boldSmallFont;
                        }
                        if (rule.equalsIgnoreCase("sbm")) {
                           font = AppHelper.boldMediumFont;
                        }
                        if (rule.equalsIgnoreCase("sbl")) {
                           font = AppHelper.boldLargeFont;
                        }
                     }
                  }
               }
            }

            // handle align
            int imageIndex;
            // The horizontal offset is computed from the current line's own width, or from its
            // slot image if it is "img:N". In the example above, a title 60 pixels wide gives
            // textX = 10 + (100 - 60) / 2 = 30.
            switch (textAlign) {
            case 3:
               textX = optX1;
               break;
            case 5:
               textX = optX1;
               // If N is valid but its slot is empty, textX stays at optX1.
               if ((imageIndex = parseImageIndex(buffer)) >= 0) {
                  if (images[imageIndex] != null) {
                     textX += optX2 - images[imageIndex].getWidth() - 1;
                  }
               } else {
                  textX += optX2 - font.stringWidth(buffer) - 1;
               }
               break;
            case 4:
               textX = optX1;
               if ((imageIndex = parseImageIndex(buffer)) >= 0) {
                  if (images[imageIndex] != null) {
                     textX += (optX2 - images[imageIndex].getWidth()) / 2;
                  }
               } else {
                  textX += (optX2 - font.stringWidth(buffer)) / 2;
               }
               break;
            }

            // handle vertical align
            switch (textVAlign) {
            case 0:
               textY = optY1;
               break;
            case 2:
               textY = optY1;
               if ((imageIndex = parseImageIndex(buffer)) >= 0) {
                  if (images[imageIndex] != null) {
                     textY += optY2 - images[imageIndex].getHeight();
                  }
               } else {
                  textY += optY2 - font.getHeight();
               }
               break;
            case 1:
               textY = optY1;
               if ((imageIndex = parseImageIndex(buffer)) >= 0) {
                  if (images[imageIndex] != null) {
                     textY += (optY2 - images[imageIndex].getHeight()) / 2;
                  }
               } else {
                  textY += (optY2 - font.getHeight()) / 2;
               }
               break;
            }

            // draw text or image
            if (buffer.toLowerCase().startsWith("img:")) {
               String imageNumber = buffer.substring(4);
               boolean problem = true;
               Bitmap image = null;
               try {
                  int index = Integer.parseInt(imageNumber);
                  if (images[index] != null) {
                     image = images[index];
                     borderCoords = (x + textX) + "," + (y + textY) + "," +
                             image.getWidth() + "," + image.getHeight();
                     g.paintWith(image, x + textX, y + textY);
                     problem = false;
                  }
               } catch (Exception e) {
               }

               if (problem) {
                  try {
                     image = AppHelper.loadImage(imageNumber);
                     g.paintWith(image, x + textX, y + textY);
                  } catch (Exception e) {
                  }
               }

               // the next line starts below this one
               if (image != null) {
                  // The next line starts below the image; when no image was obtained, optY1 does
                  // not move.
                  optY1 += image.getHeight();
               }
            } else { // it is text
               g.setStyle(font);
               // Lines in fit mode use the smiley renderer's measured height as the line advance;
               // otherwise the font height is used.
               if (!autoSized) {
                  g.drawString(buffer, x + textX, y + textY);
                  optY1 += font.getHeight();
               } else {
                  SmileyPickerDialog.drawSmileyText(g, buffer, x + textX, y + textY);
                  optY1 += SmileyPickerDialog.measureTextHeight(font, buffer);
               }
            }
            // The buffer is cleared even when drawing failed, so the next line starts fresh.
            buffer = "";
         } else {
            buffer += details.charAt(i);
         }
      }
      
      return borderCoords;
   }

   public final void paint(DrawingContext g) {
      // The base class paints first, so text and border are drawn over it.
      super.paint(g);
      String borderCoords = "";
      try {
         if (isFocused()) {
            g.setColor(textColor);
         } else {
            g.setColor(secondaryTextColor);
         }
         // If drawText throws, the remaining lines are skipped and borderCoords stays "", so the
         // image border is not drawn.
         borderCoords = drawText(g, getX(), getY(), 
                  text, getActiveStyle().getFont(), false, images, fit);
      } catch (Exception e) {
      }
      
      try {
         // A border is drawn only while focused and only when a border mode was set.
         if (!isFocused() || borderMode == 0) {
            return;
         }
         g.setColor(borderColor);
         // Border thickness grows with the screen: 240x320 gives 280/280 + 1 = 2 rings, and
         // 480x800 gives 640/280 + 1 = 3.
         int count = (AppHelper.screenWidth + AppHelper.screenHeight) / 2 / 280 + 1;
         if (borderMode == 1) {
            int x = getX();
            int y = getY();
            int x2 = getWidth() - 1;
            int y2 = getHeight() - 1;
            // Each ring moves the corner in by 1 pixel and shrinks the third and fourth arguments
            // by 2, so the rings nest inward.
            while (count > 0) {
               g.drawRect(x, y, x2, y2);
               x++;
               y++;
               x2--;
               x2--;
               y2--;
               y2--;
               count--;
            }
         }
         if (borderMode == 2) {
            // Uses the rectangle of the last slot image that drawText drew; the third and fourth
            // values are its width and height.
            if (!borderCoords.equals("")) {
               try {
                  int x = Integer.parseInt(AppHelper.substringBeforeNth(borderCoords, ',', 0));
                  int y = Integer.parseInt(AppHelper.substringBeforeNth(borderCoords, ',', 1));
                  int x2 = Integer.parseInt(AppHelper.substringBeforeNth(borderCoords, ',', 2)) - 1;
                  int y2 = Integer.parseInt(AppHelper.substringBeforeNth(borderCoords, ',', 3)) - 1;
                  while (count > 0) {
                     g.drawRect(x, y, x2, y2);
                     x++;
                     y++;
                     x2--;
                     x2--;
                     y2--;
                     y2--;
                     count--;
                  }
               } catch (Exception e) {
               }
            }
         }
      } catch (Exception e) {
      }
   }

   public final void paintOverlay(DrawingContext g) {
   }

   public final void setSecondaryImage(String s) {
      try {
         // Replaces slot 1 ("img:1"); the new image shows on the next paint.
         images[1] = AppHelper.loadImage(s);
      } catch (Exception e) {
      }
   }

   public final void setMainImage(Bitmap locImage) {
      try {
         images[0] = locImage;
         // Marks the row as showing an error image whatever bitmap is passed, unlike the name
         // check in the constructor.
         errorImage = true;
      } catch (Exception e) {
      }
   }

   public final void setExtraImage(int index, String s) {
      try {
         if (2 < images.length) {
            // Writes slot 2 ("img:2") whatever index is passed.
            images[2] = AppHelper.loadImage(s);
         }
      } catch (Exception e) {
      }
   }
   
   public final boolean isErrorImage() {
      return errorImage;
   }
   
   /**
    * Returns the number after "img:", or -1 when the line is not an image line or that part is not
    * numeric. Because of the -1, "img:star.png" is aligned by the width of its text.
    */
   private static int parseImageIndex(String buffer) {
      int imageIndex = -1;
      if (buffer.toLowerCase().startsWith("img:")) {
         try {
            imageIndex = 
               Integer.parseInt(AppHelper.substringBeforeNth(buffer, ':', 1));
         } catch (Exception e) {
         }
      }
      return imageIndex;
   }   
   
   /** Shows the row as read or changed: drawn again. */
   public final void onOpened() {
      repaint();
   }

   /** Shows or hides the row as the search filter matches it or not. */
   public final void setHighlighted(boolean matched) {
      setVisible(matched);
   }

   /** The height of the row when it is shown. */
   public final int getHighlight() {
      return getPrefHeight();
   }

   public final void enableFit(boolean flag) {
      // Takes effect on the next paint through drawText; nothing is relaid out here.
      fit = flag;
   }

}
