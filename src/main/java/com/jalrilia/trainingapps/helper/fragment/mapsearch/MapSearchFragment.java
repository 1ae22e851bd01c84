/*
 * Shows search results on a map, with a horizontal strip of results, a filter button and a
 * show-list button layered above it. onCreateView does all setup once per fragment instance. It
 * inflates the binding, gets MapSearchFragmentViewModel, picks an OpenStreetMap or Google map view
 * and wraps it in a MapSearchManager, wires the results RecyclerView, registers observers on four
 * of the view model's LiveData fields, and settles the fine-location permission. The lifecycle
 * overrides forward pause, resume, low-memory and destroy to that manager once it exists. When
 * FilterActivity returns with result code 666, the search runs again over the manager's current
 * search area.
 */
package com.jalrilia.trainingapps.helper.fragment.mapsearch;

import com.jalrilia.trainingapps.helper.R;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.FilterActivity;

import org.osmdroid.views.MapView;

import app.analytics.LogDispatcher;
import unnamed.SearchResultsSnapHelper;
import unnamed.co;
import unnamed.AppUtils;
import unnamed.MapSearchManager;
import unnamed.GoogleMapSearchManager;
import unnamed.jg5;
import unnamed.km;
import unnamed.LocationPermissionCallback;
import unnamed.mf;
import unnamed.ShowListClickListener;
import unnamed.SearchResultClickListener;
import unnamed.SnappedResultListener;
import unnamed.MarkersObserver;
import unnamed.SearchResultsObserver;
import unnamed.s2;
import unnamed.SelectedMarkerObserver;
import unnamed.t15;
import unnamed.CurrentLocationObserver;
import unnamed.ti;
import unnamed.ub;
import unnamed.MapSearchFragmentViewModel;
import unnamed.ui;
import unnamed.SearchResultsAdapter;
import unnamed.wm;
import unnamed.SearchMapFragmentBinding;
import unnamed.OsmMapSearchManager;

/**
 * Fields are public and start null. Every read goes through a check that, on null, calls t15.k
 * with the field's name and then throws, so a read before onCreateView has set the field fails
 * rather than yielding null.
 */
public final class MapSearchFragment extends Fragment {

    /**
     * Set in onCreateView from requireActivity(). Its LiveData fields are observed here, and
     * searchVideos reruns the search after filtering.
     */
    public MapSearchFragmentViewModel viewModel;
    public SearchMapFragmentBinding binding;
    /**
     * Either an OsmMapSearchManager or a GoogleMapSearchManager, chosen once in onCreateView. It
     * stays null until then, which is why the lifecycle overrides test it before forwarding.
     */
    public MapSearchManager mapSearchManager;
    /**
     * Backs the horizontal results strip and is built around a SearchResultClickListener for this
     * fragment.
     */
    public SearchResultsAdapter searchResultsAdapter;

