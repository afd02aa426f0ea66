/*
 * Binds the image-sharing screen layout to typed fields. inflate builds the layout and passes its
 * root to bind. bind looks up each required child by id in a fixed order and builds the binding,
 * or throws a NullPointerException naming the first id that was not found. The short inflate
 * overload builds the layout with no parent and does not attach it. The root must be a
 * RelativeLayout because bind casts it and getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class ShareImageBinding {
    /**
     * Bound from id btn_remowatermark; it is a RelativeLayout, while the share targets below are
     * ImageViews.
     */
    @NonNull
    public final RelativeLayout btnRemowatermark;

    /**
     * Each btnShare field is bound from an id spelled exactly like the field name, so the field
     * names must stay in step with the layout ids.
     */
    @NonNull
    public final ImageView btnShareFacebook;

    @NonNull
    public final ImageView btnShareGooglePlus;

    @NonNull
    public final ImageView btnShareHike;

    @NonNull
    public final ImageView btnShareIntagram;

    @NonNull
    public final ImageView btnShareMoreImage;

    @NonNull
    public final ImageView btnShareTwitter;

    @NonNull
    public final ImageView btnShareWhatsapp;

    @NonNull
    public final ImageView btnSharewMessanger;

    @NonNull
    public final ImageView image;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the appcompat Toolbar named in the imports; bind casts the toolbar id to this class,
     * so a platform Toolbar in the layout would fail the cast.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Kept as a plain View because bind does not cast it; any view type with id top_nav_dropshadow
     * satisfies it.
     */
    @NonNull
    public final View topNavDropshadow;

    @NonNull
    public final TextView txtRemove;

    /**
     * Receives every view bind found, in lookup order, with the root first.
     */
    private ShareImageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bannerAds,
            @NonNull RelativeLayout btnRemowatermark, @NonNull ImageView btnShareFacebook,
            @NonNull ImageView btnShareGooglePlus, @NonNull ImageView btnShareHike,
            @NonNull ImageView btnShareIntagram, @NonNull ImageView btnShareMoreImage,
            @NonNull ImageView btnShareTwitter, @NonNull ImageView btnShareWhatsapp,
            @NonNull ImageView btnSharewMessanger, @NonNull ImageView image,
            @NonNull LinearLayout imageLay, @NonNull LinearLayout linearLayout2,
            @NonNull Toolbar toolbar, @NonNull View topNavDropshadow,
            @NonNull TextView txtRemove) {
        this.rootView = rootView;
        this.btnRemowatermark = btnRemowatermark;
        this.btnShareFacebook = btnShareFacebook;
        this.btnShareGooglePlus = btnShareGooglePlus;
        this.btnShareHike = btnShareHike;
        this.btnShareIntagram = btnShareIntagram;
        this.btnShareMoreImage = btnShareMoreImage;
        this.btnShareTwitter = btnShareTwitter;
        this.btnShareWhatsapp = btnShareWhatsapp;
        this.btnSharewMessanger = btnSharewMessanger;
        this.image = image;
        this.toolbar = toolbar;
        this.topNavDropshadow = topNavDropshadow;
        this.txtRemove = txtRemove;
    }

    @NonNull
    public static ShareImageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // id tracks the lookup in progress, so after a break it names the view that was null;
        // bannerAds is checked first, so a layout missing both it and the toolbar reports
        // bannerAds.
        missingId: {
            // bannerAds is required even though it is not exposed as a field; a layout without
            // that id makes bind throw.
            id = R.id.bannerAds;
            LinearLayout bannerAds = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bannerAds == null) {
                break missingId;
            }

            id = R.id.btn_remowatermark;
            RelativeLayout btnRemowatermark = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnRemowatermark == null) {
                break missingId;
            }

            id = R.id.btnShareFacebook;
            ImageView btnShareFacebook = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareFacebook == null) {
                break missingId;
            }

            id = R.id.btnShareGooglePlus;
            ImageView btnShareGooglePlus = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareGooglePlus == null) {
                break missingId;
            }

            id = R.id.btnShareHike;
            ImageView btnShareHike = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareHike == null) {
                break missingId;
            }

            id = R.id.btnShareIntagram;
            ImageView btnShareIntagram = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareIntagram == null) {
                break missingId;
            }

            id = R.id.btnShareMoreImage;
            ImageView btnShareMoreImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareMoreImage == null) {
                break missingId;
            }

            id = R.id.btnShareTwitter;
            ImageView btnShareTwitter = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareTwitter == null) {
                break missingId;
            }

            id = R.id.btnShareWhatsapp;
            ImageView btnShareWhatsapp = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnShareWhatsapp == null) {
                break missingId;
            }

            id = R.id.btnSharewMessanger;
            ImageView btnSharewMessanger = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnSharewMessanger == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageLay;
            LinearLayout imageLay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (imageLay == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.top_nav_dropshadow;
            View topNavDropshadow = ViewBindings.findChildViewById(rootView, id);
            if (topNavDropshadow == null) {
                break missingId;
            }

            id = R.id.txt_remove;
            TextView txtRemove = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtRemove == null) {
                break missingId;
            }

            // Reached only once all lookups have returned non-null views.
            return new ShareImageBinding((RelativeLayout) rootView, bannerAds, btnRemowatermark,
                    btnShareFacebook, btnShareGooglePlus, btnShareHike, btnShareIntagram,
                    btnShareMoreImage, btnShareTwitter, btnShareWhatsapp, btnSharewMessanger,
                    image, imageLay, linearLayout2, toolbar, topNavDropshadow, txtRemove);
        }
        // getResourceName gives the id's package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Convenience overload for callers with no parent; it equals inflate(inflater, null, false),
     * so the root is created detached and gets no parent layout parameters.
     */
    @NonNull
    public static ShareImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's RelativeLayout root, which
        // bind casts; with attachToParent set, it is added to parent afterwards.
        View root = inflater.inflate(R.layout.activity_share_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root that bind received.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
