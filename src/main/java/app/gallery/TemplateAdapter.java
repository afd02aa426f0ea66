/*
 * Shows TemplateInfo thumbnails in a RecyclerView grid and lets saved templates be deleted. Each
 * bind loads the thumbnail with Glide, sizes the image to the template's ratio through a shared
 * ConstraintSet, and wires two taps. A tap on the image reports the current position and ratio to
 * the ThumbClickListener. The delete icon opens a non-cancelable dialog; on confirm, the template
 * is removed from TemplateDatabase first, and only after that succeeds are its thumbnail file
 * deleted and its row removed from the list. If the database delete fails, a toast is shown and
 * the dialog stays open.
 */
package app.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calsaren.businesscardmaker.R;

import app.binding.GridItemThumbBinding;

import com.calsaren.businesscardmaker.database.TemplateDatabase;
import db.TemplateInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import kotlin.text.StringsKt;

import app.cards.ui.PlaceholderDrawables;
import app.cards.ui.ThumbClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private final ConstraintSet constraintSet;
   /**
    * The list is shared by reference with the caller and shrinks in place when a row is deleted; a
    * null list counts as empty.
    */
   private ArrayList<TemplateInfo> templates;
   private ThumbClickListener listener;
   private Context context;
   private String catName;

   public TemplateAdapter(Context context, ArrayList<TemplateInfo> templates, String catName) {
      super();
      this.context = context;
      this.templates = templates;
      this.catName = catName;
      this.constraintSet = new ConstraintSet();
   }

   /**
    * Tries up to three ways to delete the file at the URI's path, each only while the file still
    * exists. The result is that of the last attempt made. Any exception, including a null path or
    * a file that FileProvider cannot map, ends the method and leaves the result as it stood.
    */
   private boolean deleteTemplateFile(Uri uri) {
      boolean deleted = false;

      try {
         String path = uri.getPath();
         File templateFile = new File(path);
         deleted = templateFile.delete();
         // File.delete can fail for a path that differs from the file's canonical form, so the
         // canonical file is tried next.
         if (templateFile.exists()) {
            try {
               deleted = templateFile.getCanonicalFile().delete();
            } catch (IOException e) {
               e.printStackTrace();
            }

            if (templateFile.exists()) {
               // Context.deleteFile uses only the file name, so this third attempt works only for
               // a file in the app's private files directory.
               deleted = this.context.getApplicationContext().deleteFile(templateFile.getName());
            }
         }

         // The authority is the package name plus ".provider"; the media scanner is told about the
         // content URI so that media listings drop the file.
         Uri contentUri = FileProvider.getUriForFile(this.context, this.context.getApplicationContext().getPackageName() + ".provider", templateFile);
         this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
      } catch (Exception e) {
         // Errors are ignored; the result of the delete attempts is returned.
      }

      return deleted;
   }

   private static void onThumbClick(TemplateAdapter adapter, int position, TemplateInfo templateInfo, View view) {
      if (adapter.listener != null) {
         adapter.listener.onItemClick(position, templateInfo.getRatio());
      }

   }

   private static void onDeleteClick(TemplateAdapter adapter, ViewHolder holder, View view) {
      // The position is read at tap time, not bind time. If the holder is no longer attached it
      // can be -1, which confirmDelete later meets as an IndexOutOfBoundsException.
      adapter.showDeleteDialog(holder.getAdapterPosition());
   }

   private void removeTemplate(int position) {
      this.templates.remove(position);
      this.notifyItemRemoved(position);
   }

   private void showDeleteDialog(int position) {
      Dialog dialog = new Dialog(this.context, R.style.ThemeWithCorners);
      dialog.setContentView(R.layout.delete_popup);
      // Not cancelable, so the dialog closes only through its Cancel or Delete buttons.
      dialog.setCancelable(false);
      Button cancelButton = dialog.findViewById(R.id.btnCancel);
      // The position is fixed when the dialog opens and is used unchanged if Delete is pressed.
      dialog.findViewById(R.id.btnDelete).setOnClickListener(view -> confirmDelete(this, position, dialog, view));
      cancelButton.setOnClickListener(view -> dismissDialog(dialog, view));
      dialog.show();
   }

   private static void confirmDelete(TemplateAdapter adapter, int position, Dialog dialog, View view) {
      try {
         TemplateInfo template = adapter.templates.get(position);
         TemplateDatabase database = TemplateDatabase.getInstance(adapter.context);
         // The database connection is opened and closed around this single delete.
         boolean deleted = database.deleteTemplate(template.getTemplateId());
         database.close();
         // The file and the row are removed only after the database row is gone. The return value
         // of deleteTemplateFile is not checked, so a leftover file still removes the row.
         if (deleted) {
            Uri uri = Uri.parse(template.getThumbUri());
            adapter.deleteTemplateFile(uri);
            adapter.removeTemplate(position);
            dialog.dismiss();
         } else {
            Context context = adapter.context;
            Toast.makeText(context, context.getResources().getString(R.string.del_error_toast), Toast.LENGTH_SHORT).show();
         }
      } catch (IndexOutOfBoundsException e) {
         e.printStackTrace();
      }

   }

   private static void dismissDialog(Dialog dialog, View view) {
      dialog.dismiss();
   }

   public final void setListener(ThumbClickListener listener) {
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      return this.templates == null ? 0 : this.templates.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      TemplateInfo templateInfo = this.templates.get(position);
      ViewHolder viewHolder = (ViewHolder)holder;
      // MY_TEMP thumbnails are loaded from their URI, all others from the drawable resource of that name
      if ("MY_TEMP".equals(this.catName)) {
         // Other categories leave the visibility as it was.
         viewHolder.getBinding().deleteImage.setVisibility(View.VISIBLE);

         try {
            String thumbUri = templateInfo.getThumbUri();
            RequestBuilder<Drawable> request;
            // The check is case-sensitive. URIs containing "thumb" or, failing that, "raw" are
            // loaded; any other URI starts no load, so the ImageView keeps whatever it showed
            // before.
            if (StringsKt.contains(thumbUri, "thumb", false)) {
               RequestOptions options = new RequestOptions().placeholder(PlaceholderDrawables.forPosition(position)).diskCacheStrategy(DiskCacheStrategy.ALL);
               request = Glide.with(this.context).load(templateInfo.getThumbUri()).thumbnail(0.01F).transition(new DrawableTransitionOptions().crossFade()).apply(options);
               request.into(viewHolder.getBinding().itemImage);
            } else {
               thumbUri = templateInfo.getThumbUri();
               if (StringsKt.contains(thumbUri, "raw", false)) {
                  RequestOptions options = new RequestOptions().placeholder(PlaceholderDrawables.forPosition(position)).diskCacheStrategy(DiskCacheStrategy.ALL);
                  request = Glide.with(this.context).load(templateInfo.getThumbUri()).thumbnail(0.01F).transition(new DrawableTransitionOptions().crossFade()).apply(options);
                  request.into(viewHolder.getBinding().itemImage);
               }
            }
         } catch (NullPointerException e) {
            e.printStackTrace();
            viewHolder.getBinding().itemImage.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.no_image));
         }
      } else {
         RequestOptions options = new RequestOptions().placeholder(PlaceholderDrawables.forPosition(position)).diskCacheStrategy(DiskCacheStrategy.ALL);
         // thumbUri is used as a drawable resource name in this package; getIdentifier returns 0
         // when no drawable has that name.
         RequestBuilder<Drawable> request = Glide.with(this.context).load(this.context.getResources().getIdentifier(templateInfo.getThumbUri(), "drawable", this.context.getPackageName())).thumbnail(0.01F).transition(new DrawableTransitionOptions().crossFade()).apply(options);
         request.into(viewHolder.getBinding().itemImage);
      }

      // The item is captured at bind time; the position is read at tap time, because rows below a
      // deleted one move up without being bound again.
      viewHolder.getBinding().itemImage.setOnClickListener(view -> onThumbClick(this, viewHolder.getAdapterPosition(), templateInfo, view));
      String ratio = templateInfo.getRatio();
      // Clone before changing so the shared ConstraintSet starts from this row's layout, not the
      // previous bind's.
      this.constraintSet.clone(viewHolder.getBinding().parentConstraint);
      this.constraintSet.setDimensionRatio(viewHolder.getBinding().itemImage.getId(), ratio);
      this.constraintSet.applyTo(viewHolder.getBinding().parentConstraint);
      // Set for every category, though only MY_TEMP rows are made visible here.
      viewHolder.getBinding().deleteImage.setOnClickListener(view -> onDeleteClick(this, viewHolder, view));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      GridItemThumbBinding binding = GridItemThumbBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new ViewHolder(binding);
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {
      private final GridItemThumbBinding binding;

      public ViewHolder(GridItemThumbBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      public final GridItemThumbBinding getBinding() {
         return this.binding;
      }
   }
}