    /**
     * Only request code 665, which access$openFilterActivity uses, together with result code 666
     * triggers work; any other pair just reaches super. The button background is refreshed first
     * so it matches the saved filter flag, and then searchVideos is called with whatever
     * getSearchArea() returns at that moment.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (665 == i && 666 == i2) {
            updateFilterButton();
            MapSearchFragmentViewModel currentViewModel = this.viewModel;
            if (currentViewModel == null) {
                t15.k("viewModel");
                throw null;
            }
            MapSearchManager manager = this.mapSearchManager;
            if (manager != null) {
                currentViewModel.searchVideos(manager.getSearchArea());
            } else {
                t15.k("mapSearchManager");
                throw null;
            }
        }
    }

    /**
     * The binding is kept in a field that onDestroyView never clears, so any later call returns
     * the same view and skips all setup below. Map creation, listener wiring, observer
     * registration and the permission request therefore happen at most once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        t15.f(layoutInflater, "inflater");
        SearchMapFragmentBinding currentBinding = this.binding;
        if (currentBinding == null) {
            ViewDataBinding inflated = mf.b(layoutInflater, R.layout.search_map_fragment, viewGroup, false);
            t15.b(inflated, "DataBindingUtil.inflate(…agment, container, false)");
            this.binding = (SearchMapFragmentBinding) inflated;
            // Same view model call as in SearchMapResultsListFragment, both built from
            // requireActivity().
            ti viewModelInstance = new ui(requireActivity()).a(MapSearchFragmentViewModel.class);
            t15.b(viewModelInstance, "ViewModelProvider(requir…entViewModel::class.java)");
            this.viewModel = (MapSearchFragmentViewModel) viewModelInstance;
            SearchMapFragmentBinding filterBinding = this.binding;
            if (filterBinding != null) {
                // Opens FilterActivity with request code 665, whose answer comes back through
                // onActivityResult.
                filterBinding.filterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        MapSearchFragment.access$openFilterActivity(MapSearchFragment.this);
                    }
                });
                MapSearchFragmentViewModel mapViewModel = this.viewModel;
                if (mapViewModel != null) {
                    // OpenStreetMap is used when chosen in the preferences or when Google Maps can't be used
                    if ((wm.a(mapViewModel.getAppContext()).getBoolean("use_osm", false) || !AppUtils.isGoogleMapsAvailable(mapViewModel.getAppContext())) ? true : false) {
                        // Both dimensions are -1 (MATCH_PARENT), so the OpenStreetMap view fills
                        // mapContainer.
                        MapView mapView = new MapView(getActivity());
                        mapView.setLayoutParams(new MapView.LayoutParams(-1, -1, null, 0, 0, 0));
                        mapView.setTileSource(jg5.d);
                        SearchMapFragmentBinding osmBinding = this.binding;
                        if (osmBinding != null) {
                            // The view is placed in mapContainer and then handed, with the view
                            // model, to OsmMapSearchManager, which from then on receives this
                            // fragment's lifecycle calls.
                            osmBinding.mapContainer.addView(mapView);
                            MapSearchFragmentViewModel osmViewModel = this.viewModel;
                            if (osmViewModel != null) {
                                this.mapSearchManager = new OsmMapSearchManager(mapView, osmViewModel);
                            } else {
                                t15.k("viewModel");
                                throw null;
                            }
                        } else {
                            t15.k("binding");
                            throw null;
                        }
                    } else {
                        // The Google branch mirrors the OpenStreetMap one: a full-size view is
                        // added to mapContainer and wrapped in GoogleMapSearchManager.
                        com.google.android.gms.maps.MapView googleMapView = new com.google.android.gms.maps.MapView(getActivity());
                        googleMapView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
                        googleMapView.b(Bundle.EMPTY);
                        SearchMapFragmentBinding googleBinding = this.binding;
                        if (googleBinding != null) {
                            googleBinding.mapContainer.addView(googleMapView);
                            MapSearchFragmentViewModel googleViewModel = this.viewModel;
                            if (googleViewModel != null) {
                                this.mapSearchManager = new GoogleMapSearchManager(googleMapView, googleViewModel);
                            } else {
                                t15.k("viewModel");
                                throw null;
                            }
                        } else {
                            t15.k("binding");
                            throw null;
                        }
                    }
                    SearchMapFragmentBinding overlayBinding = this.binding;
                    if (overlayBinding != null) {
                        // Runs after the map view is added, so searchOverlay and, a few lines
                        // below, the results list are raised to the front of their parents and
                        // kept above the map content.
                        overlayBinding.searchOverlay.bringToFront();
                        requireContext();
                        // Orientation 0 is horizontal and the layout is not reversed, so results
                        // scroll sideways in one row.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), 0, false);
                        SearchMapFragmentBinding layoutBinding = this.binding;
                        if (layoutBinding != null) {
                            RecyclerView recyclerView = layoutBinding.searchResultsRecyclerView;
                            t15.b(recyclerView, "binding.searchResultsRecyclerView");
                            recyclerView.setLayoutManager(linearLayoutManager);
                            SearchMapFragmentBinding frontBinding = this.binding;
                            if (frontBinding != null) {
                                frontBinding.searchResultsRecyclerView.bringToFront();
                                SearchMapFragmentBinding buttonBinding = this.binding;
                                if (buttonBinding != null) {
                                    buttonBinding.showListButton.setOnClickListener(new ShowListClickListener(this));
                                    SearchResultClickListener resultClickListener = new SearchResultClickListener(this);
                                    this.searchResultsAdapter = new SearchResultsAdapter(resultClickListener);
                                    // The snap helper gets a SnappedResultListener for this
                                    // fragment and is attached to the same results RecyclerView
                                    // before the adapter is set.
                                    co snapHelper = new SearchResultsSnapHelper(new SnappedResultListener(this));
                                    SearchMapFragmentBinding snapBinding = this.binding;
                                    if (snapBinding != null) {
                                        snapHelper.a(snapBinding.searchResultsRecyclerView);
                                        SearchMapFragmentBinding adapterBinding = this.binding;
                                        if (adapterBinding != null) {
                                            RecyclerView resultsRecyclerView = adapterBinding.searchResultsRecyclerView;
                                            t15.b(resultsRecyclerView, "binding.searchResultsRecyclerView");
                                            SearchResultsAdapter adapter = this.searchResultsAdapter;
                                            if (adapter != null) {
                                                resultsRecyclerView.setAdapter(adapter);
                                                // Safe to call only now that the binding exists;
                                                // updateFilterButton reads it and would throw before
                                                // inflation.
                                                updateFilterButton();
                                                FragmentActivity activity = getActivity();
                                                // Observers are skipped when getActivity() is null.
                                                // They use this fragment as lifecycle owner, so
                                                // they stay registered for as long as the
                                                // fragment lives.
                                                if (activity != null) {
                                                    MapSearchFragmentViewModel markersViewModel = this.viewModel;
                                                    if (markersViewModel != null) {
                                                        // Four LiveData fields each get their own observer
                                                        // object built with this fragment: markers,
                                                        // searchResults, selectedMarker and currentLocation.
                                                        markersViewModel.markers.e(this, new MarkersObserver<>(this));
                                                        MapSearchFragmentViewModel resultsViewModel = this.viewModel;
                                                        if (resultsViewModel != null) {
                                                            resultsViewModel.searchResults.e(this, new SearchResultsObserver<>(this));
                                                            MapSearchFragmentViewModel selectionViewModel = this.viewModel;
                                                            if (selectionViewModel != null) {
                                                                selectionViewModel.selectedMarker.e(this, new SelectedMarkerObserver<>(this));
                                                                MapSearchFragmentViewModel locationViewModel = this.viewModel;
                                                                if (locationViewModel != null) {
                                                                    locationViewModel.currentLocation.e(this, new CurrentLocationObserver<>(this));
                                                                } else {
                                                                    t15.k("viewModel");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                t15.k("viewModel");
                                                                throw null;
                                                            }
                                                        } else {
                                                            t15.k("viewModel");
                                                            throw null;
                                                        }
                                                    } else {
                                                        t15.k("viewModel");
                                                        throw null;
                                                    }
                                                }
                                                // There are three outcomes. If ub.a returns 0 for
                                                // fine location, the view model is marked granted.
                                                // Otherwise, if shouldShowRequestPermissionRationale
                                                // is true, it is marked not granted and no request
                                                // is made. Only when that is false is a request
                                                // launched, and its answer goes to
                                                // LocationPermissionCallback.
                                                if (ub.a(requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                                    MapSearchFragmentViewModel grantedViewModel = this.viewModel;
                                                    if (grantedViewModel != null) {
                                                        grantedViewModel.setLocationPermissionGranted(true);
                                                    } else {
                                                        t15.k("viewModel");
                                                        throw null;
                                                    }
                                                } else {
                                                    MapSearchFragmentViewModel permissionViewModel = this.viewModel;
                                                    if (permissionViewModel == null) {
                                                        t15.k("viewModel");
                                                        throw null;
                                                    } else if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                                                        permissionViewModel.setLocationPermissionGranted(false);
                                                    } else {
                                                        // Registration sits inside the one-time setup path,
                                                        // so at most one launcher is registered per fragment
                                                        // instance.
                                                        registerForActivityResult(new s2(), new LocationPermissionCallback(this)).a("android.permission.ACCESS_FINE_LOCATION", null);
                                                    }
                                                }
                                                SearchMapFragmentBinding rootBinding = this.binding;
                                                if (rootBinding != null) {
                                                    // This is the same object that the reuse branch
                                                    // below returns on every later call.
                                                    return rootBinding.f;
                                                }
                                                t15.k("binding");
                                                throw null;
                                            }
                                            t15.k("searchResultsAdapter");
                                            throw null;
                                        }
                                        t15.k("binding");
                                        throw null;
                                    }
                                    t15.k("binding");
                                    throw null;
                                }
                                t15.k("binding");
                                throw null;
                            }
                            t15.k("binding");
                            throw null;
                        }
                        t15.k("binding");
                        throw null;
                    }
                    t15.k("binding");
                    throw null;
                }
                t15.k("viewModel");
                throw null;
            }
            t15.k("binding");
            throw null;
        } else if (currentBinding != null) {
            return currentBinding.f;
        } else {
            t15.k("binding");
            throw null;
        }
    }

    /**
     * The manager is null if the fragment is destroyed before onCreateView reached the map step,
     * and then forwarding is skipped. The manager's onDestroy runs before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        MapSearchManager manager = this.mapSearchManager;
        if (manager != null) {
            if (manager != null) {
                manager.onDestroy();
            } else {
                t15.k("mapSearchManager");
                throw null;
            }
        }
        super.onDestroy();
    }

    /**
     * Only calls super. The binding, manager and adapter are all kept, which is what lets
     * onCreateView reuse them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Forwards to the manager when one exists, then to super.
     */
    @Override
    public void onLowMemory() {
        MapSearchManager manager = this.mapSearchManager;
        if (manager != null) {
            if (manager != null) {
                manager.onLowMemory();
            } else {
                t15.k("mapSearchManager");
                throw null;
            }
        }
        super.onLowMemory();
    }

