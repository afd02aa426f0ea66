/*
 * Lists font names in a RecyclerView, draws each row in its own typeface from the app's assets,
 * and reports a tapped font to a FontSelectCallback. The callback gets the name and a Typeface
 * built from "font/<name>", or from "font/Default.ttf" for the name "default". A tap updates the
 * static selectedItems map, stores the name in selectedFont and, through updateSelectedPosition,
 * redraws every row. onBindViewHolder then colours the row whose name equals selectedFont with
 * colorAccent and every other row white. selectFont sets the highlighted name without calling the
 * callback. Selection state lives in static fields, so it is shared by every FontAdapter and reset
 * whenever a new one is constructed.
 */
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

public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private final String[] fonts;
    /**
     * Holds only the binding from the most recent onCreateViewHolder call. Each holder keeps its
     * own binding, so rows are never bound through this field.
     */
    private ViewDataBinding binding;
    public LayoutInflater layoutInflater;
    private final Context context;
    /**
     * Set to fonts.length by the constructor; nothing shown changes it afterwards.
     */
    private int itemCount;
    /**
     * Name of the highlighted font, compared with fonts[position] by equality. It starts as an
     * empty string, so no row matches until a tap or selectFont sets it.
     */
    private String selectedFont;

    private FontSelectCallback fontChangeListener;

    /**
     * Static, so one position-to-flag map serves every instance. Each constructor replaces it,
     * which also clears the selection of any adapter still on screen.
     */
    private static SparseBooleanArray selectedItems;
    /**
     * Fixed at 1 in the shown code. The click handler and updateSelectedPosition clear the
     * previous row or record the new one only in this mode.
     */
    private static int selectionMode = 1;
    /**
     * Position last passed to updateSelectedPosition. It starts at 0, so in single mode the first
     * tap writes false for position 0 even if that row was never marked.
     */
    private static int lastSelectedPosition;

    public static final Companion Companion = new Companion(null);
    /**
     * Holder for one row; it listens for taps on txtFont and runs the selection flow described for
     * the adapter.
     */
    public final class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
       private FontBindingBase binding;

       @Override
       public void onClick(View view) {
           Intrinsics.checkNotNullParameter(view, "view");
           // A tap before the list has re-laid out after a data-set change has no position yet.
           if (getAdapterPosition() == RecyclerView.NO_POSITION) {
               return;
           }
           // Tapping a row already marked in selectedItems unmarks it and turns it white, yet it
           // still reports the same font to the callback and keeps it as selectedFont. It returns
           // before updateSelectedPosition, so no redraw is requested.
           if (FontAdapter.getSelectedItems().get(getAdapterPosition(), false)) {
               FontAdapter.getSelectedItems().delete(getAdapterPosition());
               this.binding.txtFont.setTextColor(ContextCompat.getColor(FontAdapter.getContext(FontAdapter.this), R.color.white));
               // "default" maps to the asset font/Default.ttf, and any other name is a file under
               // font/, e.g. "a.ttf" loads "font/a.ttf". createFromAsset throws if the asset is
               // missing, and nothing here catches it.
               if (Intrinsics.areEqual(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], "default")) {
                   FontAdapter.this.getFontChangeListener().onFontSelected(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], Typeface.createFromAsset(FontAdapter.getContext(FontAdapter.this).getAssets(), "font/Default.ttf"));
               } else {
                   FontAdapter.this.getFontChangeListener().onFontSelected(FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()], Typeface.createFromAsset(FontAdapter.getContext(FontAdapter.this).getAssets(), Intrinsics.stringPlus("font/", FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()])));
               }
               FontAdapter.setSelectedFont(FontAdapter.this, FontAdapter.getFonts(FontAdapter.this)[getAdapterPosition()]);
               return;
           }
           // In single mode the previously recorded row is set to false before the tapped row is
           // set to true, so at most one entry stays true.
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
           // Records this position and calls notifyDataSetChanged, so every visible row is rebound
           // and recoloured from selectedFont.
           FontAdapter.this.updateSelectedPosition(getAdapterPosition());
       }

       public FontViewHolder(View view) {
           super(view);
           Intrinsics.checkNotNullParameter(view, "view");
           // DataBindingUtil.bind returns the binding attached to the root inflated in
           // onCreateViewHolder; checkNotNull throws if the view has none.
           this.binding = DataBindingUtil.bind(view);
           Intrinsics.checkNotNull(this.binding);
           // The listener sits on txtFont rather than on the whole row, so only taps on the text
           // select a font.
           this.binding.txtFont.setOnClickListener(this);
       }

       public final FontBindingBase getBinding() {
           return this.binding;
       }
   }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Colours the row, sets its typeface and then flushes pending bindings. The first colour,
     * taken from selectedItems, is always overwritten by the second, which compares selectedFont
     * with fonts[position]. The colour that shows therefore follows selectedFont alone.
     */
    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        SparseBooleanArray selected = selectedItems;
        TextView textView;
        int color = 0;
        // Throws if selectedItems was never set; the constructor always sets it, so this runs only
        // before any adapter has been created.
        if (selected == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sSelectedItems");
            selected = null;
        }
        if (selected.get(position)) {
            FontBindingBase selectedBinding = viewHolder.getBinding();
            Intrinsics.checkNotNull(selectedBinding);
            textView = selectedBinding.txtFont;
            color = ContextCompat.getColor(context, R.color.colorAccent);
        } else {
            FontBindingBase unselectedBinding = viewHolder.getBinding();
            Intrinsics.checkNotNull(unselectedBinding);
            textView = unselectedBinding.txtFont;
            color = ContextCompat.getColor(context, R.color.white);
        }
        textView.setTextColor(color);
        // This check decides the final colour. For example, with selectedFont "a.ttf" only the row
        // whose name is "a.ttf" shows colorAccent.
        if (Intrinsics.areEqual(selectedFont, fonts[position])) {
            FontBindingBase highlightBinding = viewHolder.getBinding();
            Intrinsics.checkNotNull(highlightBinding);
            color = ContextCompat.getColor(context, R.color.colorAccent);
            highlightBinding.txtFont.setTextColor(color);
        } else {
            FontBindingBase plainBinding = viewHolder.getBinding();
            Intrinsics.checkNotNull(plainBinding);
            color = ContextCompat.getColor(context, R.color.white);
            plainBinding.txtFont.setTextColor(color);
        }

        // Row 0 always shows the word "Text" in the system default typeface, whatever its name in
        // fonts. Other rows only have their typeface changed here.
        if (position < fonts.length) {
            if (position == 0) {
                FontBindingBase sampleTextBinding = viewHolder.getBinding();
                Intrinsics.checkNotNull(sampleTextBinding);
                sampleTextBinding.txtFont.setText("Text");
                FontBindingBase defaultTypefaceBinding = viewHolder.getBinding();
                Intrinsics.checkNotNull(defaultTypefaceBinding);
                defaultTypefaceBinding.txtFont.setTypeface(Typeface.DEFAULT);
            } else {
                try {
                    FontBindingBase typefaceBinding = viewHolder.getBinding();
                    Intrinsics.checkNotNull(typefaceBinding);
                    typefaceBinding.txtFont.setTypeface(Typeface.createFromAsset(context.getAssets(), Intrinsics.stringPlus("font/", fonts[position])));
                } catch (Exception exception) {
                    Log.e("AdapterFont", "getView: font not found");
                }
            }
        }
        ViewDataBinding holderBinding = viewHolder.getBinding();
        Intrinsics.checkNotNull(holderBinding);
        // Runs pending data-binding updates at once rather than on the next frame, so the row is
        // complete before it is laid out.
        holderBinding.executePendingBindings();

    }

    /**
     * Inflates adapter_font with a null parent and no attachment. The inflater and the binding are
     * kept in fields, then the root is wrapped in a FontViewHolder.
     */
    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(viewGroup.context)");
        setLayoutInflater(inflater);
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
        return new FontViewHolder(root);

    }


    /**
     * Rejects null fonts, context or callback. Sets itemCount to fonts.length, starts with no
     * highlighted font and replaces the shared static selection map.
     */
    public FontAdapter(String[] fonts, Context context, FontSelectCallback fontSelectCallback) {
        Intrinsics.checkNotNullParameter(fonts, "arrayList");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fontSelectCallback, "onFontChangeListeners");
        this.fonts = fonts;
        this.context = context;
        this.fontChangeListener = fontSelectCallback;
        this.selectedFont = "";
        selectedItems = new SparseBooleanArray();
        this.itemCount = fonts.length;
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

    public static final void setSelectedFont(FontAdapter fontAdapter, String fontName) {
        fontAdapter.selectedFont = fontName;
    }

    /**
     * Does nothing unless selectionMode is 1. In that mode it records the position as the row to
     * clear on the next tap and redraws every row.
     */
    public final void updateSelectedPosition(int position) {
        if (selectionMode == 1) {
            lastSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Throws if called before onCreateViewHolder has stored an inflater.
     */
    public final LayoutInflater getLayoutInflater() {
        LayoutInflater inflater = this.layoutInflater;
        if (inflater != null) {
            return inflater;
        }
        Intrinsics.throwUninitializedPropertyAccessException("layoutInflater");
        return null;
    }

    public final void setLayoutInflater(LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "<set-?>");
        this.layoutInflater = inflater;
    }

    /**
     * Highlights fontName on the next rebind without touching selectedItems or calling the
     * callback. A name that is not in fonts leaves every row white.
     */
    public final void selectFont(String fontName) {
        Intrinsics.checkNotNullParameter(fontName, "fontname");
        this.selectedFont = fontName;
        notifyDataSetChanged();
    }

    /**
     * Empty holder with no members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
