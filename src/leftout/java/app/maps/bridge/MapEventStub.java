package app.maps.bridge;

import app.binder.BinderStub;
import app.delegate.CoroutineUtils;
import app.delegate.GroundOverlayDelegate;
import app.delegate.GroundOverlayDelegateProxy;
import app.delegate.PolygonDelegate;
import app.delegate.PolygonDelegateProxy;
import app.delegate.PolylineDelegate;
import app.delegate.PolylineDelegateProxy;
import app.delegate.PreviewEnabledTransform;
import app.delegate.ThrottledActionCoroutine;
import app.dynamic.ObjectWrapper;
import app.dynamic.WrappedObject;
import app.internal.GoogleMapDelegate;
import app.internal.LocationChangeDelegate;
import app.location.LocationChangeForwarder;
import app.receiver.CircleClickHandler;
import app.receiver.CircleCollection;
import app.receiver.GroundOverlayClickHandler;
import app.receiver.PolygonClickHandler;
import app.receiver.PolylineClickHandler;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.solmevio.maps.MapView;

import java.util.HashMap;

/**
 * Binder stub that wraps a single map listener and dispatches incoming transactions to it;
 * {@link #kind} selects which listener type is wrapped.
 */
public final class MapEventStub extends BinderStub {
    public final Object listener;
    public final int kind;

    public MapEventStub(MapLongClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener", 3);
        this.kind = 0;
        this.listener = listener;
    }