    /**
     * Pauses the manager before the fragment's own pause, and skips it when no manager was
     * created.
     */
    @Override
    public void onPause() {
        MapSearchManager manager = this.mapSearchManager;
        if (manager != null) {
            if (manager != null) {
                manager.onPause();
            } else {
                t15.k("mapSearchManager");
                throw null;
            }
        }
        super.onPause();
    }

    /**
     * The analytics page name is set on every resume. After that the manager resumes, when
     * present, and then super.
     */
    @Override
    public void onResume() {
        LogDispatcher.INSTANCE.setPage("Map search fragment");
        MapSearchManager manager = this.mapSearchManager;
        if (manager != null) {
            if (manager != null) {
                manager.onResume();
            } else {
                t15.k("mapSearchManager");
                throw null;
            }
        }
        super.onResume();
    }

    /**
     * Reads the boolean "filter_videos_button_filtered" from default shared preferences,
     * defaulting to false. True gives the yellow filtered circle and false the default one. The
     * method needs the binding, so it throws if called before onCreateView inflates.
     */
    public final void updateFilterButton() {
        boolean z = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("filter_videos_button_filtered", false);
        SearchMapFragmentBinding currentBinding = this.binding;
        if (currentBinding != null) {
            currentBinding.filterButton.setBackgroundResource(z ? R.drawable.btn_circle_filtered_yellow : R.drawable.btn_circle_filter_default);
        } else {
            t15.k("binding");
            throw null;
        }
    }

