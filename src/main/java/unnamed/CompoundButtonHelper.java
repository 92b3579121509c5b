/*
 * Keeps a tint list and tint mode for a CompoundButton and applies them to its button drawable.
 * loadFromAttributes reads the button drawable, tint and tint mode from styled attributes; each
 * setter records its value, marks it as set and calls applyButtonTint, which tints a mutated copy
 * of the drawable from d5.a and sets it back on the button. refreshAfterCheck alternates between
 * applying the tint and skipping.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CompoundButtonHelper {
   public final CompoundButton button;

   public ColorStateList buttonTintList = null;
   public PorterDuff.Mode buttonTintMode = null;
   /**
    * The flags record that a setter ran, so an explicitly set null tint still counts as set.
    */
   public boolean hasButtonTintList = false;
   public boolean hasButtonTintMode = false;

   /**
    * Toggled by refreshAfterCheck on each call.
    */
   public boolean skipNextRefresh;

   public CompoundButtonHelper(CompoundButton button) {
      this.button = button;
   }

   public void applyButtonTint() {
      Drawable drawable = d5.a(this.button);
      // Nothing changes when there is no drawable or when neither tint value has been set.
      if (drawable != null && (this.hasButtonTintList || this.hasButtonTintMode)) {
         // mutate keeps the tint from changing other drawables that share the same constant state.
         drawable = g7.q(drawable).mutate();
         if (this.hasButtonTintList) {
            g7.n(drawable, this.buttonTintList);
         }

         if (this.hasButtonTintMode) {
            g7.o(drawable, this.buttonTintMode);
         }

         // Copies the button's current state so the tint for checked or pressed shows at once.
         if (drawable.isStateful()) {
            drawable.setState(this.button.getDrawableState());
         }

         this.button.setButtonDrawable(drawable);
      }

   }

   public int compatPadding(int padding) {
      return padding;
   }

   public ColorStateList getButtonTintList() {
      return this.buttonTintList;
   }

   public PorterDuff.Mode getButtonTintMode() {
      return this.buttonTintMode;
   }

   public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
      // The styled attributes are always recycled in the finally block, even when reading one
      // throws.
      TypedArray array = this.button.getContext().obtainStyledAttributes(attrs, StyleableIds.CompoundButton, defStyleAttr, 0);

      try {
         if (array.hasValue(StyleableIds.CompoundButton_android_button)) {
            int resourceId = array.getResourceId(StyleableIds.CompoundButton_android_button, 0);
            // A resource id of 0 means no resource was given, so the current drawable is kept.
            if (resourceId != 0) {
               this.button.setButtonDrawable(z1.d(this.button.getContext(), resourceId));
            }
         }

         if (array.hasValue(StyleableIds.CompoundButton_buttonTint)) {
            d5.b(this.button, array.getColorStateList(StyleableIds.CompoundButton_buttonTint));
         }

         if (array.hasValue(StyleableIds.CompoundButton_buttonTintMode)) {
            d5.c(this.button, TintModeUtils.parseTintMode(array.getInt(StyleableIds.CompoundButton_buttonTintMode, -1), null));
         }
      } finally {
         array.recycle();
      }

   }

   // Every other call skips the refresh instead of re-applying the tint.
   public void refreshAfterCheck() {
      if (this.skipNextRefresh) {
         this.skipNextRefresh = false;
      } else {
         this.skipNextRefresh = true;
         this.applyButtonTint();
      }
   }

   public void setButtonTintList(ColorStateList tintList) {
      this.buttonTintList = tintList;
      this.hasButtonTintList = true;
      this.applyButtonTint();
   }

   public void setButtonTintMode(PorterDuff.Mode tintMode) {
      this.buttonTintMode = tintMode;
      this.hasButtonTintMode = true;
      this.applyButtonTint();
   }
}
