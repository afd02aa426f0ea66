package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FontBindingBase;
import app.listener.FontSelectCallback;

import com.calsaren.businesscardmaker.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists font names for picking. Every name except "default" is a file under the assets folder
 * "font/", and one name at a time is highlighted.
 */
public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private final String[] fonts;
    private ViewDataBinding binding;
    public LayoutInflater layoutInflater;
    private final Context context;
    private int itemCount;
    private String selectedFont;

    private FontSelectCallback fontChangeListener;

    /**
     * This is static, so all FontAdapter instances share one selection map, and each new adapter
     * replaces it with an empty one.
     */
    private static SparseBooleanArray selectedItems;
    /**
     * Nothing here changes this value, so selection is always single: picking a row first clears
     * the previously recorded one.
     */
    private static int selectionMode = 1;
    private static int lastSelectedPosition;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public final class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
       private FontBindingBase binding;

       @Override
       public void onClick(View view) {
           Intrinsics.checkNotNullParameter(view, "view");
           // A tap before the list has re-laid out after a data-set change has no position yet.
           if (getAdapterPosition() == RecyclerView.NO_POSITION) {
               return;
           }
           // Tapping the highlighted row drops its flag and turns it white. The listener still
           // receives that font and selectedFont keeps it, so a later rebind colors the row accent
           // again.
           if (FontAdapter.getSelectedItems().get(getAdapterPosition(), false)) {
               FontAdapter.getSelectedItems().delete(getAdapterPosition());
               this.binding.txtFont.setTextColor(ContextCompat.getColor(FontAdapter.getContext(FontAdapter.this), R.color.white));
               // "default" maps to the bundled font/Default.ttf, and any other name N loads the
               // asset "font/N".
               if (Intrinsics.areEqual(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], "default")) {
                   FontAdapter.this.getFontChangeListener().onFontSelected(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], Typeface.createFromAsset(FontAdapter.getContext(FontAdapter.this).getAssets(), "font/Default.ttf"));
               } else {
                   FontAdapter.this.getFontChangeListener().onFontSelected(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], Typeface.createFromAsset(FontAdapter.getContext(FontAdapter.this).getAssets(), Intrinsics.stringPlus("font/", FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()])));
               }
               FontAdapter.setSelectedFont(FontAdapter.this, FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()]);
               return;
           }
           // Clears the flag at the last recorded position before setting the new one, so at most
           // one entry stays true.
           if (FontAdapter.getSelectionMode() == 1) {
               FontAdapter.getSelectedItems().put(FontAdapter.getLastSelectedPosition(), false);
           }
           FontAdapter.getSelectedItems().put(getAdapterPosition(), true);
           this.binding.txtFont.setTextColor(ContextCompat.getColor(FontAdapter.getContext(FontAdapter.this), R.color.colorAccent));
           if (Intrinsics.areEqual(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], "default")) {
               FontAdapter.this.getFontChangeListener().onFontSelected(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], Typeface.createFromAsset(FontAdapter.getContext(FontAdapter.this).getAssets(), "font/Default.ttf"));
           } else {
               FontAdapter.this.getFontChangeListener().onFontSelected(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], Typeface.createFromAsset(FontAdapter.getContext(FontAdapter.this).getAssets(), Intrinsics.stringPlus("font/", FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()])));
           }
           FontAdapter.setSelectedFont(FontAdapter.this, FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()]);
           // Records this row as the last selected one and rebinds every row so the old highlight
           // is repainted white.
           FontAdapter.this.updateSelectedPosition(getAdapterPosition());
       }

       /**
        * The item view must come from a data-binding layout of type FontBindingBase, or the
        * not-null check throws. Only the text view receives clicks, not the whole row.
        */
       public FontViewHolder(View view) {
           super(view);
           Intrinsics.checkNotNullParameter(view, "view");
           this.binding = (FontBindingBase) DataBindingUtil.bind(view);
           Intrinsics.checkNotNull(this.binding);
           this.binding.txtFont.setOnClickListener(this);
       }

       public final FontBindingBase getBinding() {
           return this.binding;
       }
   }

    @Override
    public int getItemCount() {
        // Fixed to fonts.length at construction; the list is never resized.
        return itemCount;
    }

    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        SparseBooleanArray selected = selectedItems;
        TextView textView;
        int color = 0;
        if (selected == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sSelectedItems");
            selected = null;
        }
        // The color picked from the selection map is replaced by the selectedFont check below.
        if (selected.get(i)) {
            FontBindingBase binding2 = viewHolder.getBinding();
            Intrinsics.checkNotNull(binding2);
            textView = binding2.txtFont;
            color = ContextCompat.getColor(context, R.color.colorAccent);
        } else {
            FontBindingBase binding3 = viewHolder.getBinding();
            Intrinsics.checkNotNull(binding3);
            textView = binding3.txtFont;
            color = ContextCompat.getColor(context, R.color.white);
        }
        textView.setTextColor(color);
        // This check runs last, so the row whose name equals selectedFont is highlighted whatever
        // the selection map says.
        if (Intrinsics.areEqual(selectedFont, fonts[i])) {
            FontBindingBase binding4 = viewHolder.getBinding();
            Intrinsics.checkNotNull(binding4);
            color = ContextCompat.getColor(context, R.color.colorAccent);
            binding4.txtFont.setTextColor(color);
        } else {
            FontBindingBase binding5 = viewHolder.getBinding();
            Intrinsics.checkNotNull(binding5);
            color = ContextCompat.getColor(context, R.color.white);
            binding5.txtFont.setTextColor(color);
        }

        // Always true, because itemCount equals fonts.length.
        if (i < fonts.length) {
            // Row 0 never loads an asset. It always shows the sample "Text" in the system default
            // typeface.
            if (i == 0) {
                FontBindingBase binding6 = viewHolder.getBinding();
                Intrinsics.checkNotNull(binding6);
                binding6.txtFont.setText("Text");
                FontBindingBase binding7 = viewHolder.getBinding();
                Intrinsics.checkNotNull(binding7);
                binding7.txtFont.setTypeface(Typeface.DEFAULT);
            } else {
                // A missing asset is only logged here, and the recycled view keeps whatever
                // typeface it last had. The click path has no such catch.
                try {
                    FontBindingBase binding8 = viewHolder.getBinding();
                    Intrinsics.checkNotNull(binding8);
                    binding8.txtFont.setTypeface(Typeface.createFromAsset(context.getAssets(), Intrinsics.stringPlus("font/", fonts[i])));
                } catch (Exception exception) {
                    Log.e("AdapterFont", "getView: font not found");
                }
            }
        }
        ViewDataBinding holderBinding = viewHolder.getBinding();
        Intrinsics.checkNotNull(holderBinding);
        // Applies pending binding changes now, so the row shows its new state on this frame
        // instead of a later one.
        holderBinding.executePendingBindings();

    }

    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(viewGroup.context)");
        setLayoutInflater(from);
        // The binding field keeps only the most recently inflated binding. The holder binds the
        // same root again for itself.
        ViewDataBinding inflated = DataBindingUtil.inflate(getLayoutInflater(), R.layout.adapter_font, null, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater, \u2026dapter_font, null, false)");
        this.binding = inflated;
        ViewDataBinding viewDataBinding = this.binding;
        if (viewDataBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            viewDataBinding = null;
        }
        View root = viewDataBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        FontViewHolder fontViewHolder = new FontViewHolder(root);
        return fontViewHolder;

    }


    /**
     * Resets the shared selection for every instance. selectedFont starts as an empty string, so
     * no row matches it until a pick or selectFont.
     */
    public FontAdapter(String[] strArr, Context context, FontSelectCallback fontSelectCallback) {
        Intrinsics.checkNotNullParameter(strArr, "arrayList");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fontSelectCallback, "onFontChangeListeners");
        this.fonts = strArr;
        this.context = context;
        this.fontChangeListener = fontSelectCallback;
        this.selectedFont = "";
        selectedItems = new SparseBooleanArray();
        this.itemCount = strArr.length;
    }

    public final FontSelectCallback getFontChangeListener() {
        return this.fontChangeListener;
    }

    public static final String[] getFonts(FontAdapter fontAdapter) {
        return fontAdapter.fonts;
    }

    public static final Context getContext(FontAdapter fontAdapter) {
        return fontAdapter.context;
    }

    public static final int getSelectionMode() {
        return selectionMode;
    }

    public static final int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public static final SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public static final void setSelectedFont(FontAdapter fontAdapter, String str) {
        fontAdapter.selectedFont = str;
    }

    /**
     * Acts only in single-selection mode, which is the only mode this class has.
     */
    public final void updateSelectedPosition(int i) {
        if (selectionMode == 1) {
            lastSelectedPosition = i;
            notifyDataSetChanged();
        }
    }

    public final LayoutInflater getLayoutInflater() {
        LayoutInflater inflater = this.layoutInflater;
        if (inflater != null) {
            return inflater;
        }
        // Throws if called before the first onCreateViewHolder has stored the inflater.
        Intrinsics.throwUninitializedPropertyAccessException("layoutInflater");
        return null;
    }

    public final void setLayoutInflater(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "<set-?>");
        this.layoutInflater = inflater;
    }

    /**
     * Highlights a font chosen elsewhere without calling the listener. The selection map is left
     * as it is.
     */
    public final void selectFont(String str) {
        Intrinsics.checkNotNullParameter(str, "fontname");
        this.selectedFont = str;
        notifyDataSetChanged();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