    public MapEventStub(MapReadyCallback listener) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 3);
        this.kind = 1;
        this.listener = listener;
    }

    public MapEventStub(MyLocationChangeListener listener) {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener", 3);
        this.kind = 2;
        this.listener = listener;
    }

    public MapEventStub(com.solmevio.maps.g_2 listener) {
        super("com.google.android.gms.maps.internal.IOnMapLoadedCallback", 3);
        this.kind = 3;
        this.listener = listener;
    }

    public MapEventStub(com.solmevio.maps.h_2 listener) {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener", 3);
        this.kind = 10;
        this.listener = listener;
    }

    public MapEventStub(com.solmevio.maps.h_2 listener, byte i) {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener", 3);
        this.kind = 11;
        this.listener = listener;
    }

    public MapEventStub(com.solmevio.maps.h_2 listener, char c) {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener", 3);
        this.kind = 12;
        this.listener = listener;
    }

    public MapEventStub(MapClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 3);
        this.kind = 13;
        this.listener = listener;
    }

    public MapEventStub(GroundOverlayClickHandler listener) {
        super("com.google.android.gms.maps.internal.IOnGroundOverlayClickListener", 3);
        this.kind = 4;
        this.listener = listener;
    }

    public MapEventStub(PolygonClickHandler listener) {
        super("com.google.android.gms.maps.internal.IOnPolygonClickListener", 3);
        this.kind = 6;
        this.listener = listener;
    }

    public MapEventStub(PolylineClickHandler listener) {
        super("com.google.android.gms.maps.internal.IOnPolylineClickListener", 3);
        this.kind = 7;
        this.listener = listener;
    }

    public MapEventStub(CircleClickHandler listener) {
        super("com.google.android.gms.maps.internal.IOnCircleClickListener", 3);
        this.kind = 5;
        this.listener = listener;
    }

    public MapEventStub(SnapshotReadyCallback listener) {
        super("com.google.android.gms.maps.internal.ISnapshotReadyCallback", 3);
        this.kind = 8;
        this.listener = listener;
    }

    public MapEventStub(LocationSource listener) {
        super("com.google.android.gms.maps.internal.ILocationSourceDelegate", 3);
        this.kind = 9;
        this.listener = listener;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        switch (this.kind) {
            case 0: {
                switch (code) {
                    case 1: {
                        LatLng point = (LatLng) CoroutineUtils.readParcelable(data, LatLng.CREATOR);
                        CoroutineUtils.enforceNoDataAvail(data);
                        ((MapLongClickListener) this.listener).onMapLongClick(point);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 1: {
                switch (code) {
                    case 1: {
                        IBinder binder = data.readStrongBinder();
                        GoogleMapDelegate mapDelegate;
                        if (binder == null) {
                            mapDelegate = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                            if (localInterface instanceof GoogleMapDelegate) {
                                mapDelegate = (GoogleMapDelegate) localInterface;
                            } else {
                                mapDelegate = new GoogleMapDelegate(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3);
                            }
                        }

                        CoroutineUtils.enforceNoDataAvail(data);
                        ActionSink map = new ActionSink(mapDelegate);
                        ((MapReadyCallback) this.listener).onMapReady(map);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 2: {
                switch (code) {
                    case 1: {
                        ObjectWrapper wrapper = WrappedObject.asInterface(data.readStrongBinder());
                        CoroutineUtils.enforceNoDataAvail(data);
                        Location location = (Location) WrappedObject.unwrap(wrapper);
                        ((MyLocationChangeListener) this.listener).onMyLocationChange(location);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 3: {
                switch (code) {
                    case 1: {
                        MapView.e(((com.solmevio.maps.g_2) this.listener).a);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 4: {
                switch (code) {
                    case 1: {
                        IBinder binder = data.readStrongBinder();
                        GroundOverlayDelegate overlayDelegate;
                        if (binder == null) {
                            overlayDelegate = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
                            if (localInterface instanceof GroundOverlayDelegate) {
                                overlayDelegate = (GroundOverlayDelegate) localInterface;
                            } else {
                                overlayDelegate = new GroundOverlayDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate", 3);
                            }
                        }

                        CoroutineUtils.enforceNoDataAvail(data);
                        GroundOverlay overlay = new GroundOverlay(overlayDelegate);
                        ((GroundOverlayClickHandler) this.listener).onGroundOverlayClick(overlay);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 5: {
                switch (code) {
                    case 1: {
                        IBinder binder = data.readStrongBinder();
                        PreviewEnabledTransform circleDelegate;
                        if (binder == null) {
                            circleDelegate = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
                            if (localInterface instanceof PreviewEnabledTransform) {
                                circleDelegate = (PreviewEnabledTransform) localInterface;
                            } else {
                                circleDelegate = new ThrottledActionCoroutine(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate", 3);
                            }
                        }

                        CoroutineUtils.enforceNoDataAvail(data);
                        Circle circle = new Circle(circleDelegate);
                        CircleCollection collection = (CircleCollection) ((HashMap) ((CircleClickHandler) this.listener).collectionsByCircle).get(circle);
                        if (collection != null && collection.circleClickListener != null) {
                            collection.circleClickListener.onCircleClick(circle);
                        }
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 6: {
                switch (code) {
                    case 1: {
                        IBinder binder = data.readStrongBinder();
                        PolygonDelegate polygonDelegate;
                        if (binder == null) {
                            polygonDelegate = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
                            if (localInterface instanceof PolygonDelegate) {
                                polygonDelegate = (PolygonDelegate) localInterface;
                            } else {
                                polygonDelegate = new PolygonDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate", 3);
                            }
                        }
                        CoroutineUtils.enforceNoDataAvail(data);
                        Polygon polygon = new Polygon(polygonDelegate);
                        ((PolygonClickHandler) this.listener).onPolygonClick(polygon);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 7: {
                switch (code) {
                    case 1: {
                        IBinder binder = data.readStrongBinder();
                        PolylineDelegate polylineDelegate;
                        if (binder == null) {
                            polylineDelegate = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
                            if (localInterface instanceof PolylineDelegate) {
                                polylineDelegate = (PolylineDelegate) localInterface;
                            } else {
                                polylineDelegate = new PolylineDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", 3);
                            }
                        }
                        CoroutineUtils.enforceNoDataAvail(data);
                        Polyline polyline = new Polyline(polylineDelegate);
                        ((PolylineClickHandler) this.listener).onPolylineClick(polyline);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 8: {
                switch (code) {
                    case 1: {
                        Bitmap bitmap = (Bitmap) CoroutineUtils.readParcelable(data, Bitmap.CREATOR);
                        CoroutineUtils.enforceNoDataAvail(data);
                        ((SnapshotReadyCallback) this.listener).onSnapshotReady(bitmap);
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        ObjectWrapper wrapper = WrappedObject.asInterface(data.readStrongBinder());
                        CoroutineUtils.enforceNoDataAvail(data);
                        Bitmap bitmap = (Bitmap) WrappedObject.unwrap(wrapper);
                        ((SnapshotReadyCallback) this.listener).onSnapshotReady(bitmap);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 9: {
                switch (code) {
                    case 1: {
                        IBinder binder = data.readStrongBinder();
                        LocationChangeDelegate locationDelegate;
                        if (binder == null) {
                            locationDelegate = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                            if (localInterface instanceof LocationChangeDelegate) {
                                locationDelegate = (LocationChangeDelegate) localInterface;
                            } else {
                                locationDelegate = new LocationChangeDelegate(binder, "com.google.android.gms.maps.internal.IOnLocationChangeListener", 3);
                            }
                        }
                        CoroutineUtils.enforceNoDataAvail(data);
                        LocationChangeForwarder forwarder = new LocationChangeForwarder(locationDelegate);
                        ((LocationSource) this.listener).activate(forwarder);
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        ((LocationSource) this.listener).deactivate();
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 10: {
                switch (code) {
                    case 1: {
                        int reason = data.readInt();
                        CoroutineUtils.enforceNoDataAvail(data);
                        com.solmevio.maps.h_2 cameraListener = (com.solmevio.maps.h_2) this.listener;
                        MapView.d(cameraListener.a, cameraListener.b, reason);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            case 11: {
                switch (code) {
                    case 1:
                        com.solmevio.maps.h_2 cameraListener = (com.solmevio.maps.h_2) this.listener;
                        MapView.b(cameraListener.a, cameraListener.b);
                        reply.writeNoException();
                        return true;
                    default:
                        return false;
                }
            }
            case 12: {
                switch (code) {
                    case 1:
                        com.solmevio.maps.h_2 cameraListener = (com.solmevio.maps.h_2) this.listener;
                        MapView.f(cameraListener.a, cameraListener.b);
                        reply.writeNoException();
                        return true;
                    default:
                        return false;
                }
            }
            case 13: {
                switch (code) {
                    case 1: {
                        LatLng point = (LatLng) CoroutineUtils.readParcelable(data, LatLng.CREATOR);
                        CoroutineUtils.enforceNoDataAvail(data);
                        ((MapClickListener) this.listener).onMapClick(point);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            default:
                return false;
        }
    }
}
