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
import android.widget.ImageView;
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
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import kotlin.text.StringsKt;

import app.cards.ui.ImageSizes;
import app.cards.ui.ThumbClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   private final ConstraintSet constraintSet;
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
    * Tries to delete by path, then by canonical path, then by name in app-private files. Returns
    * the last attempt's result, or false if the path is null.
    */
   private boolean deleteTemplateFile(Uri uri) {
      boolean delete_temps = false;

      try {
         String path = uri.getPath();
         File tempFile = new File(path);
         delete_temps = tempFile.delete();
         if (tempFile.exists()) {
            try {
               delete_temps = tempFile.getCanonicalFile().delete();
            } catch (IOException e) {
               e.printStackTrace();
            }

            if (tempFile.exists()) {
               // Context.deleteFile only looks up a plain name in the app's private files
               // directory.
               delete_temps = this.context.getApplicationContext().deleteFile(tempFile.getName());
            }
         }

         Context context = this.context;
         // getUriForFile throws for files outside the provider's configured paths; the catch then
         // skips the broadcast but keeps the result.
         Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", tempFile);
         context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri));
      } catch (Exception e) {
         // Errors are ignored; the result of the delete attempts is returned.
      }

      return delete_temps;
   }

   private static void onThumbClick(TemplateAdapter adapter, int position, TemplateInfo templateInfo, View view) {
      if (adapter.listener != null) {
         ThumbClickListener listener = adapter.listener;
         listener.onItemClick(position, templateInfo.getRatio());
      }

   }

   private static void onDeleteClick(TemplateAdapter adapter, ViewHolder holder, View view) {
      adapter.showDeleteDialog(holder.getAdapterPosition());
   }

   private void removeTemplate(int position) {
      ArrayList<TemplateInfo> templates = this.templates;
      templates.remove(position);
      this.notifyItemRemoved(position);
   }

   private void showDeleteDialog(int position) {
      Dialog dialog = new Dialog(this.context, R.style.ThemeWithCorners);
      dialog.setContentView(R.layout.delete_popup);
      dialog.setCancelable(false);
      Button btn_cancel = (Button)dialog.findViewById(R.id.btnCancel);
      // Not cancelable, so only Delete or Cancel close the dialog; position is the one captured
      // when it opened.
      dialog.findViewById(R.id.btnDelete).setOnClickListener(view -> confirmDelete(this, position, dialog, view));
      btn_cancel.setOnClickListener(view -> dismissDialog(dialog, view));
      dialog.show();
   }

   private static void confirmDelete(TemplateAdapter adapter, int position, Dialog dialog, View view) {
      try {
         ArrayList<TemplateInfo> templates = adapter.templates;
         // A position that no longer fits the list throws here and is caught below, leaving the
         // dialog open.
         TemplateInfo tInfo = templates.get(position);
         TemplateDatabase seldb = TemplateDatabase.getInstance(adapter.context);
         // The file and list entry are removed only after the database row is gone. On failure a
         // toast shows and the dialog stays open.
         boolean del = seldb.deleteTemplate(tInfo.getTemplateId());
         seldb.close();
         if (del) {
            Uri uri = Uri.parse(tInfo.getThumB_URI());
            adapter.deleteTemplateFile(uri);
            adapter.removeTemplate(position);
            dialog.dismiss();
         } else {
            Context context = adapter.context;
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, context.getResources().getString(R.string.del_error_toast), 0).show();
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
      // A null list counts as empty.
      return this.templates == null ? 0 : this.templates.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
      TemplateInfo templateInfo = this.templates.get(position);
      ViewHolder viewHolder = (ViewHolder)holders;
      // MY_TEMP thumbnails are loaded from their URI, all others from the drawable resource of that name
      if ("MY_TEMP".equals(this.catName)) {
         // 0 is View.VISIBLE; other categories leave the visibility as it was.
         viewHolder.getBinding().deleteImage.setVisibility(0);

         try {
            String thumbUri = templateInfo.getThumB_URI();
            RequestBuilder<Drawable> request;
            ImageView imageView;
            // A URI passing neither check loads nothing into the image view.
            if (StringsKt.contains(thumbUri, "thumb", false)) {
               BaseRequestOptions options = ((RequestOptions)new RequestOptions().placeholder(ImageSizes.sizeFor(position))).diskCacheStrategy(DiskCacheStrategy.ALL);
               RequestOptions myOptions = (RequestOptions)options;
               request = Glide.with(this.context).load(templateInfo.getThumB_URI()).thumbnail(0.01F).transition(new DrawableTransitionOptions().crossFade()).apply(myOptions);
               imageView = viewHolder.getBinding().itemImage;
               request.into(imageView);
            } else {
               thumbUri = templateInfo.getThumB_URI();
               if (StringsKt.contains(thumbUri, "raw", false)) {
                  BaseRequestOptions options = ((RequestOptions)new RequestOptions().placeholder(ImageSizes.sizeFor(position))).diskCacheStrategy(DiskCacheStrategy.ALL);
                  RequestOptions myOptionsRaw = (RequestOptions)options;
                  request = Glide.with(this.context).load(templateInfo.getThumB_URI()).thumbnail(0.01F).transition(new DrawableTransitionOptions().crossFade()).apply(myOptionsRaw);
                  imageView = viewHolder.getBinding().itemImage;
                  request.into(imageView);
               }
            }
         } catch (NullPointerException e) {
            e.printStackTrace();
            viewHolder.getBinding().itemImage.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.no_image));
         }
      } else {
         BaseRequestOptions options = ((RequestOptions)new RequestOptions().placeholder(ImageSizes.sizeFor(position))).diskCacheStrategy(DiskCacheStrategy.ALL);
         RequestOptions myOptions = (RequestOptions)options;
         // getIdentifier returns 0 when no drawable of that name exists in the package.
         RequestBuilder<Drawable> request = Glide.with(this.context).load(this.context.getResources().getIdentifier(templateInfo.getThumB_URI(), "drawable", this.context.getPackageName())).thumbnail(0.01F).transition(new DrawableTransitionOptions().crossFade()).apply(myOptions);
         ImageView imageView = viewHolder.getBinding().itemImage;
         request.into(imageView);
      }

      // The item is captured at bind time; the position is read at tap time, because rows below a
      // deleted one move up without being bound again.
      viewHolder.getBinding().itemImage.setOnClickListener(view -> onThumbClick(this, viewHolder.getAdapterPosition(), templateInfo, view));
      String ratio = templateInfo.getRatio();
      // One ConstraintSet serves every row; the ratio string, such as "1:1" for a square, is set
      // on each bind.
      this.constraintSet.clone(viewHolder.getBinding().parentConstraint);
      this.constraintSet.setDimensionRatio(viewHolder.getBinding().itemImage.getId(), ratio);
      this.constraintSet.applyTo(viewHolder.getBinding().parentConstraint);
      viewHolder.getBinding().deleteImage.setOnClickListener(view -> onDeleteClick(this, viewHolder, view));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToParent is false; RecyclerView attaches the row itself.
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
