/*
 * Text input element for the virtual keyboard that always accepts input and reports its input type
 * as "VKBTextInput".
 */
package unnamed;

final class VkbTextInput extends EditableTextElement {
   VkbTextInput(VirtualKeyboard keyboard) {
   }

   VkbTextInput(VirtualKeyboard keyboard, int rows, int columns) {
      super(rows, columns);
   }

   public final boolean isInputAllowed() {
      return true;
   }

   public final String getInputType() {
      return "VKBTextInput";
   }
}
