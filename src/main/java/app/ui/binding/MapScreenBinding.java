/*
 * Abstract binding for a map screen that holds three icons, two image buttons and two map views,
 * one from Google Play services and one from osmdroid. All are final, set by the constructor, with
 * 0 observable local fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.maps.MapView;

public abstract class MapScreenBinding extends androidx.databinding.ViewDataBinding {
   public final ImageView startIcon;
   public final ImageView endIcon;
   public final ImageView actionIcon;
   public final ImageButton locateButton;
   public final MapView googleMap;
   public final org.osmdroid.views.MapView osmMap;
   public final ImageButton zoomButton;

public MapScreenBinding(Object _bindingComponent, View _root, ImageView startIcon, ImageView endIcon, ImageView actionIcon, ImageButton locateButton, MapView googleMap, org.osmdroid.views.MapView osmMap, ImageButton zoomButton) {
      super(_bindingComponent, _root, 0);
      this.startIcon = startIcon;
      this.endIcon = endIcon;
      this.actionIcon = actionIcon;
      this.locateButton = locateButton;
      this.googleMap = googleMap;
      this.osmMap = osmMap;
      this.zoomButton = zoomButton;
   }
}
