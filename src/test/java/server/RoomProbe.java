package server;

/** What the tests read of the room stand-in's state. */
public class RoomProbe {

    public static int freeAnchors(State state) {
        return RoomApi.of(state).freeAnchors().size();
    }
}
