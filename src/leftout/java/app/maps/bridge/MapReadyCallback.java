package app.maps.bridge;

public interface MapReadyCallback {
    void onMapReady(ActionSink map);
}
