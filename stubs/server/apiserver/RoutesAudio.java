// Stands in for the app's web API (audio workouts and meditation): the meditation tracks of the
// catalogue with the member's access and last listening date, the listening times sent by the player
// (kept in the member's store as "meditation_listens": [{id, duration, date}]), the audio workouts of the
// catalogue with their streaming playlist, and the media files themselves (GET /Media/<name>): HLS
// playlists (a master with a "Musique active" and a "Coach" audio rendition), silent MP3 segments and, for
// images, a 640x360 PNG of one solid colour a name (two pictures tell apart).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoutesAudio {
    public static void register() {
        ApiServer.route("GET /Meditation/GetForMember", r -> {
            JsonObject m = r.member();
            JsonObject catalog = ApiServer.catalog.getAsJsonObject("Meditation");
            JsonArray out = new JsonArray();
            for (JsonElement e : catalog.getAsJsonArray("tracklist")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("has_access", t.get("free").getAsInt() == 1 || isPro(m) ? 1 : 0);
                String last = null;
                for (JsonElement l : listens(m)) if (l.getAsJsonObject().get("id").getAsInt() == t.get("id").getAsInt()) last = l.getAsJsonObject().get("date").getAsString();
                t.addProperty("last_session_date", last);
                out.add(t);
            }
            JsonObject o = new JsonObject();
            o.addProperty("base_url", r.baseUrl() + "/Media/");
            o.add("tracklist", out);
            return o;
        });
        ApiServer.route("POST /Meditation/Listen", r -> {
            JsonObject m = r.member();
            int id = (int) r.num("id", 0);
            JsonObject track = null;
            for (JsonElement e : ApiServer.catalog.getAsJsonObject("Meditation").getAsJsonArray("tracklist"))
                if (e.getAsJsonObject().get("id").getAsInt() == id) track = e.getAsJsonObject();
            if (track == null) throw new ApiServer.ApiError(6, "Meditation not found");
            if (track.get("free").getAsInt() != 1 && !isPro(m)) throw new ApiServer.ApiError(14, "Meditation reserved to Pro members");
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("duration", r.num("duration", 0));
            l.addProperty("date", ApiServer.now());
            listens(m).add(l);
            return l;
        });
        // GET /Audio_Workout lists the audio workouts, GET /Audio_Workout/<id> gives one.
        ApiServer.route("GET /Audio_Workout", r -> {
            JsonObject m = r.member();
            JsonArray out = new JsonArray();
            for (JsonElement e : ApiServer.catalog.getAsJsonArray("Audio_Workout")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("has_access", w.get("free").getAsInt() == 1 || isPro(m) ? 1 : 0);
                w.addProperty("image_url", r.media(w.get("image_mobile")));
                w.addProperty("streaming_url", r.baseUrl() + "/Media/" + w.get("audio_file_name").getAsString().replace(".mp3", ".m3u8"));
                if (w.get("id").getAsString().equals(r.id)) return w;
                out.add(w);
            }
            if (r.id != null) throw new ApiServer.ApiError(6, "Item not found");
            return out;
        });
        ApiServer.OPEN.add("GET /Media");
        ApiServer.route("GET /Media", r -> {
            String name = r.id == null ? "" : r.id;
            if (name.endsWith("_music.m3u8") || name.endsWith("_voice.m3u8")) {
                // As long as its audio workout (the catalogue's "duration", in seconds), in one-minute segments as the
                // workout video (RoutesWorkoutPlayer), each a silent MP3.
                String base = name.substring(0, name.length() - 5);
                int seconds = seconds(base);
                StringBuilder playlist = new StringBuilder("#EXT-X-TARGETDURATION:60\n");
                for (int s = 0; s < seconds; s += 60) playlist.append("#EXTINF:").append(Math.min(60, seconds - s)).append(".0,\n").append(base).append('_').append(s / 60).append(".mp3\n");
                return m3u8(playlist.append("#EXT-X-ENDLIST\n").toString());
            }
            if (name.endsWith(".m3u8")) {
                String base = name.substring(0, name.length() - 5);
                return m3u8("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Musique active\",DEFAULT=YES,URI=\"" + base + "_music.m3u8\"\n"
                        + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Coach\",URI=\"" + base + "_voice.m3u8\"\n"
                        + "#EXT-X-STREAM-INF:BANDWIDTH=128000,CODECS=\"mp4a.40.34\",AUDIO=\"aud\"\n" + base + "_music.m3u8\n");
            }
            // A segment of those playlists (<track>_<n>.mp3) lasts as long as its playlist announces.
            Matcher segment = Pattern.compile("(.+_(?:music|voice))_(\\d+)\\.mp3").matcher(name);
            if (segment.matches()) return new ApiServer.Raw(SEGMENTS.computeIfAbsent(Math.min(60, seconds(segment.group(1)) - 60 * Integer.parseInt(segment.group(2))),
                    s -> silentMp3(Math.round(s * 44100 / 1152f))), "audio/mpeg");
            if (name.endsWith(".mp3")) return new ApiServer.Raw(silentMp3(38), "audio/mpeg");
            return new ApiServer.Raw(picture(name), "image/png");
        });
    }

    /** The silent segments built so far, by length in seconds (a workout's segments are mostly a minute each). */
    static final Map<Integer, byte[]> SEGMENTS = new HashMap<>();

    /** A cover's proportions (640x360) in one colour of the name's own hue, never white nor black. */
    static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[640 * 360];
        Arrays.fill(pixels, Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.8f));
        image.setRGB(0, 0, 640, 360, pixels, 0, 640);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(image, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    static boolean isPro(JsonObject m) {
        if (!"pro".equals(ApiServer.str(m, "pro_status"))) return false;
        String until = ApiServer.str(m, "is_fizzup_until");
        return until == null || !LocalDate.parse(until.substring(0, 10)).isBefore(LocalDate.now());
    }

    static JsonArray listens(JsonObject m) {
        JsonObject store = ApiServer.store(m.get("id").getAsInt());
        if (!store.has("meditation_listens")) store.add("meditation_listens", new JsonArray());
        return store.getAsJsonArray("meditation_listens");
    }

    /** The length in seconds of the audio workout of a track (<audio file>_music or _voice), 1 if none. */
    static int seconds(String track) {
        int seconds = 1;
        for (JsonElement e : ApiServer.catalog.getAsJsonArray("Audio_Workout"))
            if (e.getAsJsonObject().get("audio_file_name").getAsString().equals(track.substring(0, track.lastIndexOf('_')) + ".mp3")) seconds = e.getAsJsonObject().get("duration").getAsInt();
        return seconds;
    }

    static ApiServer.Raw m3u8(String body) {
        return new ApiServer.Raw(("#EXTM3U\n#EXT-X-VERSION:3\n" + body).getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
    }

    /**
     * frames MPEG-1 Layer III frames of silence (128 kbit/s, 44.1 kHz, ~26 ms each): 417 bytes, 418 with the padding
     * byte that encoders add when the stream falls a byte behind 128 kbit/s (players tell its length by its size).
     */
    static byte[] silentMp3(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            boolean pad = (i + 1) * 144L * 128000 / 44100 - out.size() > 417;
            byte[] frame = new byte[pad ? 418 : 417];
            frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) (pad ? 0x92 : 0x90); frame[3] = (byte) 0x64;
            out.writeBytes(frame);
        }
        return out.toByteArray();
    }
}
