package unnamed;

/**
 * Draws onto a target object through a Surface. Every coordinate is shifted by the accumulated x/y
 * translation, and the colour is kept as 24-bit RGB.
 */
public class DrawingContext {
   private int x;
   private int y;
   private int color;
   private Font style = Font.getDefault();
   private Surface graphics;
   private Object target;

   DrawingContext(Object target) {
      Object value = target;
      DrawingContext context = this;
      this.target = value;
      this.graphics = DisplayManager.getInstance().createSurface();
   }

   final void setTarget(Object target) {
      this.target = target;
   }

   final Object getTarget() {
      return this.target;
   }

   /**
    * The translation accumulates and is undone by passing negative values. After translate(10,5),
    * fillRect(0,0,...) draws at (10,5).
    */
   public final void translate(int dx, int dy) {
      this.x += dx;
      this.y += dy;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int rgb) {
      // The alpha byte is dropped: 0xFF112233 becomes 0x112233.
      this.color = rgb & 16777215;
      this.graphics.setColor(this.target, this.color);
   }

   public final Font getStyle() {
      return this.style;
   }

   public final void setStyle(Font font) {
      this.style = font;
      // Bitmap fonts are not passed to the surface; drawString renders them itself through
      // drawChars.
      if(!(font instanceof BitmapFont)) {
         this.graphics.setFont(this.target, font.getNativeFont());
      }

   }

   public final int getClipX() {
      // Clip X and Y are returned in translated coordinates; width and height are unchanged.
      return this.graphics.getClipX(this.target) - this.x;
   }

   public final int getClipY() {
      return this.graphics.getClipY(this.target) - this.y;
   }

   public final int getClipWidth() {
      return this.graphics.getClipWidth(this.target);
   }

   public final int getClipHeight() {
      return this.graphics.getClipHeight(this.target);
   }

   public final void setClip(int left, int top, int width, int height) {
      this.graphics.setClip(this.target, this.x + left, this.y + top, width, height);
   }

   /** Narrows the clip to its intersection with the rectangle. */
   public final void clipRect(int left, int top, int width, int height) {
      int x1 = Math.max(left, getClipX());
      int y1 = Math.max(top, getClipY());
      int x2 = Math.min(left + width, getClipX() + getClipWidth());
      int y2 = Math.min(top + height, getClipY() + getClipHeight());
      setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
   }

   public final void fillRect(int left, int top, int width, int height) {
      this.graphics.fillRect(this.target, this.x + left, this.y + top, width, height);
   }

   public final void drawRect(int left, int top, int width, int height) {
      this.graphics.drawRect(this.target, this.x + left, this.y + top, width, height);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      this.graphics.drawLine(this.target, this.x + x1, this.y + y1, this.x + x2, this.y + y2);
   }

   public final void fillRoundRect(int left, int top, int width, int height) {
      this.graphics.fillRoundRect(this.target, this.x + left, this.y + top, width, height);
   }

   public final void fillArc(int left, int top, int width, int height) {
      this.graphics.fillArc(this.target, this.x + left, this.y + top, width, height);
   }

   public final void drawImageRegion(int left, int top, int width, int height, int arg4, int arg5) {
      this.graphics.drawRegionFlip(this.target, this.x + left, this.y + top, width, height, arg4, arg5);
   }

   public final void brighten(int amount) {
      DrawingContext context = this;
      int current = this.color;
      // Raises each channel by amount, capped at 255. 0x80F010 brightened by 32 gives 0xA0FF30.
      this.setColor(Math.min(255, (current >> 16 & 255) + amount) << 16 & 16711680 | Math.min(255, (current >> 8 & 255) + amount) << 8 & '\uff00' | Math.min(255, (current & 255) + amount) & 255);
   }

   public final void darken(int amount) {
      DrawingContext context = this;
      int current = this.color;
      // Lowers each channel by amount, floored at 0. 0x80F010 darkened by 32 gives 0x60D000.
      this.setColor(Math.max(0, (current >> 16 & 255) - amount) << 16 & 16711680 | Math.max(0, (current >> 8 & 255) - amount) << 8 & '\uff00' | Math.max(0, (current & 255) - amount) & 255);
   }

   public final void drawRegion(int left, int top, int width, int height, int arg4, int arg5) {
      this.graphics.drawRegion(this.target, this.x + left, this.y + top, width, height, arg4, arg5);
   }

   public final void drawString(String text, int left, int top) {
      // Native fonts get the translation added here. Bitmap fonts receive this context and the
      // untranslated position.
      if(!(this.style instanceof BitmapFont)) {
         this.graphics.drawString(this.target, text, left + this.x, top + this.y);
      } else {
         char[] chars = text.toCharArray();
         this.style.drawChars(this, chars, 0, chars.length, left, top);
      }
   }

   public final void paintWith(Image2 image, int left, int top) {
      image.drawTo(this, this.target, left, top);
   }

   final void drawObject(Object image, int left, int top, int anchor) {
      // Anchor 0 uses the surface's drawImage overload that takes no anchor.
      if(anchor != 0) {
         this.graphics.drawImage(this.target, image, left + this.x, top + this.y, anchor);
      } else {
         int drawTop = top;
         int drawLeft = left;
         Object drawn = image;
         DrawingContext context = this;
         this.graphics.blit(context.target, drawn, drawLeft + context.x, drawTop + context.y);
      }
   }

   final void drawRgb(int[] pixels, int offset, int left, int top, int width, int height, boolean alpha) {
      this.graphics.drawRgbMasked(this.target, pixels, offset, left + this.x, top + this.y, width, height, alpha);
   }

   public final void drawTransformed(int arg0, int arg1, int left, int top, int width, int height, float arg6, float arg7, float arg8) {
      this.graphics.drawGradientRoundRect(this.target, arg0, arg1, left + this.x, top + this.y, width, height, arg6, arg7, arg8);
   }

   public final void drawFlagged(int arg0, int arg1, int left, int top, int width, int height, boolean flag) {
      this.graphics.drawGradient(this.target, arg0, arg1, left + this.x, top + this.y, width, height, flag);
   }

   public final void drawWithAlpha(int left, int top, int width, int height, byte alpha) {
      // Alpha 0 draws nothing. Otherwise the byte is read as 0..255 (-1 gives 255), and the
      // previous alpha is restored afterwards.
      if(alpha != 0) {
         int previousAlpha = this.graphics.getAlpha();
         this.graphics.setAlphaValue(alpha & 255);
         this.graphics.fillRoundRect(this.target, left + this.x, top + this.y, width, height);
         this.graphics.setAlphaValue(previousAlpha);
      }
   }

   public final void setAlpha(int alpha) {
      this.graphics.setAlphaValue(alpha);
   }
}
