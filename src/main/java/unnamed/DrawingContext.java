/*
 * Draws through a Surface onto an opaque target object and keeps its own translation origin,
 * current color and font. Every drawing call adds the origin (x, y) to its coordinates before
 * passing them to the surface, and clip getters subtract it again, so callers work in translated
 * coordinates. Each context asks DisplayManager for its own Surface when it is built. The target
 * can be swapped with setTarget, which lets one context serve several targets.
 */
package unnamed;

public class DrawingContext {
   /**
    * Translation origin; translate adds to it, and nothing in this class resets it.
    */
   private int x;
   private int y;
   private int color;
   private Font font = Font.getDefault();
   private Surface surface;
   private Object target;

   DrawingContext(Object target) {
      this.target = target;
      this.surface = DisplayManager.getInstance().createSurface();
   }

   final void setTarget(Object target) {
      this.target = target;
   }

   final Object getTarget() {
      return this.target;
   }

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
      // The mask drops the alpha byte, so 0xFF123456 is stored and sent as 0x123456.
      this.color = rgb & 16777215;
      this.surface.setColor(this.target, this.color);
   }

   public final Font getStyle() {
      return this.font;
   }

   public final void setStyle(Font font) {
      this.font = font;
      // Bitmap fonts are never pushed to the surface; drawString draws them character by character
      // instead.
      if(!(font instanceof BitmapFont)) {
         this.surface.setFont(this.target, font.getNativeFont());
      }

   }

   public final int getClipX() {
      // The surface clip is absolute, so the origin is subtracted; width and height need no
      // adjustment.
      return this.surface.getClipX(this.target) - this.x;
   }

   public final int getClipY() {
      return this.surface.getClipY(this.target) - this.y;
   }

   public final int getClipWidth() {
      return this.surface.getClipWidth(this.target);
   }

   public final int getClipHeight() {
      return this.surface.getClipHeight(this.target);
   }

   public final void setClip(int left, int top, int width, int height) {
      this.surface.setClip(this.target, this.x + left, this.y + top, width, height);
   }

   /** Narrows the clip to its intersection with the rectangle. */
   public final void clipRect(int left, int top, int width, int height) {
      // For example, with a clip of (0,0,100,100) and a rectangle of (50,80,100,40), this gives
      // x1=50, y1=80, x2=100 and y2=100, so the clip becomes (50,80,50,20). The Math.max(0, …)
      // calls give a rectangle that does not overlap a zero-size clip instead of a negative one.
      int x1 = Math.max(left, getClipX());
      int y1 = Math.max(top, getClipY());
      int x2 = Math.min(left + width, getClipX() + getClipWidth());
      int y2 = Math.min(top + height, getClipY() + getClipHeight());
      setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
   }

   public final void fillRect(int left, int top, int width, int height) {
      this.surface.fillRect(this.target, this.x + left, this.y + top, width, height);
   }

   public final void drawRect(int left, int top, int width, int height) {
      this.surface.drawRect(this.target, this.x + left, this.y + top, width, height);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      this.surface.drawLine(this.target, this.x + x1, this.y + y1, this.x + x2, this.y + y2);
   }

   public final void fillRoundRect(int left, int top, int width, int height) {
      this.surface.fillRoundRect(this.target, this.x + left, this.y + top, width, height);
   }

   public final void fillArc(int left, int top, int width, int height) {
      this.surface.fillArc(this.target, this.x + left, this.y + top, width, height);
   }

   public final void fillRoundRect(int left, int top, int width, int height, int arcWidth, int arcHeight) {
      this.surface.fillRoundRect(this.target, this.x + left, this.y + top, width, height, arcWidth, arcHeight);
   }

   /**
    * Each channel is raised by amount and capped at 255. For example, 0xF01010 with amount 32
    * gives R=min(255,272)=255, G=48 and B=48, which is 0xFF3030.
    */
   public final void brighten(int amount) {
      int current = this.color;
      this.setColor(Math.min(255, (current >> 16 & 255) + amount) << 16 & 0xFF0000 | Math.min(255, (current >> 8 & 255) + amount) << 8 & 0xFF00 | Math.min(255, (current & 255) + amount) & 255);
   }

   /**
    * Same as brighten, but each channel drops and is floored at 0; 0x102030 with amount 32 gives
    * 0x000010.
    */
   public final void darken(int amount) {
      int current = this.color;
      this.setColor(Math.max(0, (current >> 16 & 255) - amount) << 16 & 0xFF0000 | Math.max(0, (current >> 8 & 255) - amount) << 8 & 0xFF00 | Math.max(0, (current & 255) - amount) & 255);
   }

   public final void drawRoundRect(int left, int top, int width, int height, int arcWidth, int arcHeight) {
      this.surface.drawRoundRect(this.target, this.x + left, this.y + top, width, height, arcWidth, arcHeight);
   }

   public final void drawString(String text, int left, int top) {
      // A native font draws at translated coordinates. A bitmap font gets the untranslated left
      // and top together with this context.
      if(!(this.font instanceof BitmapFont)) {
         this.surface.drawString(this.target, text, left + this.x, top + this.y);
      } else {
         char[] chars = text.toCharArray();
         this.font.drawChars(this, chars, 0, chars.length, left, top);
      }
   }

   public final void paintWith(Bitmap image, int left, int top) {
      image.drawTo(this, this.target, left, top);
   }

   final void drawObject(Object image, int left, int top, int anchor) {
      // An anchor of 0 uses a plain blit; any other value goes to drawImage together with the
      // anchor.
      if(anchor != 0) {
         this.surface.drawImage(this.target, image, left + this.x, top + this.y, anchor);
      } else {
         this.surface.blit(this.target, image, left + this.x, top + this.y);
      }
   }

   final void drawRgb(int[] pixels, int offset, int left, int top, int width, int height, boolean alpha) {
      this.surface.drawRgbMasked(this.target, pixels, offset, left + this.x, top + this.y, width, height, alpha);
   }

   public final void drawGradientRoundRect(int colorFrom, int colorTo, int left, int top, int width, int height, float wScale, float hScale, float cornerScale) {
      this.surface.drawGradientRoundRect(this.target, colorFrom, colorTo, left + this.x, top + this.y, width, height, wScale, hScale, cornerScale);
   }

   public final void drawGradient(int colorFrom, int colorTo, int left, int top, int width, int height, boolean vertical) {
      this.surface.drawGradient(this.target, colorFrom, colorTo, left + this.x, top + this.y, width, height, vertical);
   }

   public final void drawWithAlpha(int left, int top, int width, int height, byte alpha) {
      // An alpha of 0 draws nothing. Otherwise the byte is widened to 0..255, so (byte)-128
      // becomes 128, and the surface's previous alpha is put back after the fill.
      if(alpha != 0) {
         int previousAlpha = this.surface.getAlpha();
         this.surface.setAlphaValue(alpha & 255);
         this.surface.fillRoundRect(this.target, left + this.x, top + this.y, width, height);
         this.surface.setAlphaValue(previousAlpha);
      }
   }

   /**
    * Unlike drawWithAlpha, this alpha stays in effect for later calls on the surface.
    */
   public final void setAlpha(int alpha) {
      this.surface.setAlphaValue(alpha);
   }
}