    /**
     * Gets a NavController from km.x for this fragment and follows the
     * map_search_fragment_to_videos_list action with no arguments.
     */
    public static final void access$navigateToVideosList(MapSearchFragment fragment) {
        t15.f(fragment, "$this$findNavController");
        NavController navController = km.x(fragment);
        t15.b(navController, "NavHostFragment.findNavController(this)");
        navController.f(R.id.map_search_fragment_to_videos_list, null);
    }

    /**
     * A null fragment throws NullPointerException straight away. The intent carries "video_filter"
     * under "filter_extra_key", and request code 665 is the one onActivityResult checks.
     */
    public static final void access$openFilterActivity(MapSearchFragment fragment) {
        if (fragment == null) {
            throw null;
        }
        Intent intent = new Intent(fragment.getContext(), FilterActivity.class);
        intent.putExtra("filter_extra_key", "video_filter");
        fragment.startActivityForResult(intent, 665);
    }

    /**
     * Static accessor for callers holding a MapSearchFragment. It returns the binding, or calls
     * t15.k and throws when the binding is still null; the three accessors below follow the same
     * rule for their fields.
     */
    public static final SearchMapFragmentBinding access$getBinding(MapSearchFragment fragment) {
        SearchMapFragmentBinding currentBinding = fragment.binding;
        if (currentBinding == null) {
            t15.k("binding");
            throw null;
        }
        return currentBinding;
    }

    public static final MapSearchManager access$getMapSearchManager(MapSearchFragment fragment) {
        MapSearchManager manager = fragment.mapSearchManager;
        if (manager == null) {
            t15.k("mapSearchManager");
            throw null;
        }
        return manager;
    }

    public static final SearchResultsAdapter access$getSearchResultsAdapter(MapSearchFragment fragment) {
        SearchResultsAdapter adapter = fragment.searchResultsAdapter;
        if (adapter == null) {
            t15.k("searchResultsAdapter");
            throw null;
        }
        return adapter;
    }

    public static final MapSearchFragmentViewModel access$getViewModel(MapSearchFragment fragment) {
        MapSearchFragmentViewModel currentViewModel = fragment.viewModel;
        if (currentViewModel == null) {
            t15.k("viewModel");
            throw null;
        }
        return currentViewModel;
    }
}
