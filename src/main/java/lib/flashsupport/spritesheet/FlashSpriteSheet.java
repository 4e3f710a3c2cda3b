/*
 * Loads a flash-exported atlas into PlistFrameInfo objects: parseJson() reads the file, resolves
 * the image path and builds one frame per entry through readFrame(). getFrames() returns the list
 * the drawers read.
 */
package lib.flashsupport.spritesheet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import lib.flashsupport.entity.PlistFrameInfo;

/*
 * flash 导出的精灵图集（.flajson）：
 * {"frames": [{"filename", "frame": {x,y,w,h}, "rotated", "spriteSourceSize": {x,y,w,h}}...] 或以帧名为 key 的对象,
 *  "meta": {"image": 与 json 同目录的 png}}
 * 数组按给出的顺序播放，对象按帧名里的序号排序
 */
public class FlashSpriteSheet {
    private final ArrayList<PlistFrameInfo> frames = new ArrayList<>();

    public void parseJson(String path) throws Exception {
        File file = new File(path);
        // The whole file is read as UTF-8 text; a missing "meta" or "image" throws JSONException.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // Example: "/a/b.flajson" with image "b.png" gives "/a/b.png".
        String image = new File(file.getParentFile(), json.getJSONObject("meta").getString("image")).getAbsolutePath();
        // Cleared only after the file and image are read, so reparsing replaces the old frames.
        frames.clear();
        Object all = json.get("frames");
        if (all instanceof JSONArray) {
            JSONArray array = (JSONArray) all;
            for (int i = 0; i < array.length(); i++) {
                JSONObject f = array.getJSONObject(i);
                frames.add(readFrame(f.getString("filename"), image, f));
            }
        } else {
            // A value that is neither array nor object throws ClassCastException here.
            JSONObject map = (JSONObject) all;
            for (Iterator<String> it = map.keys(); it.hasNext(); ) {
                String name = it.next();
                frames.add(readFrame(name, image, map.getJSONObject(name)));
            }
            // Key iteration order is not relied on; sorting gives name-number order, e.g. "f2"
            // before "f10".
            Collections.sort(frames);
        }
        // An empty frame list or object is an error rather than a zero-frame animation.
        if (frames.isEmpty()) {
            throw new Exception("no frames in " + path);
        }
    }

    private static PlistFrameInfo readFrame(String name, String image, JSONObject f) throws Exception {
        JSONObject rect = f.getJSONObject("frame");
        JSONObject source = f.optJSONObject("spriteSourceSize");
        PlistFrameInfo info = new PlistFrameInfo();
        info.name = name;
        info.png = image;
        info.x = (float) rect.getDouble("x");
        info.y = (float) rect.getDouble("y");
        info.rotated = f.optBoolean("rotated");
        // 旋转过的帧在 png 上宽高互换，这里存回正向的宽高
        info.width = (float) rect.getDouble(info.rotated ? "h" : "w");
        info.height = (float) rect.getDouble(info.rotated ? "w" : "h");
        // Without spriteSourceSize the offset is 0,0; its w and h are not read.
        info.offx = source == null ? 0 : (float) source.getDouble("x");
        info.offy = source == null ? 0 : (float) source.getDouble("y");
        return info;
    }

    public ArrayList<PlistFrameInfo> getFrames() {
        // The live list, not a copy.
        return frames;
    }
}
