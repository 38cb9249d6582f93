// Stand-in for Play services' maps: a camera move, told in words.
package com.google.android.gms.maps;

public final class CameraUpdate {
    private final String move;

    CameraUpdate(String move) {
        this.move = move;
    }

    @Override
    public String toString() {
        // The real CameraUpdate has no such text.
        return move;
    }
}
