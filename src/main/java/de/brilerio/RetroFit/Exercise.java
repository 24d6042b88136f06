package de.brilerio.RetroFit;

/**
 * An exercise as GET /api/exercises answers it: the OkHttp model's fields plus the string id, the
 * picture id and the duration.
 */
public class Exercise extends de.brilerio.okhttp.Exercise {
    String _id;
    int picId;
    int duration;

    public String get_id() {
        return _id;
    }

    public int getPicId() {
        return picId;
    }

    public int getDuration() {
        return duration;
    }
}
