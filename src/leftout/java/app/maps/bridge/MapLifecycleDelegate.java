package app.maps.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.LinkedList;

public final class MapLifecycleDelegate {
    public final Context context;
    public app.mapview.EntryHandler map;
    public final MapContainerView container;
    public final GoogleMapOptions options;
    public final ArrayList pendingCallbacks = new ArrayList<>();
    public LinkedList lifecycleDelegates;
    public Bundle savedState;

    public final app.data.DelegateCallback initTask = new app.data.DelegateCallback(4, this);
    public app.data.DelegateCallback pendingTask;


    public MapLifecycleDelegate(MapContainerView container, Context context, GoogleMapOptions options) {
        this.container = container;
        this.context = context;
        this.options = options;
    }

    public static void showErrorLayout(MapContainerView container) {
        com.google.android.gms.common.d_2 apiAvailability = com.google.android.gms.common.c_2.e;
        Context context = container.getContext();
        int errorCode = apiAvailability.b(context, com.google.android.gms.common.d_2.a);
        String errorMessage = com.google.android.gms.common.internal.j.c(context, errorCode);
        String errorMessageDetails = com.google.android.gms.common.internal.j.b(context, errorCode);

        LinearLayout linearLayout = new LinearLayout(container.getContext());
        linearLayout.setOrientation(1);

        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        container.addView(linearLayout);

        TextView textView = new TextView(container.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(errorMessage);

        linearLayout.addView(textView);

        Intent intent = apiAvailability.a(context, null, errorCode);
        if (intent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(errorMessageDetails);
            linearLayout.addView(button);
            button.setOnClickListener(new app.dynamic.StartIntentClickListener(context, intent));
        }

    }

    public final void removeDelegatesAtOrAbove(int let) {
        while(!this.lifecycleDelegates.isEmpty() && ((app.dynamic.LifecycleOperation)this.lifecycleDelegates.getLast()).getState() >= let) {
            this.lifecycleDelegates.removeLast();
        }

    }

    public final void initializeMap(Bundle savedInstanceState, app.dynamic.LifecycleOperation delegate) {
        if (this.map != null) {
            delegate.run();
        } else {
            if (this.lifecycleDelegates == null) {
                this.lifecycleDelegates = new LinkedList<>();
            }

            this.lifecycleDelegates.add(delegate);
            if (savedInstanceState != null) {
                Bundle savedInstanceStateClone = this.savedState;
                if (savedInstanceStateClone == null) {
                    this.savedState = (Bundle)savedInstanceState.clone();
                } else {
                    savedInstanceStateClone.putAll(savedInstanceState);
                }
            }
            pendingTask = initTask;

            if (this.map == null) {
                try {
                    synchronized (MapsInitializer.class) {
                        MapsInitializer.initialize(this.context, null, null);
                    }
                    app.internal.MapsCreator creator = app.loader.CreatorLoader.getCreator(this.context, null);
                    app.internal.MapViewDelegate mapDelegate = creator.newMapViewDelegate(new app.dynamic.WrappedObject(this.context), options);
                    if (mapDelegate == null) {
                        return;
                    }

                    pendingTask.onDelegateCreated(new app.mapview.EntryHandler(container, mapDelegate));

                    ArrayList callbacks = this.pendingCallbacks;
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        MapReadyCallback elem = (MapReadyCallback) callbacks.get(index);
                        index++;
                        this.map.addMapReadyCallback(elem);
                    }
                    pendingCallbacks.clear();

                } catch (GooglePlayServicesNotAvailableException e) {
                    // Play services are unavailable; the map stays uninitialized.
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }

        }
    }
}
