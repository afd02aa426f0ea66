/*
 * Binds the homescreen layout: a DrawerLayout root holding an app bar, a side NavigationView, a
 * BottomNavigationView, a ViewPager2, a title and two image views. The one-argument inflate
 * delegates with no parent, and both inflate paths end in bind. bind checks the children in order
 * and fails on the first missing id. drawerLayout and the private root refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.calsaren.businesscardmaker.R;

import androidx.viewbinding.ViewBindings;

public final class HomeScreenBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Same instance as getRoot(). It comes from casting the root, not from an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The drawer's NavigationView, bound from R.id.navigation.
   */
  @NonNull
  public final NavigationView navigation;

  @NonNull
  public final ImageView navigationIV;

  /**
   * Despite the name, this is the BottomNavigationView bound from R.id.navigationView. The drawer
   * menu is the navigation field.
   */
  @NonNull
  public final BottomNavigationView navigationView;

  @NonNull
  public final TextView tvTitle;

  /**
   * A ViewPager2 from androidx. A layout element of the older ViewPager class would fail the typed
   * assignment in bind.
   */
  @NonNull
  public final ViewPager2 viewpager;

  private HomeScreenBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView btnClose, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigation, @NonNull ImageView navigationIV,
      @NonNull BottomNavigationView navigationView, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.drawerLayout = drawerLayout;
    this.navigation = navigation;
    this.navigationIV = navigationIV;
    this.navigationView = navigationView;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params. Passing false also keeps
    // addView from being called on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homescreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // AppBarLayout is checked first, so a layout without it reports appBarLayout before any
      // other missing id.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a DrawerLayout throws ClassCastException
      // here, even if navigation or later ids are also missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navigation;
      NavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.navigationIV;
      ImageView navigationIV = ViewBindings.findChildViewById(rootView, id);
      if (navigationIV == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // drawerLayout and rootView are passed separately but are the same view, so both fields end
      // up pointing to the root.
      return new HomeScreenBinding((DrawerLayout) rootView, appBarLayout, btnClose, drawerLayout,
          navigation, navigationIV, navigationView, tvTitle, viewpager);
    }
    // id holds the lookup that failed, for example R.id.viewpager if only the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
